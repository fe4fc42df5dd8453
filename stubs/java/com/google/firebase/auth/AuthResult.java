// Stand-in for the Firebase SDK (Firebase Auth): the result of a successful sign-in with
// FirebaseAuth's stand-in, holding the signed-in user.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
