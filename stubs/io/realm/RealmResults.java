/*
 * Stand-in for io.realm.RealmResults of Realm Java 5.x (the real library needs a native engine).
 * A live query result: whenever the in-memory store has changed since the last read, the query is
 * run again, so a result kept in a field follows later writes as Realm's does. Iteration works on
 * a copy, so objects may be changed or deleted inside a for-each loop. Change listeners are called
 * after each committed write transaction, on the looper of the thread that added them.
 */
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<RealmQuery.Condition> conditions;
    private final List<RealmQuery.SortField> sorts;
    /** Fixed content (a sorted RealmList); null for a query result. */
    private final List<E> fixed;
    private List<E> data = Collections.emptyList();
    private long evaluatedVersion = -1;
    private final List<ListenerEntry<E>> listeners = new ArrayList<>();

    RealmResults(RealmStore store, Class<E> clazz, List<RealmQuery.Condition> conditions,
                 List<RealmQuery.SortField> sorts) {
        this.store = store;
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
        this.sorts = new ArrayList<>(sorts);
        this.fixed = null;
        refresh();
    }

    private RealmResults(RealmStore store, List<E> fixed) {
        this.store = store;
        this.clazz = null;
        this.conditions = Collections.emptyList();
        this.sorts = Collections.emptyList();
        this.fixed = fixed;
        this.data = fixed;
    }

    static <E> RealmResults<E> fixed(RealmStore store, List<E> content) {
        return new RealmResults<>(store, content);
    }

    private List<E> refresh() {
        if (fixed != null) {
            List<E> alive = new ArrayList<>();
            for (E e : fixed) {
                if (!(e instanceof RealmModel) || store.isManaged(e)) {
                    alive.add(e);
                }
            }
            data = alive;
            return data;
        }
        long version = store.version();
        if (version != evaluatedVersion) {
            data = store.query(clazz, conditions, sorts);
            evaluatedVersion = version;
        }
        return data;
    }


    public boolean isLoaded() {
        return true;
    }

    @Override
    public E get(int location) {
        return refresh().get(location);
    }

    @Override
    public int size() {
        return refresh().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(refresh())).iterator();
    }

    public E first() {
        List<E> list = refresh();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(0);
    }





    /** A new live result with the same query, ordered by fieldName. */
    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<RealmQuery.SortField> newSorts = new ArrayList<>();
        newSorts.add(new RealmQuery.SortField(fieldName, sortOrder));
        if (fixed != null) {
            List<E> sorted = new ArrayList<>(refresh());
            RealmStore.sort(sorted, newSorts);
            return fixed(store, sorted);
        }
        return new RealmResults<>(store, clazz, conditions, newSorts);
    }

    /** Deletes the object at location from the Realm; needs a write transaction. */
    @Override
    public void deleteFromRealm(int location) {
        store.delete(refresh().get(location));
    }

    /** Deletes every object of the result; a write transaction is needed only when there is any. */
    @Override
    public boolean deleteAllFromRealm() {
        List<E> list = new ArrayList<>(refresh());
        if (list.isEmpty()) {
            return false;
        }
        store.checkInTransaction("Cannot modify managed objects outside of a write transaction.");
        for (E object : list) {
            if (store.isManaged(object)) {
                store.delete(object);
            }
        }
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (listeners) {
            listeners.add(new ListenerEntry<>(listener, Looper.myLooper()));
        }
        store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).listener == listener) {
                    listeners.remove(i);
                }
            }
            if (listeners.isEmpty()) {
                store.unobserve(this);
            }
        }
    }


    void notifyChanged() {
        List<ListenerEntry<E>> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (final ListenerEntry<E> entry : copy) {
            RealmStore.deliver(entry.looper, new Runnable() {
                @Override
                public void run() {
                    boolean stillRegistered;
                    synchronized (listeners) {
                        stillRegistered = listeners.contains(entry);
                    }
                    if (stillRegistered) {
                        entry.listener.onChange(RealmResults.this);
                    }
                }
            });
        }
    }

    private static final class ListenerEntry<E> {
        final RealmChangeListener<RealmResults<E>> listener;
        final Looper looper;

        ListenerEntry(RealmChangeListener<RealmResults<E>> listener, Looper looper) {
            this.listener = listener;
            this.looper = looper;
        }
    }
}
