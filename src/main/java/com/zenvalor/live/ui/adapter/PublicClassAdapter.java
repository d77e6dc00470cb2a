/*
 * Binds a list of free public-class topics into a RecyclerView through data binding. Position 0
 * uses a header layout and every other position uses a row layout. Each bind fills in the teacher,
 * topic and learning-count text and reads the topic's saved study progress from Realm. It also
 * subscribes the row's progress label to RxBus progress events so the label updates live. Tapping
 * a row or its play checkbox keeps at most one item checked, redraws the changed rows through a
 * posted notifyItemChanged, and reports the tap to a PlayingOnClickListener.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.ItemPublicClassBinding;
import com.zenvalor.live.databinding.ItemPublishClassHeadBinding;
import com.zenvalor.live.component.RxBus;
import com.zenvalor.live.event.LabelIndexPair;
import com.zenvalor.live.model.FreePublicModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.holder.RecyclerBindingVH;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;

import java.util.List;

/**
 * 公开课Item
 */
public class PublicClassAdapter extends RecyclerView.Adapter<RecyclerBindingVH> {

    /**
     * Held by reference. getItemCount treats null as an empty list, but getData indexes it
     * directly.
     */
    private List<FreePublicModel> mDatas;
    private PlayingOnClickListener mPlayingOnClickListener;
    /**
     * View type for position 0. Every other position gets the base adapter's type, which is 0.
     */
    private final int TYPE_HEADER = 1;

    //订阅
    private CompositeSubscription mSubscription;
    /**
     * Realm instance from the application, queried on every bind for saved progress. Realm
     * instances are confined to one thread, so binding must run on the thread this instance
     * belongs to.
     */
    private Realm realm;

    private String mDate;

    public PublicClassAdapter(List<FreePublicModel> datas) {
        mDatas = datas;
        realm = MyApplication.getRealm();
        mSubscription = new CompositeSubscription();
    }


    /**
     * Holds the most recently inflated binding. Each holder keeps its own copy through setBinding,
     * and binding reads it back from the holder.
     */
    ViewDataBinding viewDataBinding;

