/*
 * Shows the conversation between the signed-in Firebase user and the user named in the launch
 * intent, and sends new messages to that user. onCreate reads the receiver's email, name, uid and
 * token from the extras, starts the presenter's listener on the pair's room, and wires the send
 * button. Every line, sent or received, reaches the list only through onGetMessagesSuccess,
 * because the listener reports each stored child; a successful send just clears the input.
 */
package com.melberio.justchat.FCM.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.melberio.justchat.FCM.core.chat.ChatContract;
import com.melberio.justchat.FCM.core.chat.ChatPresenter;
import com.melberio.justchat.FCM.models.Chat;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.R;

/**
 * The conversation of the signed-in user with the user it was opened for.
 */
public class ChatActivity extends AppCompatActivity implements ChatContract.View {

    // The email of the user being chatted with.
    public static String reciever_email;

    private ChatPresenter mChatPresenter;
    private ArrayAdapter<String> mMessages;
    private EditText mETxtMessage;

    /**
     * Packs the four values under the Constant keys that onCreate reads back.
     */
    public static void startActivity(Context context, String email, String name, String firebaseUid, String firebaseToken) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(Constant.EMAIL, email);
        intent.putExtra(Constant.NAME, name);
        intent.putExtra(Constant.FIREBASEUID, firebaseUid);
        intent.putExtra(Constant.FIREBASETOKEN, firebaseToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(getIntent().getStringExtra(Constant.NAME));
        // Static, so it keeps the email of the last conversation opened, and the send button reads
        // it at click time.
        reciever_email = getIntent().getStringExtra(Constant.EMAIL);
        final String receiverUid = getIntent().getStringExtra(Constant.FIREBASEUID);
        final String receiverToken = getIntent().getStringExtra(Constant.FIREBASETOKEN);
        // A Firebase user must be signed in, since getCurrentUser is null otherwise.
        final String senderUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Holds each line as "sender: message", appended in arrival order.
        mMessages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(mMessages);
        mETxtMessage = findViewById(R.id.et_chat_message);
        mChatPresenter = new ChatPresenter(this);
        // Started before any send, so the history arrives first and each sent message comes back
        // through the same listener.
        mChatPresenter.getMessage(senderUid, receiverUid);

        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mETxtMessage.getText().toString().trim();
                // The display name that EditProfileActivity stored; with none stored, it is an
                // empty string.
                String sender = getSharedPreferences(Constant.SPNAME, MODE_PRIVATE).getString(Constant.USERNAME, "");
                // The current time in milliseconds becomes both the message's timestamp and its
                // key in the room.
                mChatPresenter.sendMessage(ChatActivity.this,
                        new Chat(sender, reciever_email, senderUid, receiverUid, message, System.currentTimeMillis()), receiverToken);
            }
        });
    }

    @Override
    public void onSendMessageSuccess() {
        // Only clears the input; the sent line appears when the room listener reports it.
        mETxtMessage.setText("");
    }

    @Override
    public void onSendMessageFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetMessagesSuccess(Chat chat) {
        mMessages.add(chat.sender + ": " + chat.message);
    }

    @Override
    public void onGetMessagesFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
