/*
 * Creates a Firebase email-and-password account and reports the outcome to the view given at
 * construction. On success the view gets the new FirebaseUser; on failure it gets the exception's
 * message.
 */
package com.melberio.justchat.FCM.core.registration;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class RegisterPresenter {

    private final RegisterContract.View mRegisterView;

    public RegisterPresenter(RegisterContract.View registerView) {
        mRegisterView = registerView;
    }

    public void register(Activity activity, String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            mRegisterView.onRegistrationSuccess(task.getResult().getUser());
                        } else {
                            mRegisterView.onRegistrationFailure(task.getException().getMessage());
                        }
                    }
                });
    }
}
