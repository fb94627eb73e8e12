/*
 * Base for Robolectric tests that drive the app's screens against a stub app server, started
 * before each test and stopped after it. Subclasses set up users directly on the server and in the
 * app's preferences through the helpers here. They then run the main looper until the app's
 * background requests have finished and their callbacks have run.
 */
package com.melberio.justchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melberio.justchat.Helper.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import chatapi.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stub app server, as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final AppServer server = new AppServer();
    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and its clock until the condition holds, while requests finish off it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock by 20 ms and sleeps 10 ms of real time. A
        // condition still false after 500 rounds (about 5 s of real time and 10 s of looper time)
        // fails the test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives the request thread time to run, since idling only advances the
            // main looper.
            Thread.sleep(10);
        }
    }

    protected static Intent started(Activity from, Class<?> expected) throws InterruptedException {
        // Waits for any activity start, then takes it off the queue and fails unless it is the
        // expected class.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected Map<String, String> serverUser(String email, String name, String uid) throws Exception {
        // Feeds the stub server a signUp and then a userProfile call for the user, with the token
        // "token-" plus the uid; uid "u1" gives "token-u1".
        server.answer("signUp", Map.of("email", email, "firebase_uid", uid, "firebase_token", "token-" + uid));
        server.answer("userProfile", Map.of("email", email, "name", name, "status", name + "'s status"));
        // Returns the server's stored record for the email.
        return server.users.get(email);
    }

    /** What sign-up and edit profile leave: a signed-in user, known to the server, stored locally. */
    protected void signedUp(String email, String name) throws Exception {
        // The password is fixed; the uid comes from the resulting current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        server.answer("signUp", Map.of("email", email, "firebase_uid", uid, "firebase_token", FirebaseInstanceId.getInstance().getToken()));
        // Mode 0 is MODE_PRIVATE. commit writes before the test goes on, so the next activity sees
        // the email, the server's user id and the name at once.
        app.getSharedPreferences(Constant.SPNAME, 0).edit().putString(Constant.EMAIL, email)
                .putString(Constant.USERID, server.users.get(email).get(Constant.USERID)).putString(Constant.USERNAME, name).commit();
    }

    protected static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
