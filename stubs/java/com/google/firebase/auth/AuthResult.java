// Stand-in for the Firebase SDK (Firebase Auth): the result of a successful sign-in with
// FirebaseAuth's stand-in (the user is read back through getCurrentUser).
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
