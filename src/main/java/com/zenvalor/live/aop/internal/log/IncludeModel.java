package com.zenvalor.live.aop.internal.log;

/**
 * A log record with its kind ("error", "pv", "click" or "event", see BehaviorLogType), the form
 * in which records are kept in the log file and sent to the server.
 */
class IncludeModel {
    private final String type;
    private final LogModel log;

    IncludeModel(String type, LogModel log) {
        this.type = type;
        this.log = log;
    }
}
