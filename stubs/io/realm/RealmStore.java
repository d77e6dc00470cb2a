/*
 * Stand-in for the storage engine of Realm Java 5.x (io.realm:realm-android-library), which needs a
 * native library and cannot run on the JVM. This is the in-memory store behind the replacement
 * Realm classes: one store per configuration name, shared by every Realm instance opened with it.
 * Objects are kept per model class; queries read the fields by reflection.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelInfo> INFOS = new ConcurrentHashMap<>();

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    /** Write transactions: one thread at a time, as with a Realm file. */
    private final ReentrantLock writeLock = new ReentrantLock();
    /** Guards the tables and the managed set. */
    private final Object tablesLock = new Object();
    /**
     * The tables are shared by every thread and queries read them at once, so objects added or
     * deleted in an open write transaction show up in other threads' results before commit, unlike
     * Realm, where a thread sees only committed versions.
     */
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final RealmSchema schema = new RealmSchema();
    /** Raised on every insert, delete, commit and cancel; RealmResults re-run their query when it moves. */
    private volatile long version;
    /** State taken at beginTransaction, put back by cancelTransaction. */
    private Snapshot snapshot;
    /** RealmResults that have change listeners. */
    private final List<RealmResults<?>> observed = new ArrayList<>();

    private RealmStore() {
    }

    long version() {
        return version;
    }

    RealmSchema schema() {
        return schema;
    }

    // ---------------------------------------------------------------- transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (tablesLock) {
            snapshot = new Snapshot();
        }
    }

    void commitTransaction() {
        checkInTransaction("Changes cannot be committed without an open write transaction.");
        synchronized (tablesLock) {
            snapshot = null;
            version++;
        }
        writeLock.unlock();
        notifyListeners();
    }

    void cancelTransaction() {
        checkInTransaction("Can't cancel a non-existing write transaction.");
        synchronized (tablesLock) {
            if (snapshot != null) {
                snapshot.restore();
            }
            snapshot = null;
            version++;
        }
        writeLock.unlock();
    }

    void checkInTransaction(String message) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException(message);
        }
    }

    private void checkWrite() {
        checkInTransaction("Cannot modify managed objects outside of a write transaction.");
    }

    // ---------------------------------------------------------------- objects

    boolean isManaged(Object object) {
        synchronized (tablesLock) {
            return managed.contains(object);
        }
    }

    <E> E createObject(Class<E> clazz, Object primaryKey, boolean withKey) {
        checkWrite();
        ModelInfo info = info(clazz);
        if (withKey && info.primaryKey == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        if (!withKey && info.primaryKey != null) {
            throw new IllegalStateException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        synchronized (tablesLock) {
            if (withKey && findByPrimaryKey(clazz, info, primaryKey) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
            }
            E object = info.newInstance();
            if (withKey) {
                info.setPrimaryKey(object, primaryKey);
            }
            for (Field field : info.fields) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    set(field, object, newManagedList());
                }
            }
            add(object);
            return object;
        }
    }

    /** copyToRealm (update false) and copyToRealmOrUpdate (update true). */
    <E> E copyToRealm(E object, boolean update) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (tablesLock) {
            return copy(object, update, new IdentityHashMap<Object, Object>());
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, IdentityHashMap<Object, Object> done) {
        if (managed.contains(object)) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        ModelInfo info = info(clazz);
        E target = null;
        // When the class has no primary key, update is ignored and a new object is added, unlike
        // Realm, whose copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        if (info.primaryKey != null) {
            target = findByPrimaryKey(clazz, info, get(info.primaryKey, object));
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + get(info.primaryKey, object));
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = info.newInstance();
        }
        done.put(object, target);
        for (Field field : info.fields) {
            Object value = get(field, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = isNew ? null : (RealmList<Object>) get(field, target);
                if (list == null || !list.isManaged()) {
                    list = newManagedList();
                }
                List<Object> elements = new ArrayList<>((RealmList<Object>) value);
                list.clearInternal();
                for (Object element : elements) {
                    list.addInternal(copyValue(element, done));
                }
                value = list;
            } else if (value == null && RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = isNew ? null : (RealmList<Object>) get(field, target);
                if (list == null || !list.isManaged()) {
                    list = newManagedList();
                }
                list.clearInternal();
                value = list;
            } else {
                value = copyValue(value, done);
            }
            set(field, target, value);
        }
        if (isNew) {
            add(target);
        }
        return target;
    }

    private Object copyValue(Object value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            // Linked objects are merged by primary key when they have one, as Realm does.
            return copy(value, info(value.getClass()).primaryKey != null, done);
        }
        return value;
    }

    /** Brings an element added to a managed RealmList into the store. */
    Object manageElement(Object element) {
        if (!(element instanceof RealmModel)) {
            return element;
        }
        checkWrite();
        synchronized (tablesLock) {
            return copyValue(element, new IdentityHashMap<Object, Object>());
        }
    }

    <E> RealmList<E> newManagedList() {
        RealmList<E> list = new RealmList<>();
        list.store = this;
        return list;
    }

    /**
     * Managed objects stay plain instances, so their fields can be written outside a write
     * transaction and from any thread without error, unlike Realm, which throws
     * IllegalStateException in both cases.
     */
    private void add(Object object) {
        table(object.getClass()).add(object);
        managed.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = this;
            ((RealmObject) object).realmDeleted = false;
        }
        version++;
    }

    void delete(Object object) {
        checkWrite();
        synchronized (tablesLock) {
            deleteLocked(object);
        }
    }

    private void deleteLocked(Object object) {
        if (!managed.remove(object)) {
            if (object instanceof RealmObject && ((RealmObject) object).realmDeleted) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        List<Object> table = table(object.getClass());
        removeIdentity(table, object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmDeleted = true;
        }
        // Links to the deleted object are cleared and it leaves every list it was in.
        for (List<Object> other : tables.values()) {
            for (Object holder : other) {
                for (Field field : info(holder.getClass()).fields) {
                    Object value = get(field, holder);
                    if (value == object) {
                        set(field, holder, null);
                    } else if (value instanceof RealmList) {
                        RealmList<?> list = (RealmList<?>) value;
                        while (list.removeIdentityInternal(object)) {
                            // remove every occurrence
                        }
                    }
                }
            }
        }
        version++;
    }

    void deleteAll(Class<?> clazz) {
        checkWrite();
        synchronized (tablesLock) {
            for (Object object : new ArrayList<>(table(clazz))) {
                deleteLocked(object);
            }
        }
    }


    private static void removeIdentity(List<Object> list, Object object) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return;
            }
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private <E> E findByPrimaryKey(Class<E> clazz, ModelInfo info, Object key) {
        for (Object object : table(clazz)) {
            if (valuesEqual(get(info.primaryKey, object), key)) {
                return (E) object;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- queries

    /** Runs a query: the objects of clazz matching every condition, in the given order. */
    @SuppressWarnings("unchecked")
    <E> List<E> query(Class<E> clazz, List<RealmQuery.Condition> conditions, List<RealmQuery.SortField> sorts) {
        ModelInfo info = info(clazz);
        for (RealmQuery.Condition condition : conditions) {
            // Only the existence of each field is checked, so a value of the wrong type matches
            // nothing for equalTo and everything for notEqualTo, unlike Realm, which throws
            // IllegalArgumentException on a type mismatch.
            info.checkPath(condition.fieldPath);
        }
        for (RealmQuery.SortField sort : sorts) {
            info.checkPath(sort.fieldPath);
        }
        List<E> result = new ArrayList<>();
        synchronized (tablesLock) {
            for (Object object : table(clazz)) {
                boolean match = true;
                for (RealmQuery.Condition condition : conditions) {
                    Object value = readPath(object, condition.fieldPath);
                    boolean equal = valuesEqual(value, condition.value);
                    if (equal != condition.equal) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    result.add((E) object);
                }
            }
        }
        sort(result, sorts);
        return result;
    }

    static <E> void sort(List<E> list, final List<RealmQuery.SortField> sorts) {
        if (sorts.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                for (RealmQuery.SortField sort : sorts) {
                    int c = compareValues(readPath(a, sort.fieldPath), readPath(b, sort.fieldPath));
                    if (c != 0) {
                        return sort.order == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    static Object readPath(Object object, String path) {
        Object current = object;
        for (String name : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            Field field = info(current.getClass()).field(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + current.getClass().getSimpleName() + "'.");
            }
            current = get(field, current);
        }
        return current;
    }

    static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    // ---------------------------------------------------------------- change listeners

    void observe(RealmResults<?> results) {
        synchronized (observed) {
            if (!observed.contains(results)) {
                observed.add(results);
            }
        }
    }

    void unobserve(RealmResults<?> results) {
        synchronized (observed) {
            observed.remove(results);
        }
    }

    private void notifyListeners() {
        List<RealmResults<?>> copy;
        synchronized (observed) {
            copy = new ArrayList<>(observed);
        }
        // Every observed result is notified after every commit, even when its content did not
        // change, unlike Realm, which calls a RealmResults listener only when the result has
        // changed.
        for (RealmResults<?> results : copy) {
            results.notifyChanged();
        }
    }

    /** Runs r on the looper the listener was added on, or at once when it had none. */
    static void deliver(Looper looper, Runnable r) {
        // With no looper the listener runs at once on the committing thread, unlike Realm, which
        // throws IllegalStateException when a listener is added on a thread without a looper.
        if (looper == null) {
            r.run();
        } else {
            new Handler(looper).post(r);
        }
    }

    // ---------------------------------------------------------------- reflection

    static ModelInfo info(Class<?> clazz) {
        ModelInfo info = INFOS.get(clazz);
        if (info == null) {
            info = new ModelInfo(clazz);
            INFOS.put(clazz, info);
        }
        return info;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The persisted fields of a model class: declared fields that are not static, transient or @Ignore. */
    static final class ModelInfo {
        final Class<?> clazz;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;

        ModelInfo(Class<?> clazz) {
            this.clazz = clazz;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        Field field(String name) {
            return byName.get(name);
        }

        void checkPath(String path) {
            Class<?> current = clazz;
            for (String name : path.split("\\.")) {
                if (current == null) {
                    throw new IllegalArgumentException("Invalid query: '" + path + "' does not follow a link.");
                }
                Field field = info(current).field(name);
                if (field == null) {
                    throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                            + current.getSimpleName() + "'.");
                }
                // A RealmList field ends the link chain, so a path that goes on past a list field
                // is rejected, unlike Realm, which can query across list links.
                current = RealmModel.class.isAssignableFrom(field.getType()) ? field.getType() : null;
            }
        }

        @SuppressWarnings("unchecked")
        <E> E newInstance() {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
            }
        }

        void setPrimaryKey(Object object, Object key) {
            Class<?> type = primaryKey.getType();
            Object value = key;
            if (key instanceof Number) {
                Number n = (Number) key;
                if (type == long.class || type == Long.class) {
                    value = n.longValue();
                } else if (type == int.class || type == Integer.class) {
                    value = n.intValue();
                } else if (type == short.class || type == Short.class) {
                    value = n.shortValue();
                } else if (type == byte.class || type == Byte.class) {
                    value = n.byteValue();
                } else if (type == String.class) {
                    value = String.valueOf(key);
                }
            } else if (key instanceof String && type != String.class) {
                if (type == long.class || type == Long.class) {
                    value = Long.parseLong((String) key);
                } else if (type == int.class || type == Integer.class) {
                    value = Integer.parseInt((String) key);
                }
            }
            set(primaryKey, object, value);
        }
    }

    /** Tables, managed set and field values at the start of a write transaction. */
    private final class Snapshot {
        private final Map<Class<?>, List<Object>> savedTables = new LinkedHashMap<>();
        private final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();
        private final IdentityHashMap<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object object : entry.getValue()) {
                    List<Field> fields = info(object.getClass()).fields;
                    Object[] saved = new Object[fields.size()];
                    for (int i = 0; i < saved.length; i++) {
                        saved[i] = get(fields.get(i), object);
                        if (saved[i] instanceof RealmList) {
                            lists.put((RealmList<?>) saved[i], new ArrayList<Object>((RealmList<?>) saved[i]));
                        }
                    }
                    values.put(object, saved);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (Object object : managed) {
                if (!values.containsKey(object) && object instanceof RealmObject) {
                    ((RealmObject) object).realmDeleted = true;
                }
            }
            managed.clear();
            tables.clear();
            for (Map.Entry<Class<?>, List<Object>> entry : savedTables.entrySet()) {
                tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object object : entry.getValue()) {
                    managed.add(object);
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).realmStore = RealmStore.this;
                        ((RealmObject) object).realmDeleted = false;
                    }
                    List<Field> fields = info(object.getClass()).fields;
                    Object[] saved = values.get(object);
                    for (int i = 0; i < saved.length; i++) {
                        set(fields.get(i), object, saved[i]);
                    }
                }
            }
            for (Map.Entry<RealmList<?>, List<Object>> entry : lists.entrySet()) {
                RealmList<Object> list = (RealmList<Object>) entry.getKey();
                list.clearInternal();
                for (Object element : entry.getValue()) {
                    list.addInternal(element);
                }
            }
        }
    }
}
