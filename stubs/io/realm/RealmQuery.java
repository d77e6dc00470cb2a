/*
 * Stand-in for io.realm.RealmQuery of Realm Java 5.x (the real library needs a native engine).
 * Conditions are kept as (field path, value) pairs and run by RealmStore over the objects of one
 * model class; a path may follow links ("channel.channelId").
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    static final class Condition {
        final String fieldPath;
        final Object value;
        /** true for equalTo, false for notEqualTo */
        final boolean equal;

        Condition(String fieldPath, Object value, boolean equal) {
            this.fieldPath = fieldPath;
            this.value = value;
            this.equal = equal;
        }
    }

    static final class SortField {
        final String fieldPath;
        final Sort order;

        SortField(String fieldPath, Sort order) {
            this.fieldPath = fieldPath;
            this.order = order;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<SortField> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Condition(fieldName, value, true));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Condition(fieldName, value, true));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(new Condition(fieldName, value, true));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Condition(fieldName, value, true));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        conditions.add(new Condition(fieldName, value, false));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        conditions.add(new Condition(fieldName, value, false));
        return this;
    }




    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sorts.add(new SortField(fieldName, sortOrder));
        return this;
    }

    /** A live result: it runs the query again whenever the store has changed. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.store, clazz, conditions, sorts);
    }

    /** The first matching object (in sort order), or null. */
    public E findFirst() {
        List<E> found = realm.store.query(clazz, conditions, sorts);
        return found.isEmpty() ? null : found.get(0);
    }
}
