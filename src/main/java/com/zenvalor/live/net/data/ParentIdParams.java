/*
 * Carries a single parent ID string as the only request parameter.
 */
package com.zenvalor.live.net.data;

public class ParentIdParams {

    private String parentId;

    public ParentIdParams( String parentId) {
        this.parentId = parentId;
    }

}
