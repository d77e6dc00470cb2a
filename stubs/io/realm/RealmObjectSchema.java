/*
 * Stand-in for io.realm.RealmObjectSchema of Realm Java 5.x (the real library needs a native
 * engine). Records the fields a migration adds (name, type, attributes); see RealmSchema.
 */
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final String className;
    private final boolean created;
    private final Map<String, String> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className, boolean created) {
        this.className = className;
        this.created = created;
    }

    boolean isCreated() {
        return created;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Any fieldType is accepted here, unlike Realm, which throws IllegalArgumentException for an
     * unsupported type.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        add(fieldName, fieldType.getName()
                + (attributes == null || attributes.length == 0 ? "" : " " + Arrays.toString(attributes)));
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, "link " + objectSchema.getClassName());
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, "list " + objectSchema.getClassName());
        return this;
    }

    /**
     * Only fields added through this record count, unlike Realm, where hasField also reports the
     * fields a class already has.
     */
    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    private void add(String fieldName, String description) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, description);
    }
}
