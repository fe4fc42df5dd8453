// Stand-in for the Firebase SDK (Cloud Firestore): one document of FirebaseFirestore's in-memory
// database. get() reads a snapshot of the stored fields; update() writes fields by dotted path
// ("dispositivo.p2" sets p2 inside the dispositivo map) and fails if the document is missing;
// set() replaces the whole document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            Map<String, Map<String, Object>> documents = firestore.collections.get(collection);
            Map<String, Object> data = documents == null ? null : documents.get(id);
            return Tasks.forResult(new DocumentSnapshot(this,
                    data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data)));
        }
    }

    // Every source reads the same in-memory data; a server read fails while the network is disabled.
    public Task<DocumentSnapshot> get(Source source) {
        if (source == Source.SERVER && firestore.networkDisabled) {
            return Tasks.forException(new Exception("UNAVAILABLE: Failed to get document from server."));
        }
        return get();
    }

    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Map<String, Object>> documents = firestore.collections.get(collection);
            Map<String, Object> document = documents == null ? null : documents.get(id);
            if (document == null) {
                return Tasks.forException(new Exception(
                        "NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String[] path = e.getKey().split("\\.");
                Map<String, Object> target = document;
                for (int i = 0; i < path.length - 1; i++) {
                    Object child = target.get(path[i]);
                    if (!(child instanceof Map)) {
                        child = new HashMap<String, Object>();
                        target.put(path[i], child);
                    }
                    target = (Map<String, Object>) child;
                }
                target.put(path[path.length - 1], FirebaseFirestore.copy(e.getValue()));
            }
            return Tasks.forResult(null);
        }
    }
}
