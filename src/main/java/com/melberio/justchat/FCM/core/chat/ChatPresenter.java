/*
 * Writes each message into the room shared by its sender and receiver, and listens to that room
 * for messages. Both sendMessage and getMessage find the room through room, so either user's
 * screen reads what either user wrote. Outcomes go to the ChatContract.View given at construction,
 * from the callbacks of the Firebase tasks and listeners.
 */
package com.melberio.justchat.FCM.core.chat;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melberio.justchat.FCM.models.Chat;

/**
 * Keeps the messages of two users in one room of the Firebase database, chat_rooms/uid1_uid2 with
 * the uids in order, whichever of them sends.
 */
public class ChatPresenter {

    private final ChatContract.View mChatView;

    public ChatPresenter(ChatContract.View chatView) {
        mChatView = chatView;
    }

    /**
     * Orders the two uids with compareTo so the key is the same whichever side calls: "b7" and
     * "a3" both give "a3_b7". Equal uids give "uid_uid".
     */
    private static DatabaseReference room(String uid1, String uid2) {
        return FirebaseDatabase.getInstance().getReference().child("chat_rooms")
                .child(uid1.compareTo(uid2) < 0 ? uid1 + "_" + uid2 : uid2 + "_" + uid1);
    }

    public void sendMessage(Context context, Chat chat, String receiverFirebaseToken) {
        // Each message becomes a child named by its timestamp in milliseconds, holding the Chat's
        // public fields.
        room(chat.senderUid, chat.receiverUid).child(String.valueOf(chat.timestamp)).setValue(chat)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            mChatView.onSendMessageSuccess();
                        } else {
                            mChatView.onSendMessageFailure("Unable to send message: " + task.getException());
                        }
                    }
                });
    }

    public void getMessage(String senderUid, String receiverUid) {
        // Firebase calls onChildAdded once for each message already in the room and then for each
        // new one. The view therefore gets the history first, then live messages, including the
        // ones it sent.
        room(senderUid, receiverUid).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                mChatView.onGetMessagesSuccess(dataSnapshot.getValue(Chat.class));
            }

            // Edits to a stored message are not passed on to the view.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mChatView.onGetMessagesFailure("Unable to get message: " + databaseError.getMessage());
            }
        });
    }
}
