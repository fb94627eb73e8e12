package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (see FirebaseAuth). */
public interface AuthResult {
    FirebaseUser getUser();
}
