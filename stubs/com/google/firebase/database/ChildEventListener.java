package com.google.firebase.database;

/** Stand-in for the Realtime Database's child listener (see FirebaseDatabase). */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
