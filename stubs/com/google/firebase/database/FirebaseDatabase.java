// Stand-in for Firebase Realtime Database: com.google.firebase.database.FirebaseDatabase.
// The database is the JSON tree in <System.getProperty("stubs.data", "stubs/data")>/database.json.
package com.google.firebase.database;

import java.io.File;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /**
     * No initialized FirebaseApp is needed here, unlike Firebase, which throws
     * IllegalStateException when there is none.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference("").child(path);
    }

    static File file() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "database.json");
    }
}
