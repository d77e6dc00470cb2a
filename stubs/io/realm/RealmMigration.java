/*
 * Stand-in for io.realm.RealmMigration of Realm Java 5.x (the real library needs a native engine).
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
