// Stand-in for the Firebase SDK (Firebase Auth): the signed-in account of FirebaseAuth's stand-in,
// with the uid of its entry in auth-users.json.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
