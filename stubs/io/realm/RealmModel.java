/*
 * Stand-in for io.realm.RealmModel of Realm Java 5.x (the real library needs a native engine):
 * the marker interface of classes stored in a Realm.
 */
package io.realm;

public interface RealmModel {
}
