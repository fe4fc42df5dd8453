// Stand-in for the Firebase SDK (Cloud Firestore): where a read should come from. The stand-in has
// no cache, so every source reads the same in-memory data (a server read fails while the network
// is disabled).
package com.google.firebase.firestore;

public enum Source {
    SERVER
}
