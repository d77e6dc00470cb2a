/*
 * Pairs a channel id with a tag id; the tag id is a long, while the channel id is a string.
 */
package com.zenvalor.live.net.params;

public class ChannelClassifyParams {
    private String channelId;	//string	是
        private long tagId;	//long	是

    public ChannelClassifyParams(String channelId, long tagId) {
        this.channelId = channelId;
        this.tagId = tagId;
    }
}
