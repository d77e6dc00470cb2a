/*
 * Stand-in for io.realm.DynamicRealm of Realm Java 5.x (the real library needs a native engine).
 * Only the schema access a RealmMigration uses; the schema of the in-memory store just records
 * the changes (see RealmSchema).
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    private DynamicRealm(RealmConfiguration configuration) {
        this.schema = RealmStore.forName(configuration.getRealmFileName()).schema();
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration);
    }


    public RealmSchema getSchema() {
        return schema;
    }
}
