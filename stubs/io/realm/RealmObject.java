/*
 * Stand-in for io.realm.RealmObject of Realm Java 5.x (the real library needs a native engine).
 * Base class of the stored models. An object is managed once it is in the in-memory store
 * (createObject, copyToRealm..., or added to a managed RealmList); the state fields are transient
 * so neither Gson nor the store copies them.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object; null while unmanaged. */
    transient RealmStore realmStore;
    /** Set once the object has been deleted from its store. */
    transient boolean realmDeleted;

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return realmStore == null || !realmDeleted;
    }

    public boolean isManaged() {
        return realmStore != null && !realmDeleted;
    }

    /** Deletes this object from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.delete(this);
    }
}
