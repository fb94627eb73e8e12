/*
 * Holds shared string values for the app: the name of the shared preferences file, the keys used
 * when storing user info and when reading or writing request and response fields, and the
 * addresses of the chat server's endpoints. Every field is public static but not final, so any
 * code can reassign one at runtime and all later readers see the new value.
 */
package com.melberio.justchat.Helper;

public class Constant {
    //sharedpreference name
    public static String SPNAME = "JustChatUserInfo";
    //Login-Registration
    public static String SIGNEDIN = "SignedInOrNot";
    /**
     * These are key names, not values; the value itself is whatever is stored under this key.
     */
    public static String PROFILESET = "ProfileSetOrNot";
    public static String EMAIL = "email";
    public static String PASSWORD = "password";
    public static String GENDER = "gender";
    public static String USERID = "userId";
    public static String USERNAME = "userName";
    public static String USERIMAGE = "image";
    public static String USERIMAGETHUMBNAIL = "thumbnail";
    public static String KEY = "key";
    //Posting
    public static String IMAGE = "img";
    /**
     * The post text travels under the key "text", so search by this value, not the constant's
     * name, when matching server fields.
     */
    public static String SENDPOST = "text";
    public static String LONGITUDE = "longitude";
    public static String LATITUDE = "latitude";
    //request-Response
    public static String RESPONSE = "response";
    public static String NAME = "name";
    public static String STATUS = "status";
    public static String INTEREST = "interest";

    //URLs
    public static String SIGNINURL = "https://www.chat-api-host.example/chatting_app/api/signIn";
    /**
     * The sign-in and sign-up addresses use the www-prefixed host while the entries below use the
     * bare host, so a host change must be made in each string.
     */
    public static String SIGNUPURL = "https://www.chat-api-host.example/chatting_app/api/signUp";
    public static String VALIDATIONURL = "https://chat-api-host.example/chatting_app/api/checkValidation";
    public static String RESENDURL = "https://chat-api-host.example/chatting_app/api/reSendEmail";
    public static String EDITPROFILEURL = "https://chat-api-host.example/chatting_app/api/userProfile";
    public static String GETPROFILEURL = "https://chat-api-host.example/chatting_app/api/editProfile";
    public static String POSTINGURL = "https://chat-api-host.example/chatting_app/api/addPost";
    public static String FORGOTPASSURL = "https://chat-api-host.example/chatting_app/api/forgetPassword";
    public static String GETUSERS = "https://chat-api-host.example/chatting_app/api/getInterestedUsers";
    public static String GETUSERNAMES="https://chat-api-host.example/chatting_app/api/getName";
    public static String UPDATEFIREBASETOKEN="https://chat-api-host.example/chatting_app/api/updateFirebaseToken";
    public static String GETCHATUSERS="https://chat-api-host.example/chatting_app/api/firstChat";
    public static String GETALLCHATUSERS="https://chat-api-host.example/chatting_app/api/getFirstChat";
    public static String MAKEFRIEND="https://chat-api-host.example/chatting_app/api/makeFriend";
    //firebase
    public static String FIREBASEUID="firebase_uid";
    public static  String FIREBASETOKEN="firebase_token";
    public static String SENDER="sender";
    public static String RECEIVER="receiver";
    public static String FRIEND="friend";
    /**
     * This is a plain key, separate from the profile endpoint addresses above.
     */
    public static String GETPROFILE="editprofile";
    //Relationship
    public static String PHONE="phone";
    public static String RELATIONSHIP="relationship";
}
