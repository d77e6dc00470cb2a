package com.zenvalor.live.model.live;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of v2/live/add: the id of the created live room.
 */
public class MakeLiveModel extends BaseModel {
    private boolean auth;
    private MakeLive liveEntityView;

    /** Whether the user's live room has passed its authentication (getCurrentId). */
    public boolean isAuth() {
        return auth;
    }

    /** The user's own live room, when there is one. */
    public MakeLive getLiveEntityView() {
        return liveEntityView;
    }
}
