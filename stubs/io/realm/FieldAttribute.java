/*
 * Stand-in for io.realm.FieldAttribute of Realm Java 5.x (the real library needs a native engine).
 */
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
