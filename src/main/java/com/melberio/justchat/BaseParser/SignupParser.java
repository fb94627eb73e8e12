package com.melberio.justchat.BaseParser;

import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "1" is a new account, with the user id as the message; any other response, such as "3" (email
 * already registered), fails with that response as the message.
 */
public class SignupParser implements BaseParser {

    @Override
    public TaskResult parse(int httpStatusCode, String response) {
        TaskResult result = new TaskResult();
        result.setMessage(String.valueOf(httpStatusCode));
        if (httpStatusCode == SUCCESS) {
            try {
                JSONObject obj = new JSONObject(response);
                String message = obj.optString(Constant.RESPONSE);
                result.success(message.equals("1"));
                result.setMessage(result.isSuccess() ? obj.getString(Constant.USERID) : message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
