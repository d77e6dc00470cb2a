/*
 * Stand-in for io.realm.RealmSchema of Realm Java 5.x (the real library needs a native engine).
 * The in-memory store needs no schema (tables follow the model classes), so this only records
 * what a migration creates or changes. Every model class exists implicitly in the store, so get()
 * of a class not created here hands out an empty record instead of null.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    public synchronized RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        RealmObjectSchema existing = classes.get(className);
        if (existing != null && existing.isCreated()) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className, true);
        classes.put(className, schema);
        return schema;
    }

    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(className, false);
            classes.put(className, schema);
        }
        return schema;
    }

}
