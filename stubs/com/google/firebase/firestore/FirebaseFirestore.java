// Stand-in for Cloud Firestore: com.google.firebase.firestore.FirebaseFirestore.
// Collection C is the JSON array of documents in <System.getProperty("stubs.data", "stubs/data")>/firestore/C.json.
package com.google.firebase.firestore;

import java.io.File;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * No path check here; Firestore rejects a path with an even segment count.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    static File collectionFile(String collectionPath) {
        return new File(new File(System.getProperty("stubs.data", "stubs/data"), "firestore"), collectionPath + ".json");
    }
}
