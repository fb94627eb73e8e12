/*
 * Drives two app components in Robolectric against the test server and the Firebase singletons,
 * and checks what each leaves behind. The first fills the password reset form, expects the
 * server's stored password to change, and expects the screen to close after a five-second delay
 * measured on the paused main looper. The second starts the token service twice. With no email in
 * preferences, the token reaches the Realtime Database and preferences but not the server; once an
 * email is stored, it reaches the server as well.
 */
package com.melberio.justchat;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melberio.justchat.Activities.ForgotPassword;
import com.melberio.justchat.FCM.fcm.MyFirebaseInstanceIDService;
import com.melberio.justchat.Helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordAndTokenTest extends AppTest {

    @Test
    public void forgotPasswordSetsANewOneAndLeavesAfterFiveSeconds() throws Exception {
        serverUser("eve@example.com", "Eve", "uid-eve").put("password", "old secret");
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class,
                new Intent(app, ForgotPassword.class)).setup().get();
        view(activity, R.id.btn_forgot_password).performClick();
        // With the field still empty, the click sets this error on the input.
        assertEquals("Please enter a valid email", view(activity, R.id.et_forgot_password).getError());

        // The padding checks that an entry with surrounding spaces still reaches eve's account;
        // the password assert below depends on that match.
        view(activity, R.id.et_forgot_password).setText(" eve@example.com ");
        view(activity, R.id.btn_forgot_password).performClick();
        waitFor(() -> view(activity, R.id.tv_forgot_info).getText().toString().startsWith("Your password has been updated"));
        assertFalse(server.users.get("eve@example.com").get("password").equals("old secret"));

        // The looper is advanced by hand: the screen is still open after 4 s and finishing after 5
        // s in total, which pins the close delay between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshedTokenGoesToTheServerOnlyWithAStoredEmail() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("fay@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        serverUser("fay@example.com", "Fay", uid);
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT");

        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        Map<String, Object> stored = new HashMap<>();
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                stored.put(dataSnapshot.getKey(), dataSnapshot.getValue());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // A child listener first gets every existing child as added, so attaching it after the
        // service ran still catches a token written earlier.
        waitFor(() -> token.equals(stored.get("firebaseToken")));
        assertEquals(token, app.getSharedPreferences(Constant.SPNAME, 0).getString("firebaseToken", null));
        // The pause leaves time for a late server post, so the unchanged value below shows that
        // none was made.
        Thread.sleep(200);
        assertEquals("token-" + uid, server.users.get("fay@example.com").get(Constant.FIREBASETOKEN));

        app.getSharedPreferences(Constant.SPNAME, 0).edit().putString(Constant.EMAIL, "fay@example.com").commit();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 2);
        waitFor(() -> token.equals(server.users.get("fay@example.com").get(Constant.FIREBASETOKEN)));
    }
}
