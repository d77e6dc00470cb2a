package com.zenvalor.live.model;

import com.google.gson.annotations.SerializedName;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of v1/search/search: one page of courses (type "course") or live rooms (type "live").
 * minimumShouldMatch is the match threshold the server used; the next page request sends it back.
 */
public class SearchListModel {
    private int minimumShouldMatch;
    private List<CourseListBean> courseList;
    private List<LiveListBean> liveList;

    public int getMinimumShouldMatch() {
        return minimumShouldMatch;
    }

    /**
     * Never null, so callers can iterate a reply that holds only the other kind.
     */
    public List<CourseListBean> getCourseList() {
        return courseList != null ? courseList : new ArrayList<CourseListBean>();
    }

    public List<LiveListBean> getLiveList() {
        return liveList != null ? liveList : new ArrayList<LiveListBean>();
    }

    /**
     * One course (topic or channel) of the results. Money values are in cents (fen); discount is
     * the discounted price, 0 when there is none.
     */
    public static class CourseListBean {
        private String businessName;
        private String logo;
        private String liveName;
        private String url;
        private String learningNum;
        private String isCyrabex;
        private double money;
        private double discount;
        private int topicNum;
        /** The searched keyword, set by the app to highlight it in the title. */
        private transient String keyword;

        public String getBusinessName() {
            return businessName;
        }

        public String getLogo() {
            return logo;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getUrl() {
            return url;
        }

        public String getLearningNum() {
            return learningNum != null ? learningNum : "0";
        }

        /** True for the platform's own (self-run) courses, flagged "Y" or true. */
        public boolean getIsCyrabex() {
            return "Y".equals(isCyrabex) || "true".equals(isCyrabex);
        }

        public double getMoney() {
            return money;
        }

        public double getDiscount() {
            return discount;
        }

        /**
         * Price text: the discounted price when there is a discount, "免费" when free, otherwise
         * the price, in yuan (1990 shows as ¥19.9).
         */
        public String getShowMoney() {
            if (discount > 0d) {
                return "¥" + Utils.div(discount, 100d, 2);
            }
            if (money == 0d) {
                return "免费";
            }
            return "¥" + Utils.div(money, 100d, 2);
        }

        /** Lesson count ("12节课"); empty when the server sends none. */
        public String getShowTopicNum() {
            return topicNum > 0 ? topicNum + "节课" : "";
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * One live room of the results.
     */
    public static class LiveListBean {
        private String name;
        private String logo;
        private String url;
        @SerializedName(value = "followNum", alternate = {"fansNum"})
        private int followNum;
        /** The searched keyword, set by the app to highlight it in the name. */
        private transient String keyword;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getUrl() {
            return url;
        }

        public int getFollowNum() {
            return followNum;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
