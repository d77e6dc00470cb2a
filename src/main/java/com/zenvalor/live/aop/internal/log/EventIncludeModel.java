package com.zenvalor.live.aop.internal.log;

/**
 * A event record of the behaviour log.
 */
public class EventIncludeModel extends IncludeModel {
    public EventIncludeModel(LogModel log) {
        super("event", log);
    }
}
