// Stand-in for Firebase Storage: com.google.firebase.storage.FirebaseStorage.
// The bucket is the folder <System.getProperty("stubs.data", "stubs/data")>/storage/.
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File root() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "storage");
    }
}
