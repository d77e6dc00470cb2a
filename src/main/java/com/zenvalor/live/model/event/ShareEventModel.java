/*
 * Event that carries one integer status for a share callback result; the status has no setter, so
 * it is fixed once built.
 */
package com.zenvalor.live.model.event;

/**
 * <pre>
 * @desc   分享回调结果事件
 * </pre>
 */

public class ShareEventModel {
    public ShareEventModel(int status) {
        this.status = status;
    }

    private int status;

    public int getStatus() {
        return status;
    }
}
