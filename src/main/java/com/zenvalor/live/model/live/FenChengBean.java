package com.zenvalor.live.model.live;

import java.util.List;

/**
 * Reply of v1/live/rule-list: the revenue share rules, one line each.
 */
public class FenChengBean {
    private List<String> rules;

    public List<String> getRules() {
        return rules;
    }
}
