/*
 * Drives the sign-up and edit-profile screens against the test server. A valid form must register
 * the user in Firebase Auth and on the server, keep the email and server userId in preferences,
 * and open EditProfileActivity. Bad input, a taken email and an unreachable server must each leave
 * the user on the form with a visible reason. The last test takes an existing account through the
 * name check and the save that opens Profile.
 */
package com.melberio.justchat;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.melberio.justchat.Activities.EditProfileActivity;
import com.melberio.justchat.Activities.Profile;
import com.melberio.justchat.Activities.SignupActivity;
import com.melberio.justchat.Helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTest {

    private SignupActivity fill(String email, String password, String again) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        view(activity, R.id.signup_emailaddress).setText(email);
        view(activity, R.id.signup_firstpassword).setText(password);
        view(activity, R.id.signup_secondpassword).setText(again);
        return activity;
    }

    @Test
    public void validFormRegistersEverywhereAndOpensEditProfile() throws Exception {
        SignupActivity activity = fill("ann@example.com", "secret1", "secret1");
        view(activity, R.id.signup_datepicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, and the field shows
        // day/month/year as 5/3/2000.
        picker.updateDate(2000, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the dialog click queued on the main looper before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2000", view(activity, R.id.signup_datepicker).getText().toString());
        view(activity, R.id.signup_submitbutton).performClick();
        started(activity, EditProfileActivity.class);
        assertTrue(activity.isFinishing());

        Map<String, String> user = server.users.get("ann@example.com");
        assertEquals("5/3/2000", user.get("dob"));
        // No gender was chosen in the form, so this is the value it sends by default.
        assertEquals("male", user.get("gender"));
        // The server record carries the uid of the Firebase account this sign-up just created.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.get(Constant.FIREBASEUID));
        SharedPreferences preferences = app.getSharedPreferences(Constant.SPNAME, 0);
        assertEquals("ann@example.com", preferences.getString(Constant.EMAIL, null));
        assertEquals(user.get(Constant.USERID), preferences.getString(Constant.USERID, null));
    }

    @Test
    public void eachBadFieldGetsItsErrorAndNothingIsSent() throws Exception {
        // Each field is bad in its own way: a malformed address, a 3-character password and a
        // second password that differs.
        SignupActivity activity = fill("not-an-email", "abc", "abcd");
        view(activity, R.id.signup_submitbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong email format", view(activity, R.id.signup_emailaddress).getError());
        // One click reports all three problems; the mismatch message lands on the first password
        // field and the length message on the second.
        assertEquals("Password not match", view(activity, R.id.signup_firstpassword).getError());
        assertEquals("Password Cannot be less then 6 characters", view(activity, R.id.signup_secondpassword).getError());
        // Nothing reached the server and no screen opened, so this invalid input did not become a
        // request.
        assertTrue(server.users.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailKnownToTheServerGetsItsError() throws Exception {
        // Bob's email is put on the server first, so the app's sign-up meets an address already in
        // use.
        server.answer("signUp", Map.of("email", "bob@example.com"));
        SignupActivity activity = fill("bob@example.com", "secret1", "secret1");
        view(activity, R.id.signup_submitbutton).performClick();
        waitFor(() -> view(activity, R.id.signup_emailaddress).getError() != null);
        assertEquals("Email Already exist", view(activity, R.id.signup_emailaddress).getError());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerGivesAToast() throws Exception {
        // With the server stopped, the request cannot connect, and the app reports this with a
        // toast while staying on the form.
        server.stop();
        SignupActivity activity = fill("cid@example.com", "secret1", "secret1");
        view(activity, R.id.signup_submitbutton).performClick();
        waitFor(() -> "Error in communicating with server".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editProfileStoresTheNameAndOpensProfile() throws Exception {
        // The account starts with an empty name and its email in preferences, the same state the
        // sign-up test leaves before EditProfileActivity opens.
        serverUser("dan@example.com", "", "uid-dan");
        app.getSharedPreferences(Constant.SPNAME, 0).edit().putString(Constant.EMAIL, "dan@example.com").commit();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class)).setup().get();
        view(activity, R.id.btn_edit_profile_save).performClick();
        assertEquals("Name Cannot be empty", view(activity, R.id.et_edit_profile_name).getError());

        view(activity, R.id.et_edit_profile_name).setText("Dan");
        view(activity, R.id.et_edit_profile_status).setText("Hello there");
        view(activity, R.id.btn_edit_profile_save).performClick();
        started(activity, Profile.class);
        assertEquals("Dan", app.getSharedPreferences(Constant.SPNAME, 0).getString(Constant.USERNAME, null));
        assertEquals("Dan", server.users.get("dan@example.com").get(Constant.NAME));
        assertEquals("Hello there", server.users.get("dan@example.com").get(Constant.STATUS));
    }
}
