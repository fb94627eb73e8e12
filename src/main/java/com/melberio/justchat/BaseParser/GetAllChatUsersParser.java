/*
 * Reads the response field twice, as text for the message and as an array for the data, and
 * decides success by which of the two it turned out to be. A non-SUCCESS code or unparsable JSON
 * leaves an unsuccessful result.
 */
package com.melberio.justchat.BaseParser;

import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Helper.GetAllChatUsersHelper;
import com.melberio.justchat.Http.BaseParser;
import com.melberio.justchat.Http.TaskResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "-1" (no conversations yet) succeeds with "-1" as the message. A "response" array of users
 * succeeds with an ArrayList of GetAllChatUsersHelper as the data.
 */
public class GetAllChatUsersParser implements BaseParser {

    @Override
    public TaskResult parse(int httpStatusCode, String response) {
        TaskResult result = new TaskResult();
        if (httpStatusCode == SUCCESS) {
            try {
                JSONObject obj = new JSONObject(response);
                // optString gives the array's JSON text when response is an array and an empty
                // string when it is absent, so the message is set whenever the object parses.
                result.setMessage(obj.optString(Constant.RESPONSE));
                JSONArray array = obj.optJSONArray(Constant.RESPONSE);
                // optJSONArray returns null for a string response such as "-1", which skips the
                // list and leaves data null.
                if (array != null) {
                    ArrayList<GetAllChatUsersHelper> users = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object; the catch then
                        // leaves the whole result unsuccessful, with the message already set.
                        JSONObject user = array.getJSONObject(i);
                        users.add(new GetAllChatUsersHelper(user.optString(Constant.FIREBASEUID), user.optString(Constant.NAME),
                                user.optString(Constant.FIREBASETOKEN), user.optString(Constant.EMAIL)));
                    }
                    result.setData(users);
                }
                // An empty array still succeeds with an empty list; a missing response or any
                // string other than "-1" fails.
                result.success(array != null || result.getMessage().equals("-1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
