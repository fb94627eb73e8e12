/*
 * Keeps the app's push-messaging token current whenever Firebase issues a new one. onTokenRefresh
 * reads the new token and, if an email is stored in shared preferences, sends it to the app server
 * in a POST request. It also saves the token locally and, for a signed-in Firebase user, writes it
 * to the Firebase database. The class acts as its own response parser: parse copies the JSON
 * "response" field into the TaskResult message, and listener logs when that message is "1".
 */
package com.melberio.justchat.FCM.fcm;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melberio.justchat.FCM.utils.SharedPrefUtil;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements BaseParser {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Only logs; an update counts as confirmed when parse marked the result successful and the
     * server's "response" field was exactly "1".
     */
    AsyncTaskListener listener = new AsyncTaskListener() {
        @Override
        public void onComplete(TaskResult result) {


               if (result.isSuccess() && result.getMessage().equals("1")) {

                 Log.d(TAG,"Token Refereshed");
                }

        }
    };
    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The request is created and started from a Runnable on the main looper rather than on the
        // thread that delivered the refresh callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {


                SharedPreferences preferences = getSharedPreferences(Constant.SPNAME, MODE_PRIVATE);
                // An empty stored email, which is also the default when the key is absent, means
                // no app login, so no request is sent; the token is still saved below.
                if(!preferences.getString(Constant.EMAIL,"").equals(""))
                {
                    // Passing this service as the parser routes the HTTP response through parse
                    // below before listener sees it.
                    HttpAsyncRequest httpAsyncRequest = new HttpAsyncRequest(MyFirebaseInstanceIDService.this.getApplicationContext(), Constant.UPDATEFIREBASETOKEN, HttpAsyncRequest.RequestType.POST, MyFirebaseInstanceIDService.this, listener);
                    httpAsyncRequest.addParam(Constant.KEY, "refereshtoken");
                    httpAsyncRequest.addParam(Constant.EMAIL, preferences.getString(Constant.EMAIL,""));
                    httpAsyncRequest.addParam(Constant.FIREBASETOKEN,refreshedToken);
                    httpAsyncRequest.execute();
                }}
        });

        // Runs straight after the Runnable is queued, so the local save and database write do not
        // wait on or depend on the server request.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Saves the token locally and, if a user is signed in, stores it
     * under that user in the Firebase database.
     *
     * @param token The new Instance Id token.
     */
    private void sendRegistrationToServer(final String token) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getApplicationContext());
        sharedPrefUtil.saveString("firebaseToken",token);

        // The database write happens only with a signed-in Firebase user, at the path
        // users/<uid>/firebaseToken.
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            FirebaseDatabase.getInstance().getReference().child("users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("firebaseToken").setValue(token);
    }

    @Override
    public TaskResult parse(int statusCode, String http_response) {
        TaskResult taskResult = new TaskResult();

        // Only the SUCCESS status is handled; any other code returns the TaskResult as
        // constructed, with no message set.
        switch (statusCode) {
            case SUCCESS:
                try {

                    // For a body of {"response":"1"} the message becomes "1"; a missing key gives
                    // "" through optString, while a body that is not JSON marks the result failed.
                    JSONObject jsonObject = new JSONObject(http_response);

                    String responsemessage=jsonObject.optString("response");

                    taskResult.setMessage(responsemessage);
                    taskResult.success(true);

                } catch (JSONException e) {
                    taskResult.success(false);
                    e.printStackTrace();

                }

                break;

        }

        return taskResult;
    }
}
