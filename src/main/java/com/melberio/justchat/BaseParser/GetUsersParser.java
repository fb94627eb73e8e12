/*
 * Parses the users reply into an ArrayList of GetUsersHelper, one per element of the response
 * array in the server's order, and marks it successful. A non-SUCCESS code, a response that is
 * missing or not an array, or any element that is not an object ends before success is set, so the
 * result stays unsuccessful with null data and no message.
 */
package com.melberio.justchat.BaseParser;

import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Helper.GetUsersHelper;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.TaskResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class GetUsersParser implements BaseParser {

    @Override
    public TaskResult parse(int httpStatusCode, String response) {
        TaskResult result = new TaskResult();
        if (httpStatusCode == SUCCESS) {
            try {
                JSONArray array = new JSONObject(response).getJSONArray(Constant.RESPONSE);
                ArrayList<GetUsersHelper> users = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject user = array.getJSONObject(i);
                    // optString gives an empty string for a missing field, so an absent image or
                    // token becomes "" rather than null.
                    users.add(new GetUsersHelper(user.optString(Constant.USERID), user.optString(Constant.NAME),
                            user.optString(Constant.EMAIL), user.optString(Constant.STATUS),
                            user.optString(Constant.USERIMAGE), user.optString(Constant.USERIMAGETHUMBNAIL),
                            user.optString(Constant.FIREBASEUID), user.optString(Constant.FIREBASETOKEN)));
                }
                result.setData(users);
                // An empty array still succeeds, with an empty list.
                result.success(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
