/*
 * Holds list item view-type codes, paging and request-mode constants, and a map from each item
 * code to its layout resource. The codes in Page and ITEM are the same numbers, 100 to 109, so a
 * code from either group finds its layout in layoutmaps.
 */
package com.zenvalor.live.manager;

import com.zenvalor.live.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据布局管理类
 */

public interface LayoutsManager {

    /**
     * 布局大类型
     * 例如视频页面
     * 例如C端首页
     */
    interface VIEW {
        /**
         * 布局页面
         */
        interface Page {
            // 视频页面
            interface VIDEO_ITEM {
                // 顶部标题
                int VIDEO_TITLE = 100;
                // 全部课程
                int VIDEO_ALL_COURSES = 101;
                // 此类课程
                int VIDEO_COURSES_ITEM = 102;
            }

            /**
             * Search item codes continue on from the video codes, so all ten stay distinct keys in
             * layoutmaps.
             */
            interface SEARCH_ITEM {
                // 热门
                int SEARCH__HOT_CLASS = 103;
                // 历史搜索
                int SEARCH__HISTORY_CLASS = 104;
                // 大咖专区 Tag
                int SEARCH__TAG_ITEM = 105;
                // 每一个item
                int SEARCH__LIST_ITEM = 106;
                // 搜索出来 每个slide的Live
                int SEARCH__LIVE_ITEM = 107;
                // 无结果
                int SEARCH__EMPTY_ITEM = 108;
                // 无结果
                int SEARCH__EMPTY_TAG = 109;
            }


        }

        // 样式标识 用于返回Models里面
        interface ITEM {
            /**
             * Each value must stay equal to its Page counterpart, or lookups using Page codes will
             * not find a layout.
             */
            int video_title = 100;
            int video_all_courses = 101;
            int video_course_item = 102;
            int search_hot_class = 103;
            int search_history_class = 104;
            int search_tag_item = 105;
            int search_list_item = 106;
            int search_live_item = 107;
            int search_empty_item = 108;
            int search_empty_tag = 109;
        }
    }

    //PAGE_SIZE:每页显示个数， GRID_COL ：九宫格个数
    int PAGE_SIZE = 20, GRID_COL = 12;

    /**
     * Tells a request's reason apart: default load, refresh, or loading the next page.
     */
    int HTTP_REQUEST_DEFAULT = 1;
    int HTTP_REQUEST_REFRESH = 2;// 刷新数据
    int HTTP_REQUEST_LOAD_MORE = 3;// 加载更多

    // 布局关联
    Map<Integer, Integer> layoutmaps = new HashMap<Integer, Integer>() {{
        // Keys are ITEM codes; any code missing from this map has no layout to look up.
        put(VIEW.ITEM.video_title, R.layout.item_db_video_title);
        put(VIEW.ITEM.video_all_courses, R.layout.item_db_video_all_courses);
        put(VIEW.ITEM.video_course_item, R.layout.item_db_video_courses);
        // Hot and history codes share one layout resource but stay separate view types.
        put(VIEW.ITEM.search_hot_class, R.layout.item_db_search_class);
        put(VIEW.ITEM.search_history_class, R.layout.item_db_search_class);
        put(VIEW.ITEM.search_tag_item, R.layout.item_db_search_tag);
        put(VIEW.ITEM.search_list_item, R.layout.item_db_search_list_item);
        put(VIEW.ITEM.search_live_item, R.layout.item_db_search_live_item);
        put(VIEW.ITEM.search_empty_item, R.layout.item_db_search_empty_item);
        put(VIEW.ITEM.search_empty_tag, R.layout.item_db_search_empty_tag);
    }};

}
