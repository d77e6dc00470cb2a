package com.zenvalor.live.event;

import java.util.HashMap;

/**
 * The EventBus key/value message posted by presenters and dialogs. It is a ParamHolders.MapHolder,
 * so subscribers of ParamHolders.MapHolder receive it (EventBus delivers to superclass
 * subscribers).
 */
public class MapHolder extends ParamHolders.MapHolder {

    public MapHolder(HashMap<String, String> map) {
        super(map);
    }
}
