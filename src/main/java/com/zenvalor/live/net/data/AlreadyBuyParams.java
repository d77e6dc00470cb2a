/*
 * Pairs a purchase type list with paging built from pageNum and pageSize; the class exposes no
 * getters.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class AlreadyBuyParams {

    private List<String> purchaseTypeList;
    private PageParams page;

    public AlreadyBuyParams(List<String> purchaseTypeList, int pageNum, int pageSize) {
        this.purchaseTypeList = purchaseTypeList;
        page = new PageParams(pageNum, pageSize);
    }
}
