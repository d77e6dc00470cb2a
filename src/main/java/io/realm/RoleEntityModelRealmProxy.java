/*
 * Realm proxy for RoleEntityModel, which has two nullable string columns, entityRole and
 * topicRole. RoleEntityModelColumnInfo resolves both column indices from the schema.
 * realm$injectObjectContext fills columnInfo and proxyState from the shared BaseRealm context. The
 * instance getters and setters then read and write the bound row through those indices. Static
 * helpers build the expected schema, create objects from a JSONObject or a JsonReader, copy
 * objects into a Realm, write rows straight through the native table pointer, and build detached
 * copies. realm$injectObjectContext must run before any accessor, hashCode or equals, because each
 * of them dereferences proxyState.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.zenvalor.live.model.RoleEntityModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class RoleEntityModelRealmProxy extends RoleEntityModel
        implements RealmObjectProxy, RoleEntityModelRealmProxyInterface {

    /**
     * Resolves the column index of each field by its name in the "RoleEntityModel" schema entry.
     * The 2 passed to super matches the two columns held here.
     */
    static final class RoleEntityModelColumnInfo extends ColumnInfo {

        long entityRoleIndex;
        long topicRoleIndex;

        RoleEntityModelColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("RoleEntityModel");
            this.entityRoleIndex = a("entityRole", objectSchemaInfo);
            this.topicRoleIndex = a("topicRole", objectSchemaInfo);
        }

        /**
         * Copies both indices from one info to another. Both arguments must be
         * RoleEntityModelColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final RoleEntityModelColumnInfo srcInfo = (RoleEntityModelColumnInfo) src;
            final RoleEntityModelColumnInfo dstInfo = (RoleEntityModelColumnInfo) dst;
            dstInfo.entityRoleIndex = srcInfo.entityRoleIndex;
            dstInfo.topicRoleIndex = srcInfo.topicRoleIndex;
        }
    }

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, and every row accessor
     * reads both of them.
     */
    private RoleEntityModelColumnInfo columnInfo;
    private ProxyState<RoleEntityModel> proxyState;

    RoleEntityModelRealmProxy() {
        proxyState.g();
    }

    /**
     * Runs only once: a second call finds proxyState already set and keeps the first context.
     * Otherwise columnInfo is cast from context.c(), and the new ProxyState is given four values
     * from the same context.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.f_3.get();
        this.columnInfo = (RoleEntityModelColumnInfo) context.c();
        this.proxyState = new ProxyState<RoleEntityModel>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Reads the string at entityRoleIndex from the row held by proxyState.b(). e() is called on
     * proxyState.a() before every read.
     */
    @Override
    public String realmGet$entityRole() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.entityRoleIndex);
    }

    /**
     * Chooses one of two write paths by proxyState.f(). When f() is true, the value is written
     * through the row's table with the row index, and only if c() is also true; if c() is false,
     * the value is dropped without a write. When f() is false, e() runs first and the value is
     * written on the row directly. In both paths a null value sets the column to null instead of
     * writing a string.
     */
    @Override
    public void realmSet$entityRole(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                final Row row = proxyState.b();
                if (value == null) {
                    row.getTable().a(columnInfo.entityRoleIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.entityRoleIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.entityRoleIndex);
            } else {
                proxyState.b().setString(columnInfo.entityRoleIndex, value);
            }
        }
    }

    @Override
    public String realmGet$topicRole() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.topicRoleIndex);
    }

    /**
     * Same two write paths as realmSet$entityRole, applied to topicRole's column index.
     */
    @Override
    public void realmSet$topicRole(String value) {
        if (proxyState.f()) {
            if (proxyState.c()) {
                final Row row = proxyState.b();
                if (value == null) {
                    row.getTable().a(columnInfo.topicRoleIndex, row.getIndex(), true);
                } else {
                    row.getTable().a(columnInfo.topicRoleIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.topicRoleIndex);
            } else {
                proxyState.b().setString(columnInfo.topicRoleIndex, value);
            }
        }
    }

    /**
     * Built once when the class loads. It declares the "RoleEntityModel" entry with 2 and 0 passed
     * to the builder, and two STRING properties, each with three false flags.
     */
    private static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RoleEntityModel", 2, 0);
        builder.a("entityRole", RealmFieldType.STRING, false, false, false);
        builder.a("topicRole", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }

    public static RoleEntityModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RoleEntityModelColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RoleEntityModel";
    }

    /**
     * Lists the field names in column order. The list is unmodifiable, so an add on the returned
     * list throws UnsupportedOperationException.
     */
    private static final List<String> fieldNames;
    static {
        List<String> tempFieldNames = new ArrayList<>(2);
        tempFieldNames.add("entityRole");
        tempFieldNames.add("topicRole");
        fieldNames = Collections.unmodifiableList(tempFieldNames);}

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * The managed object is always created through realm.a with true and an empty exclude list;
     * the update flag is not read. Only keys present in the JSON are written. An explicit JSON
     * null sets the field to null, and an absent key leaves it as created. Example:
     * {"entityRole":"host"} sets entityRole to "host" and does not touch topicRole.
     */
    @SuppressWarnings("cast")
    public static RoleEntityModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        RoleEntityModel obj = realm.a(RoleEntityModel.class, true, excludeFields);
        final RoleEntityModelRealmProxyInterface objProxy = (RoleEntityModelRealmProxyInterface) obj;
        if (json.has("entityRole")) {
            if (json.isNull("entityRole")) {
                objProxy.realmSet$entityRole(null);
            } else {
                objProxy.realmSet$entityRole((String) json.getString("entityRole"));
            }
        }
        if (json.has("topicRole")) {
            if (json.isNull("topicRole")) {
                objProxy.realmSet$topicRole(null);
            } else {
                objProxy.realmSet$topicRole((String) json.getString("topicRole"));
            }
        }
        return obj;
    }

    /**
     * Fills a plain RoleEntityModel while walking the object's names, then hands it to realm.a
     * after endObject. A null token must still be consumed with skipValue, or the reader would
     * stay on it. Unknown names are skipped whole, including nested values. If a name repeats, the
     * later value wins. The reader must be positioned at an object start, or beginObject throws.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RoleEntityModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RoleEntityModel obj = new RoleEntityModel();
        final RoleEntityModelRealmProxyInterface objProxy = (RoleEntityModelRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("entityRole")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$entityRole((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$entityRole(null);
                }
            } else if (name.equals("topicRole")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$topicRole((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$topicRole(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj);
    }

    /**
     * A proxy with a non-null proxyState.a() is checked first. A differing c field throws
     * IllegalArgumentException, and an equal g() returns the object unchanged. Any other input,
     * including a proxy from the same c but a different g(), is looked up in the cache and then
     * copied on a miss.
     */
    public static RoleEntityModel copyOrUpdate(Realm realm, RoleEntityModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().a() != null) {
            final BaseRealm realm$ = ((RealmObjectProxy) object).realmGet$proxyState().a();
            if (realm$.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (realm$.g().equals(realm.g())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f_3.get();
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (RoleEntityModel) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * The new managed object is put in the cache before its fields are filled. Later lookups of
     * the same source object during this pass therefore get this object and make no second one.
     * Fields are copied through the proxy interface's getters and setters.
     */
    public static RoleEntityModel copy(Realm realm, RoleEntityModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmModel realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (RoleEntityModel) realmObject;
        } else {
            // Create the managed object without accepting default values.
            RoleEntityModel realmObject_UsingObjectCreateAPI = realm.a(RoleEntityModel.class, false, Collections.emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject_UsingObjectCreateAPI);

            final RoleEntityModelRealmProxyInterface realmObjectSource = (RoleEntityModelRealmProxyInterface) newObject;
            final RoleEntityModelRealmProxyInterface realmObjectCopy = (RoleEntityModelRealmProxyInterface) realmObject_UsingObjectCreateAPI;

            realmObjectCopy.realmSet$entityRole(realmObjectSource.realmGet$entityRole());
            realmObjectCopy.realmSet$topicRole(realmObjectSource.realmGet$topicRole());
            return realmObject_UsingObjectCreateAPI;
        }
    }

    /**
     * A proxy already bound to this realm, meaning its proxyState.a() is non-null and its g()
     * equals realm.g(), returns its existing row index and adds nothing to the cache. Otherwise a
     * new row is created and cached. Only non-null strings are written, so a null field leaves
     * that column as the new row starts.
     */
    public static long insert(Realm realm, RoleEntityModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().a() != null && ((RealmObjectProxy) object).realmGet$proxyState().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().b().getIndex();
        }
        Table table = realm.c(RoleEntityModel.class);
        long tableNativePtr = table.getNativePtr();
        RoleEntityModelColumnInfo columnInfo = (RoleEntityModelColumnInfo) realm.j().c(RoleEntityModel.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$entityRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$entityRole();
        if (realmGet$entityRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, realmGet$entityRole, false);
        }
        String realmGet$topicRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$topicRole();
        if (realmGet$topicRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, realmGet$topicRole, false);
        }
        return rowIndex;
    }

    /**
     * Fetches the table, pointer and column info once for the whole batch. Objects already in the
     * cache are skipped, so an object that appears twice produces one row. Same-realm proxies are
     * cached with their existing row index instead of getting a new row. Any element that is not a
     * RoleEntityModel fails the cast with ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.c(RoleEntityModel.class);
        long tableNativePtr = table.getNativePtr();
        RoleEntityModelColumnInfo columnInfo = (RoleEntityModelColumnInfo) realm.j().c(RoleEntityModel.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RoleEntityModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().a() != null && ((RealmObjectProxy) object).realmGet$proxyState().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().b().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$entityRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$entityRole();
                if (realmGet$entityRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, realmGet$entityRole, false);
                }
                String realmGet$topicRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$topicRole();
                if (realmGet$topicRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, realmGet$topicRole, false);
                }
            }
        }
    }

    /**
     * Follows the same steps as the single-object insert and likewise creates a new row each time.
     * Unlike insert, it writes null fields explicitly with nativeSetNull.
     */
    public static long insertOrUpdate(Realm realm, RoleEntityModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().a() != null && ((RealmObjectProxy) object).realmGet$proxyState().a().g().equals(realm.g())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().b().getIndex();
        }
        Table table = realm.c(RoleEntityModel.class);
        long tableNativePtr = table.getNativePtr();
        RoleEntityModelColumnInfo columnInfo = (RoleEntityModelColumnInfo) realm.j().c(RoleEntityModel.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$entityRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$entityRole();
        if (realmGet$entityRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, realmGet$entityRole, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, false);
        }
        String realmGet$topicRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$topicRole();
        if (realmGet$topicRole != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, realmGet$topicRole, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Uses the same loop as the batch insert, including its cache and same-realm skips, but writes
     * null fields explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.c(RoleEntityModel.class);
        long tableNativePtr = table.getNativePtr();
        RoleEntityModelColumnInfo columnInfo = (RoleEntityModelColumnInfo) realm.j().c(RoleEntityModel.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RoleEntityModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().a() != null && ((RealmObjectProxy) object).realmGet$proxyState().a().g().equals(realm.g())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().b().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$entityRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$entityRole();
                if (realmGet$entityRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, realmGet$entityRole, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.entityRoleIndex, rowIndex, false);
                }
                String realmGet$topicRole = ((RoleEntityModelRealmProxyInterface) object).realmGet$topicRole();
                if (realmGet$topicRole != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, realmGet$topicRole, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.topicRoleIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null for a null input or once currentDepth exceeds maxDepth. The cache stores each
     * copy with the depth at which it was filled. Example: a source first met at depth 3 is copied
     * and cached at 3. Met again at depth 1, it is refilled and its depth lowered to 1. Met later
     * at depth 2, the cached copy comes back as is, because 2 >= 1.
     */
    public static RoleEntityModel createDetachedCopy(RoleEntityModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RoleEntityModel unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RoleEntityModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (RoleEntityModel) cachedObject.b;
            } else {
                unmanagedObject = (RoleEntityModel) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        final RoleEntityModelRealmProxyInterface unmanagedCopy = (RoleEntityModelRealmProxyInterface) unmanagedObject;
        final RoleEntityModelRealmProxyInterface realmSource = (RoleEntityModelRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$entityRole(realmSource.realmGet$entityRole());
        unmanagedCopy.realmSet$topicRole(realmSource.realmGet$topicRole());
        return unmanagedObject;
    }

    /**
     * An invalid object yields "Invalid object". Otherwise, with entityRole "a" and topicRole
     * null, the result is RoleEntityModel = proxy[{entityRole:a},{topicRole:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RoleEntityModel = proxy[");
        stringBuilder.append("{entityRole:");
        stringBuilder.append(realmGet$entityRole() != null ? realmGet$entityRole() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topicRole:");
        stringBuilder.append(realmGet$topicRole() != null ? realmGet$topicRole() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values equals compares: proxyState.a().g(), the table's g(), and the
     * row index. A null string adds 0. The long index is folded by XOR of its high and low halves,
     * so index 5 adds 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().getTable().g();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Requires the exact same class, so a plain RoleEntityModel is never equal to a proxy. Both
     * g() strings are compared null-safely, then the row indexes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoleEntityModelRealmProxy aRoleEntityModel = (RoleEntityModelRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aRoleEntityModel.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().g();
        String otherTableName = aRoleEntityModel.proxyState.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().getIndex() != aRoleEntityModel.proxyState.b().getIndex()) return false;

        return true;
    }

}
