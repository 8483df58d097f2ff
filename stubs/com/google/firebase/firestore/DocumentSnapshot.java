// Stand-in for Cloud Firestore: com.google.firebase.firestore.DocumentSnapshot (one document of a collection file).
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


public class DocumentSnapshot {
    final int index; // position in the collection file
    private final String id;
    private final JsonObject data;

    DocumentSnapshot(int index, String id, JsonObject data) {
        this.index = index;
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        // Gson fills the fields directly and ignores Firestore's @DocumentId and @PropertyName
        // annotations, which Firestore's own mapper honours.
        return new Gson().fromJson(data, valueType);
    }

    JsonElement element(String field) {
        JsonElement e = data;
        for (String part : field.split("\\.")) {
            if (e == null || !e.isJsonObject()) {
                return null;
            }
            e = e.getAsJsonObject().get(part);
        }
        return e;
    }
}
