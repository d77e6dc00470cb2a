/*
 * Feeds a RecyclerView for a live room's home page as three stacked sections. First comes a run of
 * header rows whose view types are read straight from mLiveItemTypeList. Then come up to five
 * series (channel) courses under a title row, then up to five single (topic) courses under a title
 * row. getItemCount, getItemViewType, dealTitleHolder and dealItemHolder each recompute the same
 * section boundaries from the three list sizes, so they must be changed together. Header rows
 * reuse holder instances supplied by the caller, while title and course rows are built on demand;
 * clicks reach one OnItemClickListener through model objects stored as view tags.
 */
package com.zenvalor.live.ui.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.LiveHomeBanner;
import com.zenvalor.live.model.live.ChannelListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveBannerHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseTitleHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveDynamic;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveHeaderHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveJumpTabHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveNewOperateHolder;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.TimeUtil;

import java.util.List;

public class NewLiveHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: the header codes are whatever integers the caller puts in liveTypeList,
     * while TYPE_TITLE and TYPE_ITEM are assigned by getItemViewType for the course sections.
     */
    public static final int TYPE_LIVE=0;
    public static final int TYPE_BANNER=1;
    public static final int TYPE_TAB=2;
    public static final int TYPE_OPERATE=3;
    public static final int TYPE_DYNAMIC=4;
    public static final int TYPE_TITLE=5;
    public static final int TYPE_ITEM=6;
    /**
     * Cap on course rows per section; a longer list shows only its first five entries and turns on
     * its title's "more" link.
     */
    private static final int MAX_ITEM_NUM=5;

    private Context mContext;

    private NewLiveHomeLiveHeaderHolder mNewLiveHomeLiveHeaderHolder;
    private NewLiveHomeLiveJumpTabHolder mNewLiveHomeLiveJumpTabHolder;
    private NewLiveHomeLiveDynamic mNewLiveHomeLiveDynamic;
    private NewLiveHomeLiveNewOperateHolder mHomeLiveNewOperate;
    private NewLiveHomeLiveBannerHolder mLiveBannerHolder;

    private LiveHomeBanner qlBanner;

    /**
     * One view type per header row, in display order; its size is the position where the course
     * sections begin.
     */
    private List<Integer> mLiveItemTypeList;
    private List<ChannelListModel> mChannelCourseList;
    private List<TopicModel> mTopicCourseList;
    private String mLiveId;
    /**
     * Passed to every course row on bind; a change only reaches rows bound afterwards.
     */
    private boolean mIsHasPermission = false; //是否为直播间管理员
    private OnItemClickListener mOnItemClickListener;


    /**
     * The three lists are stored by reference, so caller changes to them show up in counts and
     * bindings once the adapter is notified; liveBannerHolder must be non-null because its banner
     * view is read here.
     */
    public NewLiveHomeAdapter(Context context,
                              NewLiveHomeLiveHeaderHolder newLiveHomeLiveHeaderHolder,
                              NewLiveHomeLiveJumpTabHolder newLiveHomeLiveJumpTabHolder,
                              NewLiveHomeLiveDynamic newLiveHomeLiveDynamic,
                              NewLiveHomeLiveNewOperateHolder homeLiveNewOperate,
                              NewLiveHomeLiveBannerHolder liveBannerHolder,
                              List<Integer> liveTypeList,
                              List<ChannelListModel> channelCourseList,
                              List<TopicModel> topicCourseList,
                              String liveId) {
        this.mContext = context;
        this.mNewLiveHomeLiveHeaderHolder = newLiveHomeLiveHeaderHolder;
        this.mNewLiveHomeLiveJumpTabHolder = newLiveHomeLiveJumpTabHolder;
        this.mNewLiveHomeLiveDynamic = newLiveHomeLiveDynamic;
        this.mHomeLiveNewOperate = homeLiveNewOperate;
        this.mLiveBannerHolder = liveBannerHolder;
        // mLoadDataOver is already set here because field initializers run before the constructor
        // body.
        qlBanner = new LiveHomeBanner(mLiveBannerHolder.getBanner(), liveId, mLoadDataOver);
        this.mLiveItemTypeList = liveTypeList;
        this.mChannelCourseList = channelCourseList;
        this.mTopicCourseList = topicCourseList;
        this.mLiveId = liveId;
    }

    /**
     * Forwarded to the banner built in the constructor.
     */
    public void setDefaultBg(String defaultBg) {
        if (qlBanner != null) {
            qlBanner.setDefaultBg(defaultBg);
        }
    }

    public void getBannerData() {
        if (qlBanner != null) {
            qlBanner.getBannerData();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Header cases return the one holder instance given to the constructor, so every request
        // for such a type gets the same object and item view; TYPE_TITLE and any unrecognised type
        // fall through to a new title holder.
        switch (viewType) {
            case TYPE_LIVE:
                viewHolder = mNewLiveHomeLiveHeaderHolder;
                break;
            case TYPE_BANNER:
                viewHolder = mLiveBannerHolder;
                break;
            case TYPE_TAB:
                viewHolder = mNewLiveHomeLiveJumpTabHolder;
                break;
            case TYPE_OPERATE:
                viewHolder = mHomeLiveNewOperate;
                break;
            case TYPE_DYNAMIC:
                viewHolder = mNewLiveHomeLiveDynamic;
                break;
            case TYPE_ITEM:
                // Each course row shares mOnClickListener, which decides what was clicked from the
                // model that dealItemHolder tags onto the item view.
                viewHolder = NewLiveHomeLiveCourseItemHolder.Buider(mContext, parent)
                        .setOnItemClick(mOnClickListener);
                break;
            default:
                viewHolder = NewLiveHomeLiveCourseTitleHolder.Builder(mContext, parent);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_LIVE:
                dealNormalHolder(holder);
                break;

            case TYPE_BANNER:
                dealNormalHolder(holder);
                break;

            case TYPE_TAB:
                dealNormalHolder(holder);
                break;

            // Operate, dynamic and title rows get a top margin; header, banner and tab rows keep
            // their own layout.
            case TYPE_OPERATE:
                dealTopHolder(holder);
                break;

            case TYPE_DYNAMIC:
                dealTopHolder(holder);
                break;

            case TYPE_TITLE:
                dealTopHolder(holder);
                dealTitleHolder(holder, position);
                break;
            case TYPE_ITEM:
                dealItemHolder(holder, position);
                break;

            default:
                break;
        }
    }

    /**
     * The cast holds for RecyclerView children, whose RecyclerView.LayoutParams extend
     * MarginLayoutParams; a view with no params yet gets full-width, wrap-height ones. The 16 is
     * in pixels, as layout margins are.
     */
    private void dealTopHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        if (marginLayoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        marginLayoutParams.topMargin = 16;
        holder.itemView.setLayoutParams(marginLayoutParams);
    }

    private void dealBottomHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        if (marginLayoutParams == null) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        marginLayoutParams.bottomMargin = 10;

        holder.itemView.setLayoutParams(marginLayoutParams);

    }

    private void dealTopAndBottomHolder(RecyclerView.ViewHolder holder) {
    }

    private void dealNormalHolder(RecyclerView.ViewHolder holder) {
    }


    /**
     * Only the row at mLiveItemTypeList.size() can be the series title, and only when series
     * courses exist; every other title row is the single-course title. Example: 3 header rows and
     * 7 series courses put the series title at 3, with "more" shown since 7 > 5.
     */
    private void dealTitleHolder(RecyclerView.ViewHolder holder, int position) {
        NewLiveHomeLiveCourseTitleHolder mLiveHomeLiveCourseTitleHolder = (NewLiveHomeLiveCourseTitleHolder) holder;
        if (position == mLiveItemTypeList.size()) {
            // 如果系列课数量大于0，显示系列课
            if (mChannelCourseList.size() > 0) {
                mLiveHomeLiveCourseTitleHolder.setCourseTitle("系列课")
                        .setIsShowMore(mChannelCourseList.size() > MAX_ITEM_NUM ? true : false)
                        .setHasMoreClick(onJumpChannelListClick);
            } else {
                mLiveHomeLiveCourseTitleHolder.setCourseTitle("单次课")
                        .setIsShowMore(mTopicCourseList.size() > MAX_ITEM_NUM ? true : false)
                        .setHasMoreClick(onJumpTopicListClick);
            }
        } else {
            // 只显示单次课
            mLiveHomeLiveCourseTitleHolder.setCourseTitle("单次课")
                    .setIsShowMore(mTopicCourseList.size() > MAX_ITEM_NUM ? true : false)
                    .setHasMoreClick(onJumpTopicListClick);
        }
    }

    /**
     * 查看更多课程列表点击事件（单次课）
     */
    View.OnClickListener onJumpTopicListClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click_topic_all();
        }
    };

    /**
     * 查看更多课程列表点击事件（系列课）
     */
    View.OnClickListener onJumpChannelListClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click_channel_all();
        }
    };

    //topic all
    @QLBehaviorTrac("click_topic_all")
    private void click_topic_all() {
        // 跳转到单次课列表
        if (mOnItemClickListener != null) {
            // 1 asks the listener to open the single-course list; click_channel_all sends 2 for
            // the series list.
            mOnItemClickListener.onJumpList(1);
        }
    }

    //channel all
    @QLBehaviorTrac("click_channel_all")
    private void click_channel_all() {
        // 跳转到系列课列表
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onJumpList(2);
        }
    }

    /**
     * 设置是否是直播间管理员
     *
     * @param isHasPermission
     */
    public void setHasPermission(boolean isHasPermission) {
        this.mIsHasPermission = isHasPermission;
    }

    /**
     * Maps an adapter position back to an index in the matching course list, using the same layout
     * as getItemViewType. Example: 3 header rows, 7 series and 2 single courses give series rows 4
     * to 8 (indexes 0 to 4), the single title at 9, and single rows 10 and 11 (indexes 0 and 1).
     */
    private void dealItemHolder(final RecyclerView.ViewHolder holder, int position) {

        NewLiveHomeLiveCourseItemHolder mLiveHomeLiveCourseItemHolder = (NewLiveHomeLiveCourseItemHolder) holder;
        mLiveHomeLiveCourseItemHolder.setIsShowControl(mIsHasPermission);
        int channelStartPosition = mLiveItemTypeList.size(); // 系列课起始position
        if (mChannelCourseList.size() > 0) {
            // Skip the series title row, which exists only when there are series courses.
            channelStartPosition += 1; // 系列课显示title固定
        }
        // The literal 5 equals MAX_ITEM_NUM, matching the cap used in getItemCount.
        int channelItemNum = mChannelCourseList.size() > MAX_ITEM_NUM ? 5 : mChannelCourseList.size();
        int topicTitlePosition = channelStartPosition + channelItemNum;  // 显示课程的title position

        //如果position >= titlePosition，说明为单次课数据，否则为系列课数据
        int currentPostion;
        // With no series courses, channelStartPosition and topicTitlePosition both equal the
        // header count, so after 3 headers position 4 maps to single-course index 0.
        if (position >= topicTitlePosition + 1) { // 单次课
            currentPostion = position - topicTitlePosition - 1; // 单次课下标
            // The bounds checks leave the holder as it was when the position no longer matches the
            // lists.
            if (currentPostion >= 0 && currentPostion < mTopicCourseList.size()) { // 防止有数据更改时发生数组越界异常
                TopicModel topicModel = mTopicCourseList.get(currentPostion);
                mLiveHomeLiveCourseItemHolder.itemView.setTag(R.id.live_home_tag, topicModel);
                String browseNum = topicModel.getBrowseNum();
                // An empty or null browse count is shown as zero.
                String num = "0次学习";
                if (!TextUtils.isEmpty(browseNum)) {
                    num = browseNum + "次学习";
                }

                topicModel.getStyle();

                String topStatus = topicModel.getStatus();// 课程状态
                // Start time shown as month-day hour:minute.
                String date = DateUtil.stampToDate(topicModel.getStartTime(), "MM-dd HH:mm");//单次课开课时间
                mLiveHomeLiveCourseItemHolder//
                        .setCourseName(topicModel.getTopic())//
                        .setCoursePic(topicModel.getBackgroundUrl())//
                        .setStudyNumText(num)//
                        .setDateOrNumMsg(date)//
                        .setCourseNum("单课")//
                        .setTopicModelTag(topicModel)//
                        .setOperateClick(onTopicListOperateClick) //
                        .setStyle(topicModel.getStyle())
                        .setTypeStatus(topicModel);

                // "plan" shows the scheduled state for the start time and "ended" hides the badge;
                // any other status counts as started.
                switch (topStatus) {
                    case "plan":

                        mLiveHomeLiveCourseItemHolder.setPlanState(topicModel.getStartTime());

                        break;

                    case "ended":
                        mLiveHomeLiveCourseItemHolder.setHideState();
                        break;

                    default:
                        //判断直播时长是否大于2小时，直播大于2小时，不显示标签，少于两小时显示直播中
                        if (TimeUtil.isMore2Hour(topicModel.getStartTime())) {
                            mLiveHomeLiveCourseItemHolder.setHideState();
                        } else {
                            mLiveHomeLiveCourseItemHolder.setBeginningState();
                        }
                        break;
                }
            }

        } else { // 系列课
            currentPostion = position - channelStartPosition; // 系列课下标
            if (currentPostion >= 0 && currentPostion < mChannelCourseList.size()) { // 防止有数据更改时发生数组越界异常
                // Series rows never show a date and always hide the state badge.
                ChannelListModel courBean = mChannelCourseList.get(currentPostion);
                mLiveHomeLiveCourseItemHolder.itemView.setTag(R.id.live_home_tag, courBean);
                mLiveHomeLiveCourseItemHolder.setCourseName(courBean.getName())//课程名
                        .setCoursePic(courBean.getHeadImage())//课程图片
                        .setStudyNumText(courBean.getLearningNum() + "次学习")//学习人次
                        .setDateOrNumMsg("")//
                        .setCourseNum(courBean.getTopicCount() + "课")//课程数量
                        .setData(courBean.getChargeType(), courBean.getChargeConfigs())
                        .setChannelModelTag(courBean)
                        .hideSign()
                        .setOperateClick(onChannelListOperateClick) //
                        .setHideState();

            }
        }
    }

    /**
     * 单次课课程列表操作
     */
    View.OnClickListener onTopicListOperateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Reads the course stored on the clicked view under new_live_topic; any other tag
                // value, including null, is ignored.
                Object object = v.getTag(R.id.new_live_topic);

                if (object != null && object instanceof TopicModel) {
                    mOnItemClickListener.onTopicOperate((TopicModel) object);
                }
            }
        }
    };

    /**
     * 系列课课程列表操作
     */
    View.OnClickListener onChannelListOperateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Same as the single-course handler, but for a ChannelListModel stored under
                // new_live_channel.
                Object object = v.getTag(R.id.new_live_channel);
                if (object != null && object instanceof ChannelListModel) {
                    mOnItemClickListener.onChannelOperate((ChannelListModel) object);
                }
            }
        }
    };

    /**
     * Completion callback given to the banner; nothing happens when banner loading finishes.
     */
    LiveHomeBanner.ILoadDataOver mLoadDataOver = new LiveHomeBanner.ILoadDataOver() {
        @Override
        public void loadDataOver() {

        }
    };


    /**
     * Header rows, plus for each non-empty course list one title row and at most MAX_ITEM_NUM
     * course rows. Example: 3 headers, 7 series and 2 single courses give 3 + (5 + 1) + (2 + 1) =
     * 12.
     */
    @Override
    public int getItemCount() {

        int count = 0;

        // 顶部固定类型
        count += mLiveItemTypeList.size();

        //标题type列表+数量type列表
        if (mChannelCourseList.size() > 0 && mChannelCourseList.size() <= MAX_ITEM_NUM) {
            count += mChannelCourseList.size() + 1;
        } else if (mChannelCourseList.size() > MAX_ITEM_NUM) {
            count += MAX_ITEM_NUM + 1;
        }

        //标题type列表+数量type列表
        if (mTopicCourseList.size() > 0 && mTopicCourseList.size() <= MAX_ITEM_NUM) {
            count += mTopicCourseList.size() + 1;
        } else if (mTopicCourseList.size() > MAX_ITEM_NUM) {
            count += MAX_ITEM_NUM + 1;
        }

        return count;
    }


    /**
     * 获取对应类型列表中的position所对应的viewType
     *
     * @param position position
     * @return viewType
     */
    @Override
    public int getItemViewType(int position) {

        // Any course-section position that is not a title row is a course item.
        int type = TYPE_ITEM;

        if (position < mLiveItemTypeList.size()) {
            type = mLiveItemTypeList.get(position);
        } else {
            int liveTypeSize = mLiveItemTypeList.size();
            int channelListSize = mChannelCourseList.size() > MAX_ITEM_NUM ? MAX_ITEM_NUM : mChannelCourseList.size();
            int topicListSize = mTopicCourseList.size() > MAX_ITEM_NUM ? MAX_ITEM_NUM : mTopicCourseList.size();

            // With both lists present, titles sit at the header count and one past the shown
            // series rows. Example: 3 headers and 7 series put titles at 3 and 3 + 5 + 1 = 9.
            if (channelListSize > 0 && topicListSize > 0) { // 既有系列课也有单次课
                // 系列课标题
                if (position == liveTypeSize) {
                    type = TYPE_TITLE;
                    // 单次课标题
                } else if (position == liveTypeSize + channelListSize + 1) {
                    type = TYPE_TITLE;
                }
            } else {
                // 系列课标题
                if (position == liveTypeSize && channelListSize > 0) {
                    type = TYPE_TITLE;
                    // 单次课标题
                } else if (position == liveTypeSize) {
                    type = TYPE_TITLE;
                }
            }

        }

        return type;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the TopicModel or ChannelListModel that dealItemHolder set on this item
            // view; anything else is ignored.
            Object object = v.getTag(R.id.live_home_tag);

            if (object instanceof TopicModel) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTopicClick((TopicModel) object);
                }

            } else if (object instanceof ChannelListModel) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChannelClick((ChannelListModel) object);
                }

            }
        }
    };


    /**
     * Callbacks for the page owner: a row click opens a course, the operate control acts on it,
     * and onJumpList receives 1 for the single-course list or 2 for the series list.
     */
    public interface OnItemClickListener {
        void onTopicClick(TopicModel topicModel);

        void onChannelClick(ChannelListModel channelListModel);

        void onTopicOperate(TopicModel topicModel);

        void onChannelOperate(ChannelListModel channelListModel);

        void onJumpList(int listType);
    }

}
