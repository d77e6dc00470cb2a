/*
 * Wraps a list of log entries of any type in a public field, keeping the list by reference.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class LogsParams {
    public List<Object> logs;

    public LogsParams(List<Object> logs) {
        this.logs = logs;
    }
}
