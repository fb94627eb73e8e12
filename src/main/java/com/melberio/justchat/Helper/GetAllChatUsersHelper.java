/*
 * One user from the chat-users reply: Firebase uid, name, messaging token and email, fixed at
 * construction. A field the reply lacked holds an empty string.
 */
package com.melberio.justchat.Helper;

public class GetAllChatUsersHelper {

    private final String firebaseUID, name, firebaseToken, email;

    public GetAllChatUsersHelper(String firebaseUID, String name, String firebaseToken, String email) {
        this.firebaseUID = firebaseUID;
        this.name = name;
        this.firebaseToken = firebaseToken;
        this.email = email;
    }

    public String getFirebaseUID() {
        return firebaseUID;
    }

    public String getName() {
        return name;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getEmail() {
        return email;
    }
}
