/*
 * Stand-in for io.realm.RealmChangeListener of Realm Java 5.x (the real library needs a native
 * engine). Called after a write transaction has been committed.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
