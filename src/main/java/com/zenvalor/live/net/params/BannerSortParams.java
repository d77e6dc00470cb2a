/*
 * Pairs a live id with the list of ids to sort; the list reference is stored as passed, not
 * copied.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class BannerSortParams {
        private String liveId;
    private List<String> sortIdList;

        public BannerSortParams(String liveId,List<String> sortIdList) {
        this.liveId = liveId;
        this.sortIdList = sortIdList;
        }
    }
