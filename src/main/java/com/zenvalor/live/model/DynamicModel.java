package com.zenvalor.live.model;

import com.zenvalor.live.model.channel.ChargeConfigsModel;

import java.util.List;

/**
 * Reply of the dynamic center call (v2/news/list): one page of news of the followed live rooms.
 */
public class DynamicModel {

    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    /**
     * One news item: what kind it is, when and by which live room, the page it links to, and the
     * course it shows (view).
     */
    public static class News {
        private String type;
        private long createTime;
        private String liveId;
        private String liveLogo;
        private String liveName;
        private String url;
        private String remark;
        private View view;

        public String getType() {
            return type;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveLogo() {
            return liveLogo;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * The course of a news item: its picture, name, charge type and price, readers, description
     * and start time.
     */
    public static class View {
        private String picUrl;
        private String name;
        private String type;
        private List<ChargeConfigsModel> chargeConfigs;
        private long browseNum;
        private String description;
        private long time;
        private String price;

        public String getPicUrl() {
            return picUrl;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<ChargeConfigsModel> getChargeConfigs() {
            return chargeConfigs;
        }

        public long getBrowseNum() {
            return browseNum;
        }

        public String getDescription() {
            return description;
        }

        public long getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }
    }
}
