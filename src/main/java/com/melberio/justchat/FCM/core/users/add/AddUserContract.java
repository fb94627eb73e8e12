/*
 * Callbacks through which AddUserPresenter reports whether the user record was written.
 */
package com.melberio.justchat.FCM.core.users.add;

public interface AddUserContract {

    interface View {
        void onAddUserSuccess(String message);

        void onAddUserFailure(String message);
    }
}
