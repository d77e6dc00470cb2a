/*
 * Carries one fixed capsule icon and a list of zones, both typed as ZoneModel, so the same shape
 * serves the single icon and every zone entry. The accessors have no null checks.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * <pre>
 *
 * @desc 首页专区和首页固定icon
 * </pre>
 */

public class NetZoneMode {

    private ZoneModel capsuleIcon;//首页固定icon
    private List<ZoneModel> zoneList;//首页专区

    public ZoneModel getCapsuleIcon() {
        return capsuleIcon;
    }

    public void setCapsuleIcon(ZoneModel capsuleIcon) {
        this.capsuleIcon = capsuleIcon;
    }

    public List<ZoneModel> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<ZoneModel> zoneList) {
        this.zoneList = zoneList;
    }
}
