/*
 * Holds an id, a type and a ProfilesParams list kept by reference, so caller edits to it show
 * through.
 */
package com.zenvalor.live.net.data;

import java.util.List;

public class ChannelAbstractParams {

    private String id;

    private List<ProfilesParams> profiles;

    private String type;

    public ChannelAbstractParams(String id, List<ProfilesParams> profiles, String type) {
        this.id = id;
        this.profiles = profiles;
        this.type = type;
    }

}
