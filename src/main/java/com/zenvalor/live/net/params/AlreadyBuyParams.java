/*
 * Request body for the purchased-content list; the purchase type list is kept as given and the
 * paging pair is wrapped into a new PageParams.
 */
package com.zenvalor.live.net.params;

import java.util.List;

/**
 * 已购买内容列表参数类
 *
 */

public class AlreadyBuyParams {

    private List<String> purchaseTypeList;
    private PageParams page;

    public AlreadyBuyParams(List<String> purchaseTypeList, int pageIndex, int limit) {
        this.purchaseTypeList = purchaseTypeList;
        this.page = new PageParams(pageIndex,limit);
    }
}
