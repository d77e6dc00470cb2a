/*
 * Carries one boolean flag, fixed at construction and read through getEnabled.
 */
package com.zenvalor.live.event;

/**
 * 状态
 */
public class FlagHolder {

    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
