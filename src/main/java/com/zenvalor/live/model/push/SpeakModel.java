/*
 * Wraps a single SpeakPushModel; it implements Serializable itself and does not extend BaseModel.
 */
package com.zenvalor.live.model.push;

import java.io.Serializable;

public class SpeakModel implements Serializable {
    private SpeakPushModel liveSpeakView;

    public SpeakPushModel getLiveSpeakView() {
        return liveSpeakView;
    }

    public void setLiveSpeakView(SpeakPushModel liveSpeakView) {
        this.liveSpeakView = liveSpeakView;
    }
}
