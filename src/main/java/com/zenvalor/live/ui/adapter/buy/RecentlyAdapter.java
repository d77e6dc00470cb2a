/*
 * Shows a user's recently studied courses as a RecyclerView list, with one extra footer row after
 * the items, or a single empty-state row when the list has no items. The footer is a load-more
 * button or a clear-all button, depending on mHasMore. Binding stores each item's LiveTopicViews
 * as a tag on the row and on its play button. The shared click listeners read the item back from
 * that tag: the play button calls the listener's onGlobalPlay, and a row tap opens the course. Row
 * status comes from the item's start time and its Realm progress record, and the play icon comes
 * from MinimalModeManager. Clear-all asks for confirmation, calls the server, and then empties the
 * list.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.mine.apirequest.LiveRequest;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.ui.holder.NewBuyViewHolder;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

import java.util.List;

public class RecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveTopicViews> mList;
    private QLActivity mContext;
    /**
     * Fetched once in the constructor and queried synchronously for every content row bound in
     * onBindViewHolder.
     */
    private Realm realm;
    private onRecentlyClickListener mListener;
    /**
     * Chooses the footer type in getItemViewType: true gives LOAD_MORE and false gives CLEAR_ALL.
     */
    private boolean mHasMore;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL = 1;
    private static final int LISTENBOOK = 2;
    private static final int CLEAR_ALL = 3;
    private static final int EMPTY = 4;
    private static final int LOAD_MORE= 5;

    public interface onRecentlyClickListener {
        void onGlobalPlay(LiveTopicViews liveTopicViews);

        void loadMoreClick();

        void onItemLongClick(LiveTopicViews viewModle);
    }

    public void setListener(onRecentlyClickListener listener) {
        mListener = listener;
    }

    public RecentlyAdapter(QLActivity context, List<LiveTopicViews> list) {
        this.mContext = context;
        mList = list;
        realm = MyApplication.getRealm();
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    @Override
    public int getItemViewType(final int position) {
        // With no items getItemCount is 1, so position 0 becomes the empty-state row.
        if (mList.size() == 0)
            return EMPTY;
        // The footer always takes the last slot; with 3 items the count is 4, so position 3 is the
        // footer and positions 0 to 2 are content.
        if (position == getItemCount() - 1)
            return mHasMore ? LOAD_MORE: CLEAR_ALL;
        LiveTopicViews liveTopicViews = getData(position);
        if (liveTopicViews.isBook()) {
            return LISTENBOOK;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer when there are items, and otherwise keeps a single slot for
        // the empty row.
        return mList.size()>0?mList.size()+1:1;
    }

    public LiveTopicViews getData(int position) {
        // Returns null for the footer position, which equals mList.size().
        return position < mList.size() ? mList.get(position) : null;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_first);
            if (tag instanceof LiveTopicViews) {
                LiveTopicViews liveTopicViews = (LiveTopicViews) tag;
                // The position is stored during binding as a zero-based index and is sent to the
                // analytics call as a one-based index.
                int position=liveTopicViews.getPosition()+1;
                // The same listener is attached to the row and to its play button, so the view id
                // tells the two taps apart.
                if (v.getId() == R.id.ivGlobalPlay) {
                    QLUtil.collect2BigData("MainActivity","learn_history_playbottom",position);
                    if (mListener != null)
                        mListener.onGlobalPlay(liveTopicViews);
                } else {
                    QLUtil.collect2BigData("MainActivity","learn_history_course",position);
                    gotoCourseInfo(tag);
                }
            }
        }
    };
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            try {
                Object tag = v.getTag(R.id.tag_first);
                if (tag instanceof LiveTopicViews) {
                    LiveTopicViews liveTopicViews = (LiveTopicViews) tag;
                    if (mListener != null)
                        mListener.onItemLongClick(liveTopicViews);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true consumes the long press, so the click listener does not fire when
            // the press is released.
            return true;
        }
    };

    final void deleteAll() {
        // The request runs with the activity's subscribe and terminate hooks. Only the success
        // path changes the list.
        new LiveRequest().cleanJoinTopics(mContext.doOnSubscribe, mContext.doOnTerminate).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel o) {
                // mList is the same list object passed to the constructor, so the caller's list is
                // emptied too. After the notify, getItemCount drops to 1 and the empty row
                // appears.
                mList.clear();
                notifyDataSetChanged();

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // On failure the error message is shown and the list is left as it was.
                ToastUtil.shortShow(e.getMessage());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // Book and normal items both use NewBuyViewHolder with the same listeners, and differ only
        // in the layout they inflate.
        if (viewType == NORMAL) {
            NewBuyViewHolder viewHolder = new NewBuyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_already_buy, parent, false));
            viewHolder.itemView.setOnLongClickListener(mOnLongClickListener);
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.setOnPlayClickListener(mOnClickListener);
            holder = viewHolder;
        } else if (viewType == LISTENBOOK) {
            NewBuyViewHolder holderListen = new NewBuyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recently_listen_book, parent, false));
            holderListen.itemView.setOnLongClickListener(mOnLongClickListener);
            holderListen.itemView.setOnClickListener(mOnClickListener);
            holderListen.setOnPlayClickListener(mOnClickListener);
            holder = holderListen;
        } else if (viewType == EMPTY) {
            holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_my_studio, parent, false));

        } else {
            // The remaining branch serves the footer: LOAD_MORE gets a load-more button, and any
            // other type gets the clear-all button.
            if (viewType == LOAD_MORE) {
                RecyclerViewHolder loadMoreViewHodler = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false));
                loadMoreViewHodler.getView(R.id.load_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.loadMoreClick();
                    }
                });
                holder = loadMoreViewHodler;
            } else {
                RecyclerViewHolder viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_clear_all, parent, false));
                viewHolder.getView(R.id.clearAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearHistory();
                    }
                });

                holder = viewHolder;
            }


        }

        return holder;
    }

    @BehaviorTrace("history_clear")
    @QLBehaviorTrac("history_clear")
    private void clearHistory() {

        // Only the OK button goes on to deleteAll; cancel just closes the dialog and keeps the
        // history.
        CommonAffirmDialog.Builder(2)
                .setTitle("是否清空所有学习记录")
                .setTitleBold()
                .setContent("长按可单个删除", mContext.getResources().getColor(R.color.color_f73657))
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        deleteAll();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(mContext.getSupportFragmentManager(), "");
    }

    @QLBehaviorTrac("recent_item_click")
    private void gotoCourseInfo(Object tag) {
        // The cast relies on the caller having already checked the tag with instanceof.
        LiveTopicViews liveTopicViews = (LiveTopicViews) tag;
        QLUtil.jump(mContext, liveTopicViews.getStyle(), liveTopicViews.getId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows carry data; the empty and footer holders need no binding.
        if (holder instanceof NewBuyViewHolder) {
            NewBuyViewHolder rvHolder = (NewBuyViewHolder) holder;
            // Safe to index directly because NewBuyViewHolder is only created for positions below
            // mList.size().
            LiveTopicViews liveTopicViews = mList.get(position);
            // The click listener reads this stored position back for its analytics event.
            liveTopicViews.setPosition(position);
            rvHolder.itemView.setTag(R.id.tag_first, liveTopicViews);
            rvHolder.ivGlobalPlay.setTag(R.id.tag_first, liveTopicViews);
            // 如果开播两小时以内，显示直播中
            if (System.currentTimeMillis() - liveTopicViews.getStartTime() < 2 * 60 * 60 * 1000 && System.currentTimeMillis() >= liveTopicViews.getStartTime() ) {
                rvHolder.setHasStudy("直播中");
            } else {
                //查询学习进度
                StudyTopicProgressRealmModel studyTopicProgressRealmModel = realm.where(StudyTopicProgressRealmModel.class)
                        .equalTo("topicId", liveTopicViews.getId()).findFirst();
                // The allTime > 0 guard keeps the percentage below from dividing by zero.
                if (studyTopicProgressRealmModel != null && studyTopicProgressRealmModel.getAllTime() > 0 && System.currentTimeMillis() >= liveTopicViews.getStartTime()) {
                    // Integer percentage that truncates the fraction: learnTime 59 of allTime 120
                    // gives 5900 / 120 = 49, shown as learned 49%.
                    int process = (studyTopicProgressRealmModel.getLearnTime() * 100) / studyTopicProgressRealmModel.getAllTime();
                    // Anything from 99 up counts as finished, so a remainder under one percent
                    // still reads as complete.
                    if (process >= 99) {
                        rvHolder.setHasStudy("已学完");
                    } else if (process == 0) {
                        rvHolder.setHasStudy("未开始");
                    } else {
                        rvHolder.setHasStudy("已学" + process + "%");
                    }
                    rvHolder.setStudyProgress(process);
                } else {
                    // No record, zero total time or a start time still in the future all show zero
                    // progress and not started.
                    rvHolder.setStudyProgress(0);
                    rvHolder.setHasStudy("未开始");
                }
            }
            String desc = TimeUtil.getDescriptionTimeFromTimestamp7(liveTopicViews.getLastLearningTime());
            rvHolder.setCourseName(liveTopicViews.getTopic()).setDesc(desc).setImageView(liveTopicViews.getBackgroundUrl());
            // The stop icon appears only when this topic is the current play model and playback is
            // active; a paused current topic shows the play icon.
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(liveTopicViews.getId()) &&
                    MinimalModeManager.getInstance().isPlaying()) {
                rvHolder.setPlayResource(R.mipmap.coursecard_icon_stop);
            } else {
                rvHolder.setPlayResource(R.mipmap.coursecard_icon_play);
            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The empty-state layout is reused and its message text is replaced with a fixed one,
         * meaning no courses studied yet.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.tvMessage);
            textView.setText("暂无已学课程哦");
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }


}
