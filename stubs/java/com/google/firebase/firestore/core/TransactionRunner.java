// Stand-in for the Firebase SDK (Firestore internals): exists only so CallbackDispatcher's lines compile.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;

public class TransactionRunner {

    public static void a(TransactionRunner runner, Transaction transaction, Task task) {
    }

    public static void c(TransactionRunner runner, Task first, Task second) {
    }
}
