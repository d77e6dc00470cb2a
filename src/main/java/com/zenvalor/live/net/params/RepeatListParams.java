/*
 * Wraps a list of repeat strings, keeping the caller's list reference.
 */
package com.zenvalor.live.net.params;

import java.util.List;

public class RepeatListParams {
    private List<String> repeatList;

    public RepeatListParams(List<String> repeatList) {
        this.repeatList = repeatList;
    }
}
