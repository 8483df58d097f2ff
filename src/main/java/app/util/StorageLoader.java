/*
 * Fetches a Firebase Storage file by path as bytes and hands them to a ByteCallback on the main
 * thread. Any failure passes null, so callers test one value.
 */
package app.util;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.concurrent.Executor;

public class StorageLoader {

    /**
     * Root reference of the default storage bucket, created when the class first loads;
     * ContentUtils also uses it.
     */
    public static StorageReference client = FirebaseStorage.getInstance().getReference();

    public static void load(String url, ByteCallback callback) {
        // A file larger than 2 MB fails the task, which reaches the failure listener and yields
        // null.
        Task task = client.child(url).getBytes(1024 * 1024 * 2); // 2 MB limit
        OnSuccessListener onSuccess = new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] body) {
                callback.onDataReady(body);
            }
        };
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, onSuccess);
        task.addOnFailureListener(executor, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onDataReady(null);
            }
        });
    }

}
