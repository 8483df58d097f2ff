// Stand-in for Cloud Firestore: com.google.firebase.firestore.Query.
// A real in-memory query over the collection file: orderBy (numbers compare numerically;
// documents without the field are left out, as Firestore does), startAfter and limit.
// The snapshot listener is called once, on the main thread, with every result document ADDED.
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    private static final ExecutorService io = Executors.newSingleThreadExecutor();

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    private final String collectionPath;
    private final List<Order> orders;
    private final long limit; // -1: no limit
    private final DocumentSnapshot startAfter;

    Query(String collectionPath, List<Order> orders, long limit, DocumentSnapshot startAfter) {
        this.collectionPath = collectionPath;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction));
        return new Query(collectionPath, more, limit, startAfter);
    }

    /**
     * Any value is kept as given here (negative means no limit, zero gives no documents), while
     * Firestore throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(collectionPath, orders, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(collectionPath, orders, limit, snapshot);
    }

    /**
     * The activity argument is ignored; Firestore detaches the listener when that activity stops,
     * but here only remove() cancels the delivery.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(listener);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final AtomicBoolean removed = new AtomicBoolean();
        io.execute(() -> {
            QuerySnapshot snapshot = null;
            FirebaseFirestoreException error = null;
            try {
                snapshot = new QuerySnapshot(run());
            } catch (Exception e) {
                error = new FirebaseFirestoreException("Failed to read collection " + collectionPath, e);
            }
            final QuerySnapshot value = snapshot;
            final FirebaseFirestoreException failure = error;
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (!removed.get()) {
                    listener.onEvent(value, failure);
                }
            });
        });
        return () -> removed.set(true);
    }

    private List<QueryDocumentSnapshot> run() throws Exception {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        File file = FirebaseFirestore.collectionFile(collectionPath);
        if (file.isFile()) {
            JsonArray array;
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                array = JsonParser.parseReader(reader).getAsJsonArray();
            }
            for (int i = 0; i < array.size(); i++) {
                // Each document's id is its array position as text ("0", "1", ...), where
                // Firestore uses the stored document's own id.
                docs.add(new QueryDocumentSnapshot(i, String.valueOf(i), array.get(i).getAsJsonObject()));
            }
        }
        // Firestore leaves out documents that lack an ordered field.
        List<QueryDocumentSnapshot> kept = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) {
            boolean hasAll = true;
            for (Order o : orders) {
                JsonElement e = d.element(o.field);
                hasAll &= e != null && !e.isJsonNull();
            }
            if (hasAll) {
                kept.add(d);
            }
        }
        Comparator<DocumentSnapshot> comparator = comparator();
        Collections.sort(kept, comparator);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot d : kept) {
            if (startAfter != null && comparator.compare(d, startAfter) <= 0) {
                continue;
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(d);
        }
        return result;
    }

    private Comparator<DocumentSnapshot> comparator() {
        return (a, b) -> {
            for (Order o : orders) {
                int c = compareValues(a.element(o.field), b.element(o.field));
                if (c != 0) {
                    return o.direction == Direction.DESCENDING ? -c : c;
                }
            }
            // Ties go by document, in the direction of the last orderBy.
            int c = Integer.compare(a.index, b.index);
            boolean descending = !orders.isEmpty() && orders.get(orders.size() - 1).direction == Direction.DESCENDING;
            return descending ? -c : c;
        };
    }

    private static int rank(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return 1;
            if (p.isNumber()) return 2;
            return 3;
        }
        return e.isJsonArray() ? 4 : 5;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return a.getAsBigDecimal().compareTo(b.getAsBigDecimal());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                // Arrays and maps compare as their JSON text here, while Firestore compares them
                // element by element.
                return a.toString().compareTo(b.toString());
        }
    }
}
