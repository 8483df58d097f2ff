// Stand-in for Cloud Firestore: com.google.firebase.firestore.QuerySnapshot (the documents of one query result).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    /** A first snapshot reports every document as ADDED. */
    public List<DocumentChange> getDocumentChanges() {
        // All ADDED always; Firestore's later snapshots list only changes.
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot d : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
        }
        return changes;
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }
}
