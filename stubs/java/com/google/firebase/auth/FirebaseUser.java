// Stand-in for the Firebase SDK (Firebase Auth): the signed-in account of FirebaseAuth's stand-in,
// with the uid and email of its entry in auth-users.json.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
