/*
 * Describes one section of a home page list. A type string decides which row layout the section
 * uses, and parentType can be mapped the same way. Depending on that type, the section carries a
 * different payload: the generic courses list, a free listen model, banners, news courses or a
 * book subject. getItemViewType turns a type string into an int view type, and getParentType
 * reuses the same mapping for parentType.
 */
package com.zenvalor.live.model.homepage;

import android.text.TextUtils;

import com.zenvalor.live.model.BasePublicClassModel;
import com.zenvalor.live.model.FreePublicModel;
import com.zenvalor.live.model.HomeListenBookListBean;
import com.zenvalor.live.model.PublicClassModel;
import com.zenvalor.live.model.news.NewsCourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * T only fixes the element type of courses; every other payload field has a fixed type whatever T
 * is.
 */
public class ReginModel<T> {

    private String code;

    private String name;

    private String type;

    /**
     * Stored as a string but read back as an int through getParentType, never as the raw string.
     */
    private String parentType;

    private String image;

    private List<T> courses;

    private boolean change;

    //首页类型
    public static final String ZONE_LIST = "zone_list";

    public static final String NIGHT_CHAT = "nightchat";

    public static final String EXCLUSIVE = "exclusive";

    public static final String EXCLUSIVE1 = "exclusive1";

    public static final String HOT_LIVE = "hot_live";

    public static final String MASTER = "master";

    public static final String MORE_MASTER = "more_master";

    public static final String MASTER_NORMAL = "master_normal";

    public static final String RECOMMEND = "recommend";

    public static final String CLASSIFY = "classify";

    public static final String MORE = "more";

    public static final String SELECT = "select";

    public static final String SEPARATE = "separate";

    public static final String XING_QU = "interest";

    public static final String BANNER = "banner";

    public static final String BOUTIQUE = "boutique";

    public static final String TITLE = "title";

    public static final String TITLE_HAVE_MORE = "title_have_more";

    public static final String TITLE_XINGQU = "title_xingqu";

    public static final String NORMAL = "normal";

    public static final String JIAO_NANG = "jiaonang";

    public static final String FREE_CLASS = "freePublic";

    public static final String NEWS = "news";

    public static final String HOME_TAB = "home_tab";

    public static final String BOOK = "book";

    public static final String TITLE_NO_PADDING_BOTTOM = "title_no_padding_bottom";
    /**
     * A section holds several payload fields at once; which one a caller reads is expected to
     * follow the section's type rather than any check here.
     */
    private BasePublicClassModel<PublicClassModel> freeListen;

    private FreePublicModel freePublicCourse; //免费听课的专用Model

    private String secondName; //2级的名字

    private List<BannerModel> banners; //banner Models

    private List<NewsCourseBean> newsCourseList;

    private HomeListenBookListBean bookSubject;//听书主题

    public int getItemViewType() {
        // A null or unknown type gives 12, the fallback view type.
        return getItemViewType(this.type);
    }

    /**
     * Each branch calls equals on a constant, so a null argument matches nothing and falls through
     * to 12. The order of branches does not matter, because every constant is a distinct string.
     * Both exclusive and exclusive1 give 5. NORMAL has no branch of its own and so also ends at
     * 12, which no string is mapped to explicitly. Examples: "banner" gives 1, "title_xingqu"
     * gives 15 and "book" gives 25. A new type needs its own branch here, with an int the list
     * adapter knows.
     */
    private int getItemViewType(String type) {
        if (BANNER.equals(type)) {
            return 1;
        } else if (ZONE_LIST.equals(type)) {
            return 2;
        } else if (NIGHT_CHAT.equals(type)) {
            return 3;
        } else if (BOUTIQUE.equals(type)) {
            return 4;
        } else if (EXCLUSIVE.equals(type) || EXCLUSIVE1.equals(type)) {
            return 5;
        } else if (MASTER.equals(type)) {
            return 6;
        } else if (RECOMMEND.equals(type)) {
            return 7;
        } else if (CLASSIFY.equals(type)) {
            return 8;
        } else if (SELECT.equals(type)) {
            return 9;
        } else if (SEPARATE.equals(type)) {
            return 10;
        } else if (TITLE.equals(type)) {
            return 11;
        } else if (MORE.equals(type)) {
            return 13;
        } else if (XING_QU.equals(type)) {
            return 14;
        } else if (TITLE_XINGQU.equals(type)) {
            return 15;
        } else if (TITLE_NO_PADDING_BOTTOM.equals(type)) {
            return 16;
        } else if (MORE_MASTER.equals(type)) {
            return 17;
        } else if (MASTER_NORMAL.equals(type)) {
            return 18;
        } else if (JIAO_NANG.equals(type)) {
            return 19;
        } else if (HOT_LIVE.equals(type)) {
            return 20;
        } else if (FREE_CLASS.equals(type)) {
            return 21;
        } else if (TITLE_HAVE_MORE.equals(type)) {
            return 22;
        } else if (TextUtils.equals(HOME_TAB, type)) {
            return 23;
        } else if (TextUtils.equals(NEWS, type)) {
            return 24;
        } else if (TextUtils.equals(BOOK, type)) {
            return 25;
        }
        // Default view type for null, NORMAL and any unrecognised string.
        return 12;
    }

    public int getParentType() {
        // Null or empty gives 0, a value the mapping never returns, so callers can tell that no
        // parent is set. A nonempty unknown parentType goes through the mapping and gives 12. For
        // example, "master" gives 6.
        return TextUtils.isEmpty(this.parentType) ? 0 : getItemViewType(this.parentType);
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<T> getCourses() {
        return courses;
    }

    public void setCourses(List<T> courses) {
        this.courses = courses;
    }

    public BasePublicClassModel<PublicClassModel> getFreeListen() {
        return freeListen;
    }

    public void setFreeListen(BasePublicClassModel<PublicClassModel> freeListen) {
        this.freeListen = freeListen;
    }

    public FreePublicModel getFreePublicCourse() {
        return freePublicCourse;
    }

    public void setFreePublicCourse(FreePublicModel freePublicCourse) {
        this.freePublicCourse = freePublicCourse;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

    public List<NewsCourseBean> getNewsCourseList() {
        // Creates and stores an empty list on first access, so this getter never returns null, and
        // items added to the returned list stay on this object. After setNewsCourseList(null), the
        // next call creates a fresh empty list again.
        if(newsCourseList == null){
            newsCourseList = new ArrayList<>();
        }
        return newsCourseList;
    }

    public void setNewsCourseList(List<NewsCourseBean> newsCourseList) {
        this.newsCourseList = newsCourseList;
    }

    public HomeListenBookListBean getBookSubject() {
        return bookSubject;
    }

    public void setBookSubject(HomeListenBookListBean bookSubject) {
        this.bookSubject = bookSubject;
    }
}
