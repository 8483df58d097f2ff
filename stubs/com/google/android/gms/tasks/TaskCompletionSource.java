// Stand-in for Google Play services Tasks: com.google.android.gms.tasks.TaskCompletionSource
// (the producer side of a Task; used by the other stand-ins).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
