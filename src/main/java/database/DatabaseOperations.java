/*
 * Declares the operations a database layer offers, without implementing them: inserting, updating,
 * replacing and removing entities, clearing or invalidating tables, querying a cursor, setting a
 * version and reporting changed or deleted key sets. runInTransaction runs a Callable and returns
 * its typed result.
 */
package database;

import d8.h_2;

import i8.j_2;

import java.util.Set;
import java.util.concurrent.Callable;

import l8.b_2;
import l8.n_2;

public interface DatabaseOperations {
    void insertEntity(h_2 sqLiteDatabase, d8.a_2 entities, long id);

    void updateEntity(h_2 sqLiteDatabase, n_2 entity, long id);

    void notifyTablesChanged(j_2 table, Set<b_2> keys, Set<b_2> otherKeys);

    <T> T runInTransaction(Callable<T> callable);

    void deleteEntity(h_2 sqLiteDatabase, n_2 entity);

    void clearEntityTable(j_2 table);

    void setVersion(long version);

    b3.a_2 queryCursor(j_2 table);

    void removeEntity(h_2 sqLiteDatabase, d8.a_2 entities);

    void replaceEntity(j_2 table, n_2 entity);

    void clearTable(j_2 table);

    void notifyTablesDeleted(j_2 table, Set<b_2> keys);

    void removeEntityById(h_2 sqLiteDatabase, d8.a_2 entities);

    void invalidateTable(j_2 table);
}
