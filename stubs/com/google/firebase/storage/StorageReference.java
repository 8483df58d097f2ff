// Stand-in for Firebase Storage: com.google.firebase.storage.StorageReference.
// getBytes reads <stubs.data>/storage/<path> on a background thread and completes on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final ExecutorService io = Executors.newCachedThreadPool();

    private final String path; // without leading or trailing '/'

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = path.isEmpty() ? pathString : path + "/" + pathString;
        StringBuilder sb = new StringBuilder();
        for (String part : joined.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return new StorageReference(sb.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        io.execute(() -> {
            byte[] bytes = null;
            Exception error = null;
            try {
                bytes = readBytes(maxDownloadSizeBytes);
            } catch (Exception e) {
                error = e;
            }
            final byte[] result = bytes;
            final Exception failure = error;
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (failure != null) {
                    source.setException(failure);
                } else {
                    source.setResult(result);
                }
            });
        });
        return source.getTask();
    }

    /** Reads the object synchronously (used by getBytes and the Glide loader stand-in). */
    public byte[] readBytes(long maxDownloadSizeBytes) throws IOException {
        File file = new File(FirebaseStorage.root(), path);
        // A missing object or an oversized file fails the task with a plain FileNotFoundException
        // or IOException here, whereas Firebase fails it with a StorageException carrying an error
        // code.
        if (path.isEmpty() || !file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + getPath());
        }
        if (file.length() > maxDownloadSizeBytes) {
            throw new IOException("the maximum allowed buffer size was exceeded: " + file.length()
                    + " > " + maxDownloadSizeBytes);
        }
        return Files.readAllBytes(file.toPath());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
