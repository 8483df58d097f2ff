// Stand-in for Firebase Realtime Database: com.google.firebase.database.DatabaseError.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Throwable cause;

    /**
     * Unlike Firebase's DatabaseError, this stub keeps no error code, so there is no getCode.
     */
    DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }
}
