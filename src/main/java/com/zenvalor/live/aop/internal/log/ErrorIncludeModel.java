package com.zenvalor.live.aop.internal.log;

/**
 * A error record of the behaviour log.
 */
public class ErrorIncludeModel extends IncludeModel {
    public ErrorIncludeModel(LogModel log) {
        super("error", log);
    }
}
