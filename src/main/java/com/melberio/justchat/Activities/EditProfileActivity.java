/*
 * Collects a display name and status and posts them, with the email saved at sign-up, to the
 * profile URL; the activity itself parses the reply as a BaseParser. The listener field runs on
 * the main thread once the request ends and reads preferences and et_name, which onCreate fills
 * before the save button can send anything. A reply whose response is "1" stores the name and
 * replaces this screen with Profile; anything else shows a toast and leaves the form open.
 */
package com.melberio.justchat.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the signed-up user's name and status on the server. On success the name is stored as
 * Constant.USERNAME and Profile opens.
 */
public class EditProfileActivity extends AppCompatActivity implements BaseParser {
    private EditText et_name, et_status;
    private SharedPreferences preferences;

    AsyncTaskListener listener = new AsyncTaskListener() {
        @Override
        public void onComplete(TaskResult result) {
            if (result.isSuccess()) {
                // commit writes synchronously, so the name is in the preferences before Profile
                // starts, and ChatActivity later reads it as the sender. The name is read again
                // from the field and trimmed as when it was sent.
                preferences.edit().putString(Constant.USERNAME, et_name.getText().toString().trim()).commit();
                startActivity(new Intent(EditProfileActivity.this, Profile.class));
                // finish takes the form off the back stack, so Back from Profile does not return
                // here.
                finish();
            } else {
                Toast.makeText(EditProfileActivity.this, "Error in communicating with server", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setTitle("Edit Profile");
        preferences = getSharedPreferences(Constant.SPNAME, MODE_PRIVATE);
        et_name = findViewById(R.id.et_edit_profile_name);
        et_status = findViewById(R.id.et_edit_profile_status);

        findViewById(R.id.btn_edit_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required. A blank or all-space name sets the field error and
                // sends nothing, while an empty status is sent as an empty string.
                if (et_name.getText().toString().trim().equals("")) {
                    et_name.setError("Name Cannot be empty");
                    return;
                }
                HttpAsyncRequest request = new HttpAsyncRequest(EditProfileActivity.this, Constant.EDITPROFILEURL,
                        HttpAsyncRequest.RequestType.POST, EditProfileActivity.this, listener);
                request.addParam(Constant.KEY, "profile");
                // With no saved email, an empty string is sent.
                request.addParam(Constant.EMAIL, preferences.getString(Constant.EMAIL, ""));
                request.addParam(Constant.NAME, et_name.getText().toString().trim());
                request.addParam(Constant.STATUS, et_status.getText().toString().trim());
                request.execute();
            }
        });
    }

    @Override
    public TaskResult parse(int httpcode, String jsonString) {
        TaskResult result = new TaskResult();
        // Any other code, or JSON that fails to parse, leaves the result unsuccessful, since
        // TaskResult starts with success false.
        if (httpcode == SUCCESS) {
            try {
                result.success(new JSONObject(jsonString).optString(Constant.RESPONSE).equals("1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
