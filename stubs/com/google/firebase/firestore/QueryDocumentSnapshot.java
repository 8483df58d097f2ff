// Stand-in for Cloud Firestore: com.google.firebase.firestore.QueryDocumentSnapshot (a document in a query result).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(int index, String id, JsonObject data) {
        super(index, id, data);
    }
}
