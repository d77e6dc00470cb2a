/*
 * Holds a public list of arbitrary log objects given at construction.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class LogsParams {
    public List<Object> logs;

    public LogsParams(List<Object> logs) {
        this.logs = logs;
    }
}
