// Stand-in for Cloud Firestore: com.google.firebase.firestore.FirebaseFirestoreException.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Unlike Firestore's exception, this one carries no error Code.
     */
    public FirebaseFirestoreException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
