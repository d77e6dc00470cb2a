/*
 * Stand-in for io.realm.RealmAsyncTask of Realm Java 5.x (the real library needs a native engine):
 * the handle of a transaction started with Realm.executeTransactionAsync.
 */
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
