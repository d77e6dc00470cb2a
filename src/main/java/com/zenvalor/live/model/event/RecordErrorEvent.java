package com.zenvalor.live.model.event;

/**
 * EventBus event: recording into fileSrc failed.
 */
public class RecordErrorEvent {
    private String fileSrc;

    public RecordErrorEvent(String fileSrc) {
        this.fileSrc = fileSrc;
    }
}
