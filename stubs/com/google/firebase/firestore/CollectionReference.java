// Stand-in for Cloud Firestore: com.google.firebase.firestore.CollectionReference (a Query over the whole collection).
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(String collectionPath) {
        super(collectionPath, Collections.emptyList(), -1, null);
    }
}
