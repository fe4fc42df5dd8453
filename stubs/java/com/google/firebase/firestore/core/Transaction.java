// Stand-in for the Firebase SDK (Firestore internals): exists only so CallbackDispatcher's lines compile.
package com.google.firebase.firestore.core;

public class Transaction {
}
