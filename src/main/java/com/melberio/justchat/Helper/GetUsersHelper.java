/*
 * One user from the users reply, with its fields fixed at construction. GetUsersParser fills each
 * field from the reply with optString, so a field missing from the reply holds an empty string
 * here. Profile passes lists of these to both of its adapters.
 */
package com.melberio.justchat.Helper;

public class GetUsersHelper {

    private final String userID, name, email, status, image, thumbImage, firebase_uid, firebase_token;

    public GetUsersHelper(String userID, String name, String email, String status, String image, String thumbImage,
                          String firebase_uid, String firebase_token) {
        this.userID = userID;
        this.name = name;
        this.email = email;
        this.status = status;
        this.image = image;
        this.thumbImage = thumbImage;
        this.firebase_uid = firebase_uid;
        this.firebase_token = firebase_token;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getFirebase_uid() {
        return firebase_uid;
    }

    public String getFirebase_token() {
        return firebase_token;
    }
}