    @Override
    public RecyclerBindingVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // viewType picks the header or the row layout through getLayoutId. The same
        // PublicClassHolder wraps both, so both layouts need the cb_playing and tv_name ids it
        // looks up.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(viewType), parent, false);
        RecyclerBindingVH recyclerBindingVH = new PublicClassHolder(viewDataBinding.getRoot());
        recyclerBindingVH.setBinding(viewDataBinding);
        return recyclerBindingVH;
    }

    @Override
    public void onBindViewHolder(RecyclerBindingVH holder, int position) {
        FreePublicModel data = getData(position);
        ViewDataBinding binding = holder.getBinding();
        // getVariableId returns one id for both layouts. The model is set into that variable
        // before the fields are filled in explicitly below.
        binding.setVariable(getVariableId(), data);
        onBindViewData(binding, data, position);
    }


    /**
     * mDate appears only in the header row. Set it before the header binds, since changing it does
     * not trigger a rebind.
     */
    public void setDate(String date) {
        mDate = date;
    }

    /**
     * 根据索引获取当前子项数据
     *
     * @param position 索引值
     * @return
     */
    public FreePublicModel getData(int position) {
        return mDatas.get(position);
    }

    /**
     * The branch chooses which views receive the shared fields. In both branches tvProgress ends
     * up pointing at the row's progress label, so the progress and event logic that follows is
     * shared.
     */
    protected void onBindViewData(ViewDataBinding binding, final FreePublicModel data, int position) {
        TextView tvProgress;
        if (getItemViewType(position) == TYPE_HEADER) {
            ItemPublishClassHeadBinding headBinding = (ItemPublishClassHeadBinding) binding;


            headBinding.tvDate.setText(mDate);
            ImageUtil.displayImage(headBinding.ivHead, data.getTeacherImg());

            headBinding.tvName.setText("\t\t\t\t\t" + data.getTopicName());
            headBinding.tvIntro.setText(data.getTeacherName() + " - " + data.getTeacherIntro());

            headBinding.tvNum.setText(Utils.div3(data.getLearningNum()) + "次学习");
            headBinding.cbPlaying.setChecked(data.isChecked());

            headBinding.tvStyle.setText(LiveTypes.isVideoType(getData(position).getTopicStyle()) ? "视频" : "音频");
            tvProgress = headBinding.tvProgress;
        } else { //!=1  其他

            ItemPublicClassBinding itemBinding = (ItemPublicClassBinding) binding;
            ImageUtil.displayImage(itemBinding.headImage, data.getTeacherImg());
            itemBinding.nameText.setText(data.getTopicName());
            itemBinding.introText.setText(data.getTeacherName() + " - " + data.getTeacherIntro());
            itemBinding.numText.setText(Utils.div3(data.getLearningNum()) + "次学习");
            itemBinding.playingCheckBox.setChecked(data.isChecked());
            // Month, day and weekday all come from the same publish time, giving text such as 3月5日
            // followed by DateUtil's weekday text.
            itemBinding.dateText.setText(DateUtil.getMonth(Long.valueOf(data.getPublishTime())) + "月" +
                    DateUtil.getDay(Long.valueOf(data.getPublishTime())) + "日 " + DateUtil.getWeek(Long.valueOf(data.getPublishTime())));

            itemBinding.styleText.setText(LiveTypes.isVideoType(getData(position).getTopicStyle()) ? "视频" : "音频");
            tvProgress = itemBinding.progressText;
        }

        StudyTopicProgressRealmModel studyTopicProgressRealmModel = realm.where(StudyTopicProgressRealmModel.class).equalTo("topicId", data.getTopicId()).findFirst();
        // The allTime > 0 check keeps the division below from dividing by zero. When there is no
        // record, the progress text is cleared.
        if (studyTopicProgressRealmModel != null && studyTopicProgressRealmModel.getAllTime() > 0) {
            // Integer percentage of time learned, with truncation. A learnTime of 45 with allTime
            // 60 gives 4500 / 60 = 75, shown as 已学75%. A learnTime of 598 with allTime 600 gives
            // 99, which already counts as finished.
            int index = studyTopicProgressRealmModel.getLearnTime() * 100 / studyTopicProgressRealmModel.getAllTime();
            if (index >= 99) {
                tvProgress.setText(Html.fromHtml("<font color='#999999'>\t|\t </font>已学完"));
            } else {
                String finalIndex = index + "%";
                tvProgress.setText(Html.fromHtml("<font color='#999999'>\t|\t </font>已学" + finalIndex));
            }

        } else {
            tvProgress.setText("");
        }
        final TextView finalTvProgress = tvProgress;
        // A recycled view may still carry the subscription for the topic it showed before. Ending
        // it stops old events from overwriting this row's label, and removing it keeps the
        // composite from growing on every bind.
        Object oldSubscription = finalTvProgress.getTag();
        if (oldSubscription instanceof Subscription) {
            ((Subscription) oldSubscription).unsubscribe();
            mSubscription.remove((Subscription) oldSubscription);
        }
        // Events arrive on the main thread. Only events whose label equals this topic's id change
        // the label. The same 99 threshold applies, but the event index is taken as a ready-made
        // percentage.
        Subscription subscription = RxBus.getDefault().toObserverable(LabelIndexPair.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LabelIndexPair>() {
            @Override
            public void onSuccess(LabelIndexPair labelIndexPair) {
                if (TextUtils.equals(labelIndexPair.getLabel(), data.getTopicId())) {
                    if (labelIndexPair.getIndex() >= 99) {
                        finalTvProgress.setText(Html.fromHtml("<font color='#999999'>\t|\t </font>已学完"));
                    } else {
                        finalTvProgress.setText(Html.fromHtml("<font color='#999999'>\t|\t </font>已学" + labelIndexPair.getIndex() + "%"));
                    }
                }
            }
        });

        mSubscription.add(subscription);
        // The next bind of this view reads this tag to cancel the subscription.
        finalTvProgress.setTag(subscription);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so the header shows the data of mDatas.get(0).
        return position == 0 ? TYPE_HEADER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    private int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_publish_class_head : R.layout.item_public_class;
    }

    private int getVariableId() {
        return 7;
    }

    /**
     * Ends every progress listener at once. Once unsubscribed, the composite also unsubscribes
     * anything added by later binds, so call this only when the list is finished with.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    public void setPlayingOnClickListener(PlayingOnClickListener playingOnClickListener) {
        mPlayingOnClickListener = playingOnClickListener;
    }

    /**
     * One holder type serves both layouts. Its listeners are installed once at creation and read
     * the current position on each event, so they stay correct after the holder is rebound.
     */
    protected class PublicClassHolder extends RecyclerBindingVH {

        public PublicClassHolder(final View root) {
            super(root);


            CheckBox cbPlaying = (CheckBox) root.findViewById(R.id.cb_playing);
            final TextView tvTitle = (TextView) root.findViewById(R.id.tv_name);

            cbPlaying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition returns -1 while the holder has no laid-out position, and
                    // indexing mDatas with -1 would throw.
                    if (getLayoutPosition() < 0) {
                        return;
                    }
                    // CompoundButton toggles and fires the checked-change listener before the
                    // click listener. By this point setCheckedItem has already stored the new
                    // state, so checked is the state after this tap.
                    boolean checked = mDatas.get(getLayoutPosition()).isChecked();
                    if (null != mPlayingOnClickListener) {
                        // Audio topics that are not plans go to playingImgOnClick with the new
                        // checked state. Video topics and plans go to playingItemOnClick, the same
                        // call a row tap makes.
                        if (!LiveTypes.isVideoType(getData(getLayoutPosition()).getTopicStyle())
                                && !getData(getLayoutPosition()).isPlan()) {
                            mPlayingOnClickListener.playingImgOnClick(getData(getLayoutPosition()), checked, getLayoutPosition());
                        } else {
                            mPlayingOnClickListener.playingItemOnClick(getData(getLayoutPosition()), getLayoutPosition());
                        }
                    }
                }
            });

            cbPlaying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Also fires when onBindViewData calls setChecked with a value that differs
                    // from the view's current state, not only on taps.
                    setCheckedItem(isChecked);

                    tvTitle.setTextColor(isChecked ? Color.parseColor("#f73657") : Color.parseColor("#333333"));
                }
            });


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLayoutPosition() < 0) {
                        return;
                    }
                    //如果当前没选中 点pay 谁被选中过被设置 false
                    if (!mDatas.get(getLayoutPosition()).isChecked()) {
                        // Single-selection pass. With rows 0 to 4 and row 1 checked, tapping row 3
                        // sets row 3 true and row 1 false, and redraws only those two rows.
                        // Tapping a row that is already checked skips the pass and just reports
                        // the tap.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (i == getLayoutPosition()) {
                                getData(i).setChecked(true);
                                itemUpdate(i);
                            } else {
                                if (getData(i).isChecked()) {
                                    getData(i).setChecked(false);
                                    itemUpdate(i);
                                }
                            }
                        }
                    }
                    if (null != mPlayingOnClickListener) {
                        // Called whether or not the row was already checked.
                        mPlayingOnClickListener.playingItemOnClick(getData(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }

        /**
         * When checked, it enforces the same at-most-one-checked rule as a row tap. When
         * unchecked, it clears only this row, so the list can end up with no checked item.
         */
        private void setCheckedItem(boolean isChecked) {
            //如果被选中 原选中item 被设置false
            if (isChecked) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == getLayoutPosition()) {
                        getData(i).setChecked(true);
                        itemUpdate(i);
                    } else {
                        if (getData(i).isChecked()) {
                            getData(i).setChecked(false);
                            itemUpdate(i);
                        }
                    }
                }
            } else {
                getData(getLayoutPosition()).setChecked(isChecked);
                itemUpdate(getLayoutPosition());
            }
        }
    }

    public interface PlayingOnClickListener {
        void playingImgOnClick(FreePublicModel publicModel, boolean checked, int position);

        void playingItemOnClick(FreePublicModel publicModel, int position);
    }

    /**
     * Posts the refresh to the calling thread's Looper instead of notifying directly. It then runs
     * after the current click or bind has returned, because RecyclerView rejects change
     * notifications while it is computing layout or scrolling. The payload marks the change as
     * partial, but the adapter still rebinds the whole row through the two-argument
     * onBindViewHolder.
     */
    public void itemUpdate(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "publicClassAdapter");
            }
        });
    }
}
