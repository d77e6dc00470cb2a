/*
 * Holds a channel id, a page and an optional share key for a channel request, with getters and
 * setters for the first two.
 */
package com.zenvalor.live.net.params;

public class ChannelModelParams {
    private String channelId;	//string	是
        private PageParams page;	//listPageDO	是
private String lshareKey;


    /**
     * Leaves all three fields null until the setters are called.
     */
    public ChannelModelParams(){
        }

    public ChannelModelParams(String channelId,int pageIndex,int pageSize){
        this.channelId=channelId;
        this.page = new PageParams(pageIndex,pageSize);

        }
        public String getChannelId() {
                return channelId;
            }

        public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

        public PageParams getPage() {
                return page;
            }

        public void setPage(PageParams page) {
                this.page = page;
            }

    /**
     * lshareKey has a setter but no getter, and neither constructor sets it, so it stays null
     * unless this is called.
     */
    public void setLshareKey(String lshareKey) {
        this.lshareKey = lshareKey;
    }
}
