/*
 * Shows purchased courses as rows, with a single empty-state row when the list has none and a
 * trailing load-more row while mHasMore is set. getItemCount and getItemViewType must agree: the
 * last position becomes LOAD_MORE only when the list is non-empty and more pages exist. Each bound
 * row carries its AlreadyBuyModel as a buy_tag tag on the row, its play button and its download
 * view. Four shared listeners read that tag to forward clicks, long presses, plays and downloads
 * to an OnItemClickListener. The play icon shows whether MinimalModeManager is playing the row's
 * topic.
 */
package com.zenvalor.live.ui.adapter.buy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.ui.holder.NewBuyViewHolder;
import com.zenvalor.live.util.QLUtil;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

/**
 * 购买清单基础适配器
 */
public class NewBaseBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int NORMAL = 1;
    private static final int EMPTY = 2;
    private static final int LOAD_MORE = 3;
    private Context mContext;
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private List<AlreadyBuyModel> mList;
    /**
     * Adds one LOAD_MORE row after a non-empty list. setHasMore does not notify the adapter, so
     * callers must refresh it afterwards.
     */
    private boolean mHasMore;
    private Realm realm;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 订阅的学习列表状态
     */
    private RealmList<StudyTopicProgressRealmModel> studyTopicProgressList;

    public NewBaseBuyAdapter(Context context, List<AlreadyBuyModel> list) {
        this.mContext = context;
        this.mList = list;
        this.realm = MyApplication.getRealm();
        this.studyTopicProgressList = new RealmList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only ever returns the three
        // constants above.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == NORMAL) {
            viewHolder = new NewBuyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_already_buy, parent, false));
            // Click, long-click, play and download listeners are attached once per holder and shared
            // by all rows. Each listener finds its row's model through the buy_tag tag set in
            // onBindViewHolder.
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.itemView.setOnLongClickListener(mOnLongClickListener);
            ((NewBuyViewHolder) viewHolder).setOnPlayClickListener(mGlobalPlayClick);
            ((NewBuyViewHolder) viewHolder).setOnDownloadClickListener(mOnDownloadClickListener);

        } else if (viewType == EMPTY) {
            viewHolder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_my_studio, parent, false));
        } else if (viewType == LOAD_MORE) {
            viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false));
            ((RecyclerViewHolder) viewHolder).getView(R.id.load_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onLoadMoreClick();
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields EMPTY for its single position, even when mHasMore is true.
        if (mList.size() == 0) {
            return EMPTY;
        } else if (mHasMore && position == getItemCount() - 1) {
            return LOAD_MORE;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 5 models with mHasMore true give 6 rows: positions 0 to 4 are NORMAL and 5 is
        // LOAD_MORE. Without more pages they give 5 rows, and no models give 1, the empty row.
        int count = 1;
        if (mList.size() > 0) {
            count = mList.size();
            count = mHasMore ? count + 1 : count;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and load-more holders need no binding. Only NORMAL rows read from mList, so
        // position is always a valid list index here.
        if (holder instanceof NewBuyViewHolder) {
            NewBuyViewHolder viewHolder = (NewBuyViewHolder) holder;
            AlreadyBuyModel alreadyBuyModel = mList.get(position);
            viewHolder.setImageView(alreadyBuyModel.getIconUrl());
            // Channels get a channel mark beside the name. Both branches' study text is
            // overwritten just below.
            if ("channel".equals(alreadyBuyModel.getPurchaseType())) {
                viewHolder.setCourseName(alreadyBuyModel.getName(), R.mipmap.ic_channel_sign);
            } else {
                viewHolder.setCourseName(alreadyBuyModel.getName())
                        .setHasStudy("");
            }
            LastLearningInfoModel lastLearningInfo = alreadyBuyModel.getLastLearningInfo();
            // With a recent topic name, the row shows that name and the recent icon; otherwise it
            // shows the topic count, e.g. 12 gives 共12节课.
            if (lastLearningInfo != null && !TextUtils.isEmpty(lastLearningInfo.getTopicName())) {
                viewHolder.setHasStudy(lastLearningInfo.getTopicName());
                viewHolder.setIvStudyImage(R.mipmap.course_icon_recent);
            } else {
                viewHolder.setHasStudy("共" + alreadyBuyModel.getTopicCount() + "节课");
                viewHolder.setIvStudyImage(R.mipmap.course_icon_course);
            }
            // The stored position is what the click and play handlers report, plus one, to
            // collect2BigData.
            alreadyBuyModel.setPosition(position);

            // The row and its play and download buttons carry the model, because each listener
            // reads it from the view that was clicked.
            viewHolder.itemView.setTag(R.id.buy_tag, alreadyBuyModel);
            viewHolder.ivGlobalPlay.setTag(R.id.buy_tag, alreadyBuyModel);
            viewHolder.itemView.findViewById(R.id.tvDownLoad).setTag(R.id.buy_tag, alreadyBuyModel);


            // The topic this row's play icon tracks: a channel's last-learned topic, or a topic
            // purchase's jumpId. It stays empty for other types and for a channel without learning
            // info.
            String lastTopicId = "";
            if ("channel".equals(alreadyBuyModel.getPurchaseType()) && alreadyBuyModel.getLastLearningInfo() != null) {
                lastTopicId = alreadyBuyModel.getLastLearningInfo().getTopicId();
            } else if ("topic".equals(alreadyBuyModel.getPurchaseType())) {
                lastTopicId = alreadyBuyModel.getJumpId();
            }
            boolean isStopAudio = false;
            // The stop icon appears only when the current play model's id equals that topic and
            // the manager reports playing; a paused or different item shows the play icon.
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(lastTopicId)) {
                if(MinimalModeManager.getInstance().isPlaying()){
                    isStopAudio = true;
                }
            }
            if(isStopAudio){
                viewHolder.setPlayResource(R.mipmap.ic_global_stop);

            }else {
                viewHolder.setPlayResource(R.mipmap.ic_global_play);
            }

        }
    }

    /**
     * Consumes the long press by returning true, even when no listener is set.
     */
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemClickListener != null) {
                Object tag = v.getTag(R.id.buy_tag);
                if (tag instanceof AlreadyBuyModel) {
                    AlreadyBuyModel alreadyBuyModel = (AlreadyBuyModel) tag;
                    mOnItemClickListener.onLongClick(alreadyBuyModel);
                }
            }
            return true;
        }
    };


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                Object tag = v.getTag(R.id.buy_tag);
                if (tag instanceof AlreadyBuyModel) {
                    AlreadyBuyModel alreadyBuyModel = (AlreadyBuyModel) tag;
                    // Sends a 1-based rank, e.g. the row at position 0 sends 1.
                    QLUtil.collect2BigData("MainActivity", "learn_purchase_course", alreadyBuyModel.getPosition() + 1);
                    mOnItemClickListener.onItemClick(alreadyBuyModel);
                }
            }
        }
    };


    View.OnClickListener mGlobalPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            play(v);
        }
    };
    /**
     * Reads the model from the tapped play button's tag, which onBindViewHolder set on
     * ivGlobalPlay.
     */
    @QLBehaviorTrac(value = "play")
    private void play(View v) {
        if (mOnItemClickListener != null) {
            Object tag = v.getTag(R.id.buy_tag);
            if (tag instanceof AlreadyBuyModel) {
                AlreadyBuyModel alreadyBuyModel = (AlreadyBuyModel) tag;
                QLUtil.collect2BigData("MainActivity", "learn_purchase_playbottom", alreadyBuyModel.getPosition() + 1);
                mOnItemClickListener.onGlobalPlayClick(alreadyBuyModel);
            }
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets the empty-state message once, when the holder is created.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.tvMessage)).setText("暂无已购课程哦");
        }
    }

    /**
     * Reads the tag that onBindViewHolder put on tvDownLoad; a view without a model tag is
     * ignored.
     */
    View.OnClickListener mOnDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                Object tag = v.getTag(R.id.buy_tag);
                if (tag instanceof AlreadyBuyModel) {
                    AlreadyBuyModel alreadyBuyModel = (AlreadyBuyModel) tag;
                    mOnItemClickListener.onDownload(alreadyBuyModel);
                }
            }
        }
    };

    /**
     * Every callback receives the model taken from the clicked view's tag, except onLoadMoreClick,
     * which takes no argument.
     */
    public interface OnItemClickListener {
        void onItemClick(AlreadyBuyModel model);

        void onLoadMoreClick();

        void onDownload(AlreadyBuyModel model);

        void onLongClick(AlreadyBuyModel model);

        void onGlobalPlayClick(AlreadyBuyModel model);
    }
}
