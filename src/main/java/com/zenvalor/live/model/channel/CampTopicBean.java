/*
 * Holds a camp period's name, description, sign-up end time and start time; both times leave this
 * class only as yyyy-MM-dd text from TimeUtil.
 */
package com.zenvalor.live.model.channel;

import com.zenvalor.live.util.TimeUtil;

public class CampTopicBean {

    private String campPeriodName;

    private String description;

    private long signupEndTime;

    private long startTime;

    public String getCampPeriodName() {
        return campPeriodName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An unset field, 0, is still passed to the formatter.
     */
    public String getSignupEndTime() {
        return TimeUtil.longToString(signupEndTime, "yyyy-MM-dd");
    }

    public String getStartTime() {
        return TimeUtil.longToString(startTime, "yyyy-MM-dd");
    }
}
