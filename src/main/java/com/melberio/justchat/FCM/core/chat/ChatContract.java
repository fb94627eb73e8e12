/*
 * Callbacks through which ChatPresenter reports sends, each received message, and failures to its
 * screen.
 */
package com.melberio.justchat.FCM.core.chat;

import com.melberio.justchat.FCM.models.Chat;

public interface ChatContract {

    interface View {
        void onSendMessageSuccess();

        void onSendMessageFailure(String message);

        void onGetMessagesSuccess(Chat chat);

        void onGetMessagesFailure(String message);
    }
}
