/*
 * Holds a RealmList of purchased AlreadyBuyModel entries behind a getter only, so nothing in this
 * class sets it.
 */
package com.zenvalor.live.model.buy;

import io.realm.RealmList;

public class AlreadyBuyListModel {
    private RealmList<AlreadyBuyModel> list;

    public RealmList<AlreadyBuyModel> getList() {
        return list;
    }

}
