/*
 * Stand-in for io.realm.Sort of Realm Java 5.x (the real library needs a native engine).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
