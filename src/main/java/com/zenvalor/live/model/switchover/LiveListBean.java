package com.zenvalor.live.model.switchover;

import java.util.List;

/**
 * Reply of v1/live/list: the live rooms the user created or manages.
 */
public class LiveListBean {
    private List<LiveBean> lives;

    public List<LiveBean> getLives() {
        return lives;
    }
}
