// Stand-in for the Firebase SDK (Cloud Firestore): a small in-memory database. Collections hold
// documents, each a map of fields (nested maps allowed). It is seeded once from firestore.json in
// the stand-in data folder, given by the system property "tvplusdos.stubs" (default "stubs",
// relative to the working directory); writes stay in memory for as long as the instance lives.
// firestore.json: { "<collection>": { "<document id>": { "<field>": value, ... } } }.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    // collection name -> document id -> fields
    final Map<String, Map<String, Map<String, Object>>> collections;

    private FirebaseFirestore(Map<String, Map<String, Map<String, Object>>> collections) {
        this.collections = collections;
    }

    @SuppressWarnings("unchecked")
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            File file = new File(System.getProperty("tvplusdos.stubs", "stubs"), "firestore.json");
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                instance = new FirebaseFirestore(
                        (Map<String, Map<String, Map<String, Object>>>) toJava(JsonParser.parseReader(reader)));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file.getAbsolutePath(), e);
            }
        }
        return instance;
    }

    // While the network is disabled, reads from the server fail; cache reads and writes go on.
    boolean networkDisabled;

    public Task<Void> disableNetwork() {
        networkDisabled = true;
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // Whole numbers become Long and others Double, as Firestore returns them.
    private static Object toJava(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), toJava(e.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : element.getAsJsonArray()) list.add(toJava(e));
            return list;
        }
        if (element.isJsonNull()) return null;
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            BigDecimal n = p.getAsBigDecimal();
            return n.stripTrailingZeros().scale() <= 0 ? (Object) n.longValue() : (Object) n.doubleValue();
        }
        return p.getAsString();
    }

    // Snapshots and writes copy nested maps and lists, so stored data changes only through writes.
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) list.add(copy(o));
            return list;
        }
        return value;
    }
}
