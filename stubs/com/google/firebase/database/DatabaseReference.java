// Stand-in for Firebase Realtime Database: com.google.firebase.database.DatabaseReference.
// Reads database.json on a background thread and calls the listener on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseReference {
    private static final ExecutorService io = Executors.newSingleThreadExecutor();

    private final String path; // segments separated by '/', no leading or trailing '/'

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Empty segments are skipped and no characters are checked, where Firebase throws
     * DatabaseException for paths containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return new DatabaseReference(sb.toString());
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        read(listener);
    }

    private void read(ValueEventListener listener) {
        io.execute(() -> {
            DataSnapshot snapshot = null;
            DatabaseError error = null;
            try {
                snapshot = new DataSnapshot(node());
            } catch (Exception e) {
                error = new DatabaseError(String.valueOf(e.getMessage()), e);
            }
            final DataSnapshot data = snapshot;
            final DatabaseError failure = error;
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(data);
                }
            });
        });
    }

    private JsonElement node() throws Exception {
        File file = FirebaseDatabase.file();
        if (!file.isFile()) {
            return null;
        }
        JsonElement node;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
        }
        if (path.isEmpty()) {
            return node;
        }
        for (String part : path.split("/")) {
            if (node != null && node.isJsonObject()) {
                node = node.getAsJsonObject().get(part);
            } else if (node != null && node.isJsonArray() && part.matches("\\d+")
                    && Integer.parseInt(part) < node.getAsJsonArray().size()) {
                node = node.getAsJsonArray().get(Integer.parseInt(part));
            } else {
                return null;
            }
        }
        return node;
    }
}
