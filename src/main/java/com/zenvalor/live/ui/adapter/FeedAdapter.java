/*
 * Feeds a RecyclerView whose row 0 is a header and whose later rows show FeedModel items, so feed
 * row n maps to mData index n - 1. The header holds a horizontal list of followed entries driven
 * by the inner TopViewAdapter, an unread-message badge, and a failure panel chosen by
 * loadFollowFailed. Callers push data in through addData, setFollowData, setFollowError and
 * setUnReadMsg, and each one decides whether to refresh the whole list, row 0 or only the inner
 * list. One AudioPlayPresenter is shared by every feed row and is stopped when data is added or
 * onPause runs.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.ui.activity.MessageCenterActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.widget.ItemNewFollowView;
import com.zenvalor.live.widget.recyclerView.HorSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the 'go follow' cell in TopViewAdapter. It has the same value 2 as the feed-row
     * type returned by getItemViewType, but each adapter reads only its own types.
     */
    private static final int TO_FOLLOW = 2;
    static final int TOP_VIEW = 1;
    protected FeedPresenter presenter;
    private UnReadMsgModel unReadMsg;
    protected Context mContext;
    /**
     * Read by TopViewAdapter to pick its row count; when false, the inner list has exactly one
     * row.
     */
    boolean isShowToFollow = true;
    /**
     * Server time passed to each feed row in bind; it only reaches rows bound after setSystime is
     * called.
     */
    protected long systime;
    private boolean isLiveFeed;

    protected List<FeedModel> mData = new ArrayList<>();
    private List<AttentionModel.Entity> mFollowList = new ArrayList<>();
    /**
     * Expand state per item, keyed by FeedModel, so a row keeps its SpreadModel when it is
     * recycled and rebound; it is cleared together with mData in clearData.
     */
    private HashMap<FeedModel, ItemNewFollowView.SpreadModel> mSpreadMap = new HashMap<>();
    private AudioPlayPresenter audioDownloadPlayHelper;//播放音频帮助类
    protected TopViewAdapter topViewAdapter;
    /**
     * Set by setFollowError and cleared by setFollowData; while true, the header shows fail_ui in
     * place of its content.
     */
    private boolean loadFollowFailed;

    /**
     * Drops incoming items whose id already exists in mData, appends the rest and stops any
     * playing audio. It calls no notify method, so the caller must refresh the adapter for new
     * rows to appear.
     */
    public void addData(List<FeedModel> list) {
        deletRepeat(list);
        mData.addAll(list);

        if (audioDownloadPlayHelper != null) {
            audioDownloadPlayHelper.stopCurrent();
        }

    }

    /**
     * Replaces the followed list unless the new one has the same size and the same ids in the same
     * order. Example: old ids [a, b] and new [a, b] return early with no inner refresh, while new
     * [b, a] or [a] replace the list and refresh TopViewAdapter. A null list empties the followed
     * list.
     */
    public void setFollowData(List<AttentionModel.Entity> list) {
        boolean isSame = false;
        if (list != null) {

            // Every position is compared, with no break on the first mismatch. A difference in
            // size skips the check and always counts as a change.
            if (list.size() == mFollowList.size()) {
                isSame = true;
                for (int i = 0; i < list.size(); i++) {
                    if (!mFollowList.get(i).getId().equals(list.get(i).getId())) {
                        isSame = false;
                    }
                }
                // For an identical list after a failure, the flag is cleared and the whole adapter
                // is refreshed, so the header drops its failure panel before the early return.
                if (loadFollowFailed) {
                    loadFollowFailed = false;
                    notifyDataSetChanged();
                }
                if (isSame) {
                    return;
                }
            }

        }
        mFollowList.clear();
        if (list != null) {
            mFollowList.addAll(list);
        }
        // topViewAdapter is created together with the header holder, so it stays null until row 0
        // has been created once.
        if (topViewAdapter != null) {
            topViewAdapter.notifyDataSetChanged();
        }

        // Rebinds only row 0, so the header swaps fail_ui back for its content.
        if (loadFollowFailed) {
            loadFollowFailed = false;
            notifyItemChanged(0);
        }

    }

    /**
     * Marks the follow load as failed and rebinds the header, which then shows fail_ui.
     */
    public void setFollowError() {
        loadFollowFailed = true;
        notifyItemChanged(0);
    }

    public FeedAdapter(Context context, FeedPresenter presenter) {
        this.mContext = context;
        this.presenter = presenter;
        // Maps an audio state change back to a feed row. The item is found by reference identity
        // of its NewTopicMessageModel, and its row is pos + 1 because of the header. Example: a
        // match at mData index 3 refreshes row 4, and no match refreshes everything.
        AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel> itemChangeListener = new AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel>() {
            @Override
            public void notifyItemChanged(NewTopicMessageModel model) {
                int pos = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getNewTopicMessageModel() == model) {
                        pos = i;
                        break;
                    }
                }

                if (pos == -1) {
                    notifyDataSetChanged();
                } else {
                    FeedAdapter.this.notifyItemChanged(pos + 1);
                }

            }


            @Override
            public void removeItem(NewTopicMessageModel model) {

            }
        };
        audioDownloadPlayHelper = new AudioPlayPresenter(context, "10001000", itemChangeListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Creating the header builds the inner horizontal list and a new TopViewAdapter that
        // replaces the field, so later follow updates reach whichever header was created last.
        if (TOP_VIEW == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_feed_top, parent, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(mContext, view);
            // The live-feed variant swaps which divider line is shown.
            if (isLiveFeed) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
                view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            RecyclerView recyclerView = holder.getView(R.id.recy_follow);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new HorSpaceItemDecoration(DensityUtil.dip2px(mContext, 9)).setLeftRightPaddingFull(true));
            topViewAdapter = new TopViewAdapter();
            final TextView unReadView = holder.getView(R.id.tv_hasNewFeed);
            // On tap, the listener reports the click to ClickAspect and opens the message center.
            // A delayed UI-thread task then hides the badge, posts unReadMsg on EventBus and
            // clears it. The post reads unReadMsg when the task runs, not when the tap happens.
            unReadView.setOnClickListener(new View.OnClickListener() {
                // join point passed to ClickAspect
                private JoinPoint.StaticPart clickPart;

                {
                    // Built once per listener instance: a static description of this onClick
                    // signature, reused for every JoinPoint a click creates.
                    Factory factory = new Factory("FeedAdapter.java", getClass());
                    clickPart = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.adapter.FeedAdapter$2", "android.view.View", "v",
                                    "", "void"), 155);
                }

                @Override
                public void onClick(View v) {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    ClickAspect.aspectOf().click(joinPoint, v);
                    MessageCenterActivity.startThisActivity(mContext);
                    MyApplication.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (unReadView!=null)
                            unReadView.setVisibility(View.GONE);
                            EventBus.getDefault().post(unReadMsg);
                            unReadMsg = null;
                        }
                    }, 200);
                }
            });
            recyclerView.setAdapter(topViewAdapter);
            return holder;
        }

        // Any type other than TOP_VIEW is a feed row, built from an ItemNewFollowView layout.
        ItemViewHolder holder = new ItemViewHolder((ItemNewFollowView) LayoutInflater.from(mContext).inflate(R.layout.item_new_follow, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof RecyclerViewHolder) {
            RecyclerViewHolder holder = (RecyclerViewHolder) holder1;
            // The header shows either the failure panel or its content, never both, and the badge
            // is checked only in the content branch.
            if (loadFollowFailed) {
                holder.getView(R.id.layout_content).setVisibility(View.GONE);
                holder.getView(R.id.fail_ui).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layout_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.fail_ui).setVisibility(View.GONE);
                final TextView unReadView = holder.getView(R.id.tv_hasNewFeed);
                // The badge shows when at least one of the three unread counts is positive; a null
                // unReadMsg hides it.
                if (unReadMsg != null && (unReadMsg.getFeedDiscussNum() > 0 || unReadMsg.getFeedDiscussReplyNum() > 0 || unReadMsg.getFeedLikeNum() > 0)) {
                    unReadView.setVisibility(View.VISIBLE);
                    unReadView.setText("你有新的消息");
                } else {
                    unReadView.setVisibility(View.GONE);
                }
            }

        } else {
            ItemViewHolder holder = (ItemViewHolder) holder1;
            // position - 1 skips the header. The last feed row (position == mData.size(), e.g. row
            // 5 of 5 items) gets 60dp of bottom padding and no divider. Every other row resets the
            // padding to 0 and shows the divider, which is needed because holders are recycled
            // between positions.
            FeedModel model = mData.get(position - 1);
            if (position == mData.size()) {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), DensityUtil.dip2px(mContext, 60));
                holder.itemView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), 0);
                holder.itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            holder.bind(model);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 is the header; every later row returns 2, the feed-item type.
        if (position == 0) {
            return TOP_VIEW;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted. For example, 5 feed items give 6 rows, whether or not
        // any entries are followed.
        int followCount = 1;
        return null == mData ? 0 : mData.size() + followCount;
    }

    /**
     * Always stores the message, but rebinds the header only when a count is positive. The
     * argument must not be null, because its counts are read directly.
     */
    public void setUnReadMsg(UnReadMsgModel unReadMsg) {
        this.unReadMsg = unReadMsg;
        if (unReadMsg.getFeedDiscussNum() > 0 || unReadMsg.getFeedDiscussReplyNum() > 0 || unReadMsg.getFeedLikeNum() > 0) {
            notifyItemChanged(0);
        }
    }

    //去掉重复的数据
    private void deletRepeat(List<FeedModel> list) {
        // Removes from the caller's list, in place, every item whose id matches an item already in
        // mData. Items repeated only within the incoming list are kept. The nested loops make
        // incoming size times mData size comparisons.
        List<FeedModel> currList = new ArrayList<>();
        for (FeedModel feedModel : list) {
            for (FeedModel model : mData) {
                if (feedModel.getId() == model.getId()) {
                    currList.add(feedModel);
                }
            }
        }
        list.removeAll(currList);
    }

    /**
     * Holder for a feed row. The constructor wires the presenter, a removal callback and the
     * shared audio player into the view once, so bind only has to pass data.
     */
    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemNewFollowView itemNewFollowView;

        public ItemViewHolder(ItemNewFollowView itemView) {
            super(itemView);
            itemNewFollowView = itemView;
            itemNewFollowView.setPresenter(presenter);
            itemNewFollowView.setINotify(new AudioPlayPresenter.ItemChangeListener<FeedModel>() {
                @Override
                public void notifyItemChanged(FeedModel model) {

                }

                // A row that asks to be removed drops its model from mData and refreshes the whole
                // list, since the positions of all later rows shift.
                @Override
                public void removeItem(FeedModel model) {
                    mData.remove(model);
                    notifyDataSetChanged();
                }
            });
            itemNewFollowView.setAudioPlayHandler(audioDownloadPlayHelper);
        }

        /**
         * Reuses the model's stored SpreadModel, or creates and stores one on first bind.
         */
        public void bind(FeedModel model) {
            ItemNewFollowView.SpreadModel spreadModel = mSpreadMap.get(model);
            if (spreadModel == null) {
                spreadModel = new ItemNewFollowView.SpreadModel();
                mSpreadMap.put(model, spreadModel);
            }

            itemNewFollowView.setData(model, systime, spreadModel);
        }
    }

    /**
     * Plain holder for the 'go follow' cell, whose views are fully set up when the cell is
     * created.
     */
    private class AddFollowViewHolder extends RecyclerView.ViewHolder {

        private AddFollowViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes the model from mData without notifying, so the caller must refresh the adapter.
     */
    public void removeItem(FeedModel model) {
        mData.remove(model);
    }

    /**
     * Clears the feed items and the stored expand state together and refreshes; the followed list
     * and the unread message are kept.
     */
    public void clearData() {
        mData.clear();
        mSpreadMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Feeds the horizontal followed list inside the header from mFollowList. Its rows are entry
     * cells of type 1 and, in one case, a trailing 'go follow' cell of type TO_FOLLOW.
     */
    private class TopViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                holder = new RecyclerViewHolder(mContext, LayoutInflater
                        .from(mContext).inflate(R.layout.item_follow_new, parent, false));
                ((RecyclerViewHolder) holder).getView(R.id.img).setOnClickListener(onClickListener);
                ((RecyclerViewHolder) holder).getView(R.id.img_bg).setOnClickListener(onClickListener);

                // The live-feed variant shows the name in titleRight instead of title and hides
                // img_bg.
                if (isLiveFeed) {
                    ((RecyclerViewHolder) holder).getView(R.id.title).setVisibility(View.GONE);
                    ((RecyclerViewHolder) holder).getView(R.id.titleRight).setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).getView(R.id.img_bg).setVisibility(View.GONE);
                } else {
                    ((RecyclerViewHolder) holder).getView(R.id.title).setVisibility(View.VISIBLE);
                    ((RecyclerViewHolder) holder).getView(R.id.titleRight).setVisibility(View.GONE);
                }

            } else {
                // The 'go follow' cell reuses item_follow_new with a fixed icon and label, and
                // opens the hot live page in a WebView when tapped.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_follow_new, parent, false);
                ((ImageView) inflate.findViewById(R.id.img)).setImageResource(R.mipmap.find);
                ((TextView) inflate.findViewById(R.id.title)).setText("去关注");
                inflate.findViewById(R.id.img_bg).setVisibility(View.GONE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    // join point passed to ClickAspect
                    private JoinPoint.StaticPart clickPart;

                    {
                        Factory factory = new Factory("FeedAdapter.java", getClass());
                        clickPart = factory.makeSJP("method-execution",
                                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.adapter.FeedAdapter$TopViewAdapter$2",
                                        "android.view.View", "v", "", "void"), 359);
                    }

                    @Override
                    public void onClick(View v) {
                        JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                        ClickAspect.aspectOf().click(joinPoint, v);
                        WebViewBrowser.startWebView(mContext, UrlBuilder.getHotLiveUrl());
                    }
                });
                holder = new AddFollowViewHolder(inflate);
            }

            return holder;
        }

        /**
         * Shared by the img and img_bg views of every entry cell. The clicked view carries the
         * entry id and position tags that jumpLiveHome reads.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            // join point passed to ClickAspect
            private JoinPoint.StaticPart clickPart;

            {
                Factory factory = new Factory("FeedAdapter.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.adapter.FeedAdapter$TopViewAdapter$1",
                                "android.view.View", "v", "", "void"), 328);
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                jumpLiveHome(v);
            }
        };


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only entry cells are bound, because the 'go follow' cell has no data. The id and
            // position tags are set on img, img_bg and titleRight.
            if (holder instanceof RecyclerViewHolder) {

                RecyclerViewHolder pHolder = (RecyclerViewHolder) holder;

                AttentionModel.Entity entity = mFollowList.get(position);
                pHolder.setImageByUrl(R.id.img, entity.getLogo());
                pHolder.setText(R.id.title, entity.getName());
                pHolder.setText(R.id.titleRight, entity.getName());
                pHolder.getView(R.id.img).setTag(R.id.tag_first, entity.getId());
                pHolder.getView(R.id.img).setTag(R.id.tag_second, position);
                pHolder.getView(R.id.img_bg).setTag(R.id.tag_first, entity.getId());
                pHolder.getView(R.id.img_bg).setTag(R.id.tag_second, position);
                pHolder.getView(R.id.titleRight).setTag(R.id.tag_first, entity.getId());
                pHolder.getView(R.id.titleRight).setTag(R.id.tag_second, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns TO_FOLLOW only at position 1, when isShowToFollow is true, a live id exists
            // and exactly one entry is followed. This is the same case in which getItemCount
            // returns 2.
            if (isShowToFollow && LiveManager.getInstance().getMyLiveId() != null && mFollowList != null && mFollowList.size() == 1 && position == 1) {

                return TO_FOLLOW;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            // Row count cases: with isShowToFollow, a live id and one followed entry, 2 rows (the
            // entry plus the 'go follow' cell); with isShowToFollow otherwise, the followed count;
            // without isShowToFollow, 1. Example: three followed entries with isShowToFollow give
            // 3 rows.
            int size = 0;
            if (isShowToFollow && LiveManager.getInstance().getMyLiveId() != null && mFollowList != null && mFollowList.size() == 1) {
                size = 2;
            } else if (isShowToFollow) {
                size = mFollowList != null ? mFollowList.size() : 0;
            } else {
                size = 1;
            }

            return size;
        }
    }

    //停止播放语音
    public void onPause() {
        // Stops whatever the shared audio player is playing.
        if (audioDownloadPlayHelper != null) {
            audioDownloadPlayHelper.stopCurrent();
        }
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    /**
     * Removes the first item with the given id and refreshes. Returning right after the removal
     * keeps the for-each loop from going on over the changed list. An unknown id changes nothing.
     */
    public void deleteModel(long id) {
        if (mData != null) {
            for (FeedModel model : mData) {
                if (id == model.getId()) {
                    mData.remove(model);
                    notifyDataSetChanged();
                    return;
                }
            }

        }
    }

    /**
     * Read only when views are created, so it must be set before the header and follow cells are
     * inflated to change their layout.
     */
    public void setLiveFeed(boolean liveFeed) {
        isLiveFeed = liveFeed;
    }

    /**
     * Opens the live home through the presenter, then logs the entry's position as 1-based when
     * the view has a position tag. Example: the third entry, tagged 2, logs position 3.
     */
    private void jumpLiveHome(View v) {
        presenter.openLiveHome(v);
        if (v.getTag(R.id.tag_second) != null) {
            LogManager.getInstance().setRegion("QL_Android_Enter_Live_Feed")
                    .setPage("FeedAdapter").setPosition((Integer) v.getTag(R.id.tag_second) + 1).
                    build(2, mContext);
        }
    }
}
