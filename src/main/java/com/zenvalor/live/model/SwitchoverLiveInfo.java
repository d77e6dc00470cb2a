/*
 * Pairs an integer type code with a LiveBean payload, both public fields that callers read and
 * write directly.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.switchover.LiveBean;

public class SwitchoverLiveInfo {
    public int type;
    public LiveBean data;

}
