// Stand-in data builder for the quotes database the app downloads: builds the SQLite file cap.db
// from stubs/data/cap.sql and zips it (one entry "cap.db") into the two places the app fetches it
// from: <dataDir>/storage/db/db.zip (Firebase Storage "db/db.zip") and <dataDir>/content/db/att.zip
// (content host "db/att.zip"). The SQLite file is written through android.database.sqlite, so this
// runs under Robolectric (the tests and the start command), not on a bare JVM.
package stubs.server;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DataFiles {

    private DataFiles() {
    }

    /**
     * Builds storage/db/db.zip and content/db/att.zip under dataDir when either is missing or
     * older than dataDir/cap.sql.
     */
    public static synchronized void ensureZips(File dataDir) throws IOException {
        File sql = new File(dataDir, "cap.sql");
        File dbZip = new File(dataDir, "storage/db/db.zip");
        File attZip = new File(dataDir, "content/db/att.zip");
        if (!stale(dbZip, sql) && !stale(attZip, sql)) {
            return;
        }
        File work = Files.createTempDirectory("capdb").toFile();
        try {
            File db = new File(work, "cap.db");
            buildDatabase(db, new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8));
            File zip = new File(work, "cap.zip");
            zipFile(db, zip);
            place(zip, dbZip);
            place(zip, attZip);
        } finally {
            File[] files = work.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            work.delete();
        }
    }

    private static boolean stale(File zip, File sql) {
        return !zip.isFile() || zip.lastModified() < sql.lastModified();
    }

    private static void buildDatabase(File dbFile, String script) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            db.beginTransaction();
            try {
                for (String statement : statements(script)) {
                    db.execSQL(statement);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }

    /** Splits an SQL script at the semicolons outside quoted text, dropping "--" line comments. */
    static List<String> statements(String script) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        int n = script.length();
        for (int i = 0; i < n; i++) {
            char c = script.charAt(i);
            if (!quoted && c == '-' && i + 1 < n && script.charAt(i + 1) == '-') {
                while (i < n && script.charAt(i) != '\n') {
                    i++;
                }
                current.append('\n');
                continue;
            }
            if (c == '\'') {
                quoted = !quoted;
            }
            if (!quoted && c == ';') {
                String statement = current.toString().trim();
                if (!statement.isEmpty()) {
                    result.add(statement);
                }
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        String rest = current.toString().trim();
        if (!rest.isEmpty()) {
            result.add(rest);
        }
        return result;
    }

    private static void zipFile(File db, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            ZipEntry entry = new ZipEntry("cap.db");
            entry.setTime(zipEpoch());
            out.putNextEntry(entry);
            Files.copy(db.toPath(), out);
            out.closeEntry();
        }
    }

    // A fixed entry time keeps the archive the same for the same database bytes.
    private static long zipEpoch() {
        return 946684800000L; // 2000-01-01T00:00:00Z
    }

    // Copies next to the target, then renames, so a reader never sees a half-written zip.
    private static void place(File zip, File target) throws IOException {
        File dir = target.getParentFile();
        dir.mkdirs();
        File tmp = File.createTempFile(target.getName(), ".tmp", dir);
        try {
            Files.copy(zip.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            tmp.delete();
        }
    }
}
