// Stands in for android.databinding.DataBinderMapper, which the data binding compiler generates per
// app (it is in no artifact). DataBindingUtil of com.android.databinding:library 1.3.1 creates one
// and asks it for the binding class of a layout. The table below pairs each layout with its class
// in com.zenvalor.live.databinding. Classes and layout ids are looked up by name when first asked
// for, so a layout the build does not carry is skipped.
package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class DataBinderMapper {

    private static final String BINDING_PACKAGE = "com.zenvalor.live.databinding.";

    private static final String LAYOUT_CLASS = "com.zenvalor.live.R$layout";

    /** Layout name, binding class name. */
    private static final String[][] LAYOUTS = {
        {"activity_audio_comment", "ActivityAudioCommentBinding"},
        {"activity_channel_download", "ActivityChannelDownloadBinding"},
        {"activity_feed_detail", "ActivityFeedDetailBinding"},
        {"activity_publish_dynamic", "PublishDynamicBinding"},
        {"activity_publish_dynamic_old", "PublishDynamicOldBinding"},
        {"activity_select_dynamic_type", "SelectDynamicTypeBinding"},
        {"activity_simpleplay_comment", "SimpleplayCommentBinding"},
        {"activity_training_camp", "TrainingCampBinding"},
        {"activity_weibo_bind_wechat", "WeiboBindWechatBinding"},
        {"fragment_audio", "FragmentAudioBinding"},
        {"fragment_class_mode", "FragmentClassModeBinding"},
        {"fragment_comment", "FragmentCommentBinding"},
        {"fragment_feed", "FragmentFeedBinding"},
        {"fragment_message_feed", "FragmentMessageFeedBinding"},
        {"fragment_minimal_mode", "FragmentMinimalModeBinding"},
        {"fragment_search_list", "FragmentSearchListBinding"},
        {"fragment_select_feed_type", "FragmentSelectFeedTypeBinding"},
        {"fragment_video_detail", "FragmentVideoDetailBinding"},
        {"fragment_video_main", "FragmentVideoMainBinding"},
        {"item_as", "ItemAsBinding"},
        {"item_buy_listen_book", "ItemBuyListenBookBinding"},
        {"item_camp_answer", "ItemCampAnswerBinding"},
        {"item_camp_image", "ItemCampImageBinding"},
        {"item_collect_listen_book", "ItemCollectListenBookBinding"},
        {"item_db_search_class", "ItemDbSearchClassBinding"},
        {"item_db_search_empty_item", "ItemDbSearchEmptyItemBinding"},
        {"item_db_search_empty_tag", "ItemDbSearchEmptyTagBinding"},
        {"item_db_search_list_item", "ItemDbSearchListItemBinding"},
        {"item_db_search_live_item", "ItemDbSearchLiveItemBinding"},
        {"item_db_video_all_courses", "VideoAllCoursesBinding"},
        {"item_db_video_courses", "VideoCoursesBinding"},
        {"item_db_video_title", "VideoTitleBinding"},
        {"item_downloading_listen", "DownloadingListenBinding"},
        {"item_feed_detail_comment", "FeedDetailCommentBinding"},
        {"item_free_class_first", "FreeClassFirstBinding"},
        {"item_free_class_others", "ItemFreeClassOthersBinding"},
        {"item_home_listen_book", "ItemHomeListenBookBinding"},
        {"item_live_feed", "ItemLiveFeedBinding"},
        {"item_msg_reply", "ItemMsgReplyBinding"},
        {"item_select_dynamic_type", "ItemSelectDynamicTypeBinding"},
        {"item_my_listen_book", "ItemMyListenBookBinding"},
        {"item_public_class", "ItemPublicClassBinding"},
        {"item_public_class2", "ItemPublicClass2Binding"},
        {"item_publish_class_head", "ItemPublishClassHeadBinding"},
        {"item_publish_class_head2", "ItemPublishClassHead2Binding"},
        {"item_recently_listen_book", "ItemRecentlyListenBookBinding"},
        {"item_select_dynamic_type", "ItemSelectDynamicTypeBinding"},
        {"item_topic_comment", "ItemTopicCommentBinding"},
        // merge layout with two roots
        {"layout_audio_play", "ItemVoiceBinding"},
        {"layout_new_follow", "LayoutNewFollowBinding"},
        {"layout_new_homepage_dujia", "LayoutNewHomepageDujiaBinding"},
        {"layout_new_homepage_jingxuan", "LayoutNewHomepageJingxuanBinding"},
    };

    /**
     * Variable names by id, as the binding classes number them in setVariable. Layouts reuse ids
     * for different variables, so some ids carry more than one name.
     */
    private static final String[] VARIABLE_NAMES = {
        "_all",
        "campAnswer",
        "model/topic/topicDetail/course/liveItem/title",
        "bean",
        "comment/consultModel/feedModel",
        "keyword",
        "presenter/clickHandler/timeFormatter",
        "model/publicClass",
        "reply/replyModel",
        "spreadModel",
        "currentTime",
    };

    /** Layout id to layout name, filled on first use. */
    private Map<Integer, String> mLayoutNames;

    /** Layout name to layout id, filled on first use. */
    private Map<String, Integer> mLayoutIds;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layoutName = layoutNames().get(layoutId);
        if (layoutName == null) {
            return null;
        }
        Object tag = view.getTag();
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        return create(layoutName, View.class, bindingComponent, view);
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        String layoutName = layoutNames().get(layoutId);
        if (layoutName == null || views == null || views.length == 0) {
            return null;
        }
        Object tag = views[0].getTag();
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        return create(layoutName, View[].class, bindingComponent, views);
    }

    /** The layout id for a root tag such as "layout/item_as_0", or 0 when it is not bound. */
    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        int end = tag.lastIndexOf('_');
        if (end <= "layout/".length()) {
            return 0;
        }
        Integer id = layoutIds().get(tag.substring("layout/".length(), end));
        return id == null ? 0 : id;
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= VARIABLE_NAMES.length) {
            return null;
        }
        return VARIABLE_NAMES[id];
    }

    private ViewDataBinding create(String layoutName, Class<?> rootType, DataBindingComponent bindingComponent,
            Object root) {
        String className = null;
        for (String[] entry : LAYOUTS) {
            if (entry[0].equals(layoutName)) {
                className = BINDING_PACKAGE + entry[1];
                break;
            }
        }
        if (className == null) {
            return null;
        }
        try {
            Class<?> bindingClass = Class.forName(className);
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, rootType);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            // Reflection wraps anything the binding's constructor throws in
            // InvocationTargetException. Unwrapping rethrows its own RuntimeException or Error, as
            // a direct constructor call in generated mapper code would.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + className, e);
        }
    }

    private synchronized Map<Integer, String> layoutNames() {
        if (mLayoutNames == null) {
            loadLayoutIds();
        }
        return mLayoutNames;
    }

    private synchronized Map<String, Integer> layoutIds() {
        if (mLayoutIds == null) {
            loadLayoutIds();
        }
        return mLayoutIds;
    }

    private void loadLayoutIds() {
        Map<Integer, String> names = new HashMap<>();
        Map<String, Integer> ids = new HashMap<>();
        Class<?> layoutClass;
        try {
            layoutClass = Class.forName(LAYOUT_CLASS);
        } catch (ClassNotFoundException e) {
            layoutClass = null;
        }
        if (layoutClass != null) {
            for (String[] entry : LAYOUTS) {
                try {
                    Field field = layoutClass.getField(entry[0]);
                    int id = field.getInt(null);
                    names.put(id, entry[0]);
                    ids.put(entry[0], id);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // layout not in this build
                }
            }
        }
        mLayoutNames = names;
        mLayoutIds = ids;
    }
}
