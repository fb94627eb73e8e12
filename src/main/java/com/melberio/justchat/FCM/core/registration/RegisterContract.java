/*
 * Callbacks through which RegisterPresenter hands the new Firebase user, or the failure text, to
 * its screen.
 */
package com.melberio.justchat.FCM.core.registration;

import com.google.firebase.auth.FirebaseUser;

public interface RegisterContract {

    interface View {
        void onRegistrationSuccess(FirebaseUser firebaseUser);

        void onRegistrationFailure(String message);
    }
}
