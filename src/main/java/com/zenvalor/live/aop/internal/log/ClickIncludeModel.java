package com.zenvalor.live.aop.internal.log;

/**
 * A click record of the behaviour log.
 */
public class ClickIncludeModel extends IncludeModel {
    public ClickIncludeModel(LogModel log) {
        super("click", log);
    }
}
