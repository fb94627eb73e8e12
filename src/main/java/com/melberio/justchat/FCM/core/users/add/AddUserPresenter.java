/*
 * Builds a User from the Firebase account's uid and email plus this device's current messaging
 * token, and writes it under users/uid. It then reports a fixed success or failure text to the
 * view given at construction.
 */
package com.melberio.justchat.FCM.core.users.add;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melberio.justchat.FCM.models.User;

/**
 * Writes the registered user, with this device's messaging token, to users/uid.
 */
public class AddUserPresenter {

    private final AddUserContract.View mAddUserView;

    public AddUserPresenter(AddUserContract.View addUserView) {
        mAddUserView = addUserView;
    }

    public void addUser(Context context, FirebaseUser firebaseUser) {
        User user = new User(firebaseUser.getUid(), firebaseUser.getEmail(), FirebaseInstanceId.getInstance().getToken());
        // setValue replaces the whole child, so adding the same uid again overwrites its email and
        // token.
        FirebaseDatabase.getInstance().getReference().child("users").child(firebaseUser.getUid()).setValue(user)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            mAddUserView.onAddUserSuccess("User successfully added");
                        } else {
                            mAddUserView.onAddUserFailure("Unable to add user");
                        }
                    }
                });
    }
}
