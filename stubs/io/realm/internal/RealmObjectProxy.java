/*
 * Stand-in for io.realm.internal.RealmObjectProxy of Realm Java 5.x (the real library needs a
 * native engine). Real Realm generates proxy subclasses implementing it; the in-memory store keeps
 * the model classes themselves, so no object is ever an instance of it. The model constructors
 * still test for it, as the Realm bytecode transformer wrote them.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
