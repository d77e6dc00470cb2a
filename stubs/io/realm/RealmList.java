/*
 * Stand-in for io.realm.RealmList of Realm Java 5.x (the real library needs a native engine).
 * Unmanaged it is a plain list (also what Gson fills). Managed (a field of a stored object) it
 * belongs to the in-memory store: objects added to it are copied into the store, and
 * deleteFromRealm / deleteAllFromRealm delete the objects themselves.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final List<E> items = new ArrayList<>();
    /** Non-null when the list belongs to a stored object. */
    transient RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        items.addAll(Arrays.asList(objects));
    }

    public boolean isManaged() {
        return store != null;
    }


    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void add(int location, E object) {
        checkNotNull(object);
        if (store != null) {
            object = (E) store.manageElement(object);
        }
        items.add(location, object);
        modCount++;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int location, E object) {
        checkNotNull(object);
        if (store != null) {
            store.checkInTransaction("Cannot modify managed objects outside of a write transaction.");
            object = (E) store.manageElement(object);
        }
        return items.set(location, object);
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.checkInTransaction("Cannot modify managed objects outside of a write transaction.");
        }
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        if (store != null) {
            store.checkInTransaction("Cannot modify managed objects outside of a write transaction.");
        }
        modCount++;
        items.clear();
    }

    private void checkNotNull(E object) {
        if (object == null && store != null) {
            throw new IllegalArgumentException("RealmList does not accept null values.");
        }
    }



    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }



    /** A sorted copy of the list; like Realm's, only available on a managed list. */
    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        List<RealmQuery.SortField> sorts =
                Collections.singletonList(new RealmQuery.SortField(fieldName, sortOrder));
        List<E> sorted = new ArrayList<>(items);
        RealmStore.sort(sorted, sorts);
        return RealmResults.fixed(store, sorted);
    }

    /** Deletes the object at location from the Realm (which also removes it from this list). */
    @Override
    public void deleteFromRealm(int location) {
        checkManaged();
        store.delete(items.get(location));
    }

    /** Deletes every object of the list from the Realm and leaves the list empty. */
    @Override
    public boolean deleteAllFromRealm() {
        checkManaged();
        if (items.isEmpty()) {
            return false;
        }
        for (E object : new ArrayList<>(items)) {
            if (object instanceof RealmModel && store.isManaged(object)) {
                store.delete(object);
            }
        }
        items.clear();
        modCount++;
        return true;
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }

    // Used by the store, outside the transaction checks.

    void addInternal(E object) {
        items.add(object);
        modCount++;
    }

    void clearInternal() {
        items.clear();
        modCount++;
    }

    boolean removeIdentityInternal(Object object) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == object) {
                items.remove(i);
                modCount++;
                return true;
            }
        }
        return false;
    }
}
