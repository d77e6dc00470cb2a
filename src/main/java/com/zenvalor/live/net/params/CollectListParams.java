/*
 * Request for one page of collected items of a given type; pageIndex and pageSize become a new
 * PageParams.
 */
package com.zenvalor.live.net.params;

public class CollectListParams {
    private PageParams page; //	listPageDO	是	分页控制对象
        private String type;//	string	是
        public CollectListParams(int pageIndex, int pageSize, String type) {
            this.page = new PageParams(pageIndex, pageSize);
            this.type = type;
        }
}
