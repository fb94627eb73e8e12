/*
 * Lets a user request a password reset by email. A button click checks that the field is not
 * blank, then posts the email to the reset endpoint. The request hands the HTTP code and body to
 * this activity's parse method, and the listener gets the TaskResult it builds. A server response
 * of "1" shows a notice, and the screen closes itself five seconds later.
 */
package com.melberio.justchat.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements BaseParser {
    private EditText et_forgot_password;
    private Button btn_forgot_password;
    private TextView tv_info;

    /**
     * Runs on the parsed result. Anything other than a successful parse with response "1" leaves
     * the screen unchanged and shows no error.
     */
    AsyncTaskListener listener = new AsyncTaskListener() {
        @Override
        public void onComplete(TaskResult result) {
            if (result.isSuccess()) {
                if (result.getMessage().equals("1")) {
                    tv_info.setText("Your password has been updated and sent to your e-mail ID. Please LogIn using " +
                            "that password.");

                    // Return to the previous screen after the message has been shown for a while
                    Handler handler = new Handler();
                    // The delay is 5000 ms. After it, onBackPressed closes this screen so the user
                    // can log in with the emailed password.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 5000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle("Forgot Password");
        init();
    }

    private void init() {
        et_forgot_password = findViewById(R.id.et_forgot_password);
        btn_forgot_password = findViewById(R.id.btn_forgot_password);
        tv_info = findViewById(R.id.tv_forgot_info);

        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, whitespace-only input counts as empty. The email format is
                // not checked, so any non-blank text is sent.
                if (!et_forgot_password.getText().toString().trim().equals("")) {
                    requestServer(et_forgot_password.getText().toString().trim());
                } else
                    et_forgot_password.setError("Please enter a valid email");
            }
        });
    }

    private void requestServer(String email) {
        // This activity is passed both as the context and as the parser whose parse builds the
        // result that listener receives.
        HttpAsyncRequest forgotPassTask = new HttpAsyncRequest(ForgotPassword.this, Constant.FORGOTPASSURL, HttpAsyncRequest.RequestType.POST,
                ForgotPassword.this, listener);
        // The "forget" value under KEY selects the reset action on the server.
        forgotPassTask.addParam(Constant.KEY, "forget");
        forgotPassTask.addParam(Constant.EMAIL, email);
        forgotPassTask.execute();
    }

    @Override
    public TaskResult parse(int httpcode, String jsonString) {
        TaskResult result = new TaskResult();
        switch (httpcode) {
            case SUCCESS:
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    // optString returns "" when "response" is absent, so the listener treats that
                    // case as not updated.
                    String message = obj.optString("response");
                    result.setMessage(message);
                    result.success(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body marks the result as failed.
                    result.success(false);
                }
                break;

        }
        // For any code other than SUCCESS, the new TaskResult comes back without setMessage or
        // success being called.
        return result;
    }
}
