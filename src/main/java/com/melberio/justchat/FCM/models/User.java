/*
 * The record stored under users/uid; the empty constructor lets Firebase build it when reading.
 */
package com.melberio.justchat.FCM.models;

public class User {

    public String uid;
    public String email;
    public String firebaseToken;

    public User() {
    }

    public User(String uid, String email, String firebaseToken) {
        this.uid = uid;
        this.email = email;
        this.firebaseToken = firebaseToken;
    }
}
