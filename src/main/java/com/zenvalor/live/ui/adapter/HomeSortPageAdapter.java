/*
 * Renders a mixed home-page list in which each HomeSortMultModel's style number picks the row
 * type. Styles map to two course-card layouts built by NewLiveHomeLiveCourseItemHolder and a
 * section header built by NewLiveHomeLiveStyle3Holder. Course cards carry their HomePageItemModel
 * as a view tag. One shared click listener reads that tag to log a Umeng event, store the business
 * id in StaticValue and navigate through QLUtil.homepageClickItem. getItem exposes the underlying
 * model at a position to outside callers.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.TestBugLog;
import com.zenvalor.live.aop.internal.StaticValue;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.HomePageStyle3ItemModel;
import com.zenvalor.live.model.homepage.HomeSortMultModel;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveStyle3Holder;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

public class HomeSortPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * These values must match what HomeSortMultModel.getStyle returns, since getItemViewType
     * passes the style through unchanged.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NORMAL2 = 1;
    public static final int TYPE_TITLE_STYLE3 = 2;


    private List<HomeSortMultModel> mData;
    private final Context mContext;

    /**
     * Shared by every course holder; it learns which item was tapped only from the tag that
     * dealNorm sets, so a view without a HomePageItemModel tag only records the analytics event.
     */
    private AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {
        @Override
        @TestBugLog
        public void onCollectionClick(View view) {

            //标签用户行为 首页推荐
            MobclickAgent.onEvent(mContext, "home_recommend");

            Object tag = view.getTag(R.id.tag_collection);
            if (tag instanceof HomePageItemModel) {
                HomePageItemModel itemModel = (HomePageItemModel) tag;
                // The business id is stored in StaticValue before navigation runs.
                StaticValue.id = itemModel.getBusinessId();
                QLUtil.homepageClickItem(mContext, itemModel.getType(), itemModel.getBusinessId(), itemModel.getUrl());
            }
        }
    };


    public HomeSortPageAdapter(List<HomeSortMultModel> data, Context context) {
        mData = data;
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Unknown styles fall back to the first course layout, but onBindViewHolder's default
        // branch binds nothing, so such rows are created without being filled with item data.
        switch (viewType) {
            case TYPE_NORMAL: {
                holder = NewLiveHomeLiveCourseItemHolder.Buider(mContext, parent).setOnItemClick(mClickListener);
                break;
            }
            case TYPE_NORMAL2: {
                holder = NewLiveHomeLiveCourseItemHolder.Buider2(mContext, parent).setOnItemClick(mClickListener);
                break;
            }
            case TYPE_TITLE_STYLE3: {
                holder = NewLiveHomeLiveStyle3Holder.Builder(mContext, parent);
                break;
            }
            default: {
                holder = NewLiveHomeLiveCourseItemHolder.Buider(mContext, parent).setOnItemClick(mClickListener);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list.
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getStyle();
    }


    /**
     * Binds both course layouts, which differ only in the holder builder used; the tag set here is
     * what mClickListener reads on click.
     */
    private void dealNorm(RecyclerView.ViewHolder holder, int position) {
        HomePageItemModel mine_courseItemModel = mData.get(position).getItemModel();
        NewLiveHomeLiveCourseItemHolder myCourseHolder = (NewLiveHomeLiveCourseItemHolder) holder;
        myCourseHolder.itemView.setTag(R.id.tag_collection, mine_courseItemModel);
        myCourseHolder.setCourseName(mine_courseItemModel.getBusinessName()).
                setCoursePic(mine_courseItemModel.getLogo())
                .setHideState().setIsShowControl(false)
                .setTypePrice(mine_courseItemModel.getMoney(), mine_courseItemModel.getDiscount());

        String learn_num;
        // Counts above 10000 go through Utils.div2 with divisor 10000.0 and 1 as the last
        // argument, then get 万 appended. 10000 itself and anything below print as the plain
        // number, e.g. 9800 shows as 9800次学习.
        if (mine_courseItemModel.getLearningNum() > 10000) {
            learn_num = Utils.div2(mine_courseItemModel.getLearningNum(), 10000.0, 1) + "万";
        } else {
            learn_num = mine_courseItemModel.getLearningNum() + "";
        }

        // Only the "channel" type shows a lesson count, as topicNum followed by 课; any other type,
        // including null, shows 单课. Comparing from the literal keeps a null type from throwing.
        if ("channel".equals(mine_courseItemModel.getType())) {
            String topic_num = mine_courseItemModel.getTopicNum() + "课";
            myCourseHolder.setDateOrNumMsg(mine_courseItemModel.getLiveName()).setCourseNum(topic_num).setStudyNumText(learn_num + "次学习");
        } else {
            myCourseHolder.setDateOrNumMsg(mine_courseItemModel.getLiveName()).setCourseNum("单课").setStudyNumText(learn_num + "次学习");
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_NORMAL: {
                dealNorm(holder, position);
                break;
            }
            case TYPE_NORMAL2: {
                dealNorm(holder, position);
                break;
            }
            case TYPE_TITLE_STYLE3: {
                HomePageStyle3ItemModel mine_style3ItemModel = mData.get(position).getStyle3ItemModel();
                NewLiveHomeLiveStyle3Holder style3Holder = (NewLiveHomeLiveStyle3Holder) holder;
                // The margin is written on every bind because a recycled header holder can move
                // between the first and later positions: position 0 gets 20dp above it and all
                // others 40dp, converted to pixels by DensityUtil.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) style3Holder.itemView.getLayoutParams();
                if (position != 0) {
                    layoutParams.topMargin = DensityUtil.dip2px(style3Holder.itemView.getContext(), 40f);
                } else {
                    layoutParams.topMargin = DensityUtil.dip2px(style3Holder.itemView.getContext(), 20f);
                }
                style3Holder.itemView.setLayoutParams(layoutParams);
                style3Holder.setData(mine_style3ItemModel.getName(), mine_style3ItemModel.getDesc());
                break;
            }
            default: {

                break;
            }
        }
    }


    /**
     * Returns the item model for TYPE_NORMAL rows and the header model for TYPE_TITLE_STYLE3 rows;
     * TYPE_NORMAL2 and unknown styles yield null.
     */
    public Object getItem(int position) {
        Object item = null;
        switch (getItemViewType(position)) {
            case TYPE_NORMAL: {
                item = handelNormalItem(position);
                break;
            }
            case TYPE_TITLE_STYLE3: {
                item = handelStyle3Item(position);
                break;
            }
        }
        return item;
    }


    private Object handelNormalItem(int position) {
        if (mData.size() > 0 || position < mData.size()) {
            return mData.get(position).getItemModel();
        } else {
            return null;
        }
    }


    /**
     * Called by getItem only for rows whose style is TYPE_TITLE_STYLE3.
     */
    private Object handelStyle3Item(int position) {
        if (mData.size() > 0 || position < mData.size()) {
            return mData.get(position).getStyle3ItemModel();
        } else {
            return null;
        }

    }


}
