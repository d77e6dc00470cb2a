/*
 * Stand-in for io.realm.OrderedRealmCollection of Realm Java 5.x (the real library needs a native
 * engine): the list view shared by RealmResults and RealmList.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    OrderedRealmCollection<E> sort(String fieldName, Sort sortOrder);

    void deleteFromRealm(int location);

    boolean deleteAllFromRealm();
}
