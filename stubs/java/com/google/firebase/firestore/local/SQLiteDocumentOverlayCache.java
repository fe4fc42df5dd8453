// Stand-in for the Firebase SDK (Firestore internals): exists only so SeriesTaskRunnable's lines compile.
package com.google.firebase.firestore.local;

import java.util.Map;

public class SQLiteDocumentOverlayCache {

    public static void a(SQLiteDocumentOverlayCache cache, byte[] data, int index, Map overlays) {
    }
}
