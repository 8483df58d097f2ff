// Stand-in for Cloud Firestore: com.google.firebase.firestore.DocumentChange.
package com.google.firebase.firestore;

/**
 * Unlike Firestore's DocumentChange, this stub has no getOldIndex or getNewIndex.
 */
public class DocumentChange {
    public enum Type {ADDED, MODIFIED, REMOVED}

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public Type getType() {
        return type;
    }
}
