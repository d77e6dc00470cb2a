/*
 * Shows a course list in which each row is bound as a plain entry, as a plan entry, or as the
 * first plan entry of a run, with a separate layout for each of the three cases. Every holder
 * shares one click listener, which reads the row's model from the tag that bind sets. It routes
 * taps on the download button to onDownloadClick and all other row taps to onItemClick, logging an
 * analytics event for each. The row whose id matches the selected id shows an animated playing
 * icon. Other rows show a static icon picked by video or audio style. When a topic allows
 * downloads, its download button shows a download icon, a percentage or a finished icon, depending
 * on whether the topic appears in DownloadVoiceManager's downloading or successful results.
 */
package com.zenvalor.live.ui.adapter.play;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ViewControlUtil;

import io.realm.RealmResults;

import java.util.List;

/**
 * 功能描述：
 * <p>课程列表展示adapter</p>
 */
public class TopicPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerViewClickListener<TopicListRealmModel> mListener;
    private Context mContext;
    private List<TopicListRealmModel> mList;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int NORMAL = 1;
    private final int PLAN_TITLE = 2;
    private final int PLAN = 3;
    /**
     * Passed to each holder on every bind, so a new selection shows only after the rows are
     * notified.
     */
    private String mSelectId = "";

    public void setListener(RecyclerViewClickListener<TopicListRealmModel> listener) {
        this.mListener = listener;
    }

    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    public TopicPlayListAdapter(Context context, List<TopicListRealmModel> modelList) {
        this.mContext = context;
        this.mList = modelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // All three layouts use NormalViewHolder, so each layout must contain a tvDownLoad view,
        // because the holder's constructor sets a listener on it.
        if (viewType == PLAN_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list_title, parent, false);
            viewHolder = new NormalViewHolder(view, mOnClickListener);
        } else if (viewType == PLAN) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list_plan, parent, false);
            viewHolder = new NormalViewHolder(view, mOnClickListener);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, parent, false);
            viewHolder = new NormalViewHolder(view, mOnClickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a NormalViewHolder, so every row gets bound.
        if (holder instanceof NormalViewHolder) {
            TopicListRealmModel realmModel = mList.get(position);
            ((NormalViewHolder) holder).setSelectId(mSelectId);
            ((NormalViewHolder) holder).bind(realmModel);
        }
    }

    /**
     * Views without a TopicListRealmModel tag are ignored; the view id alone decides between a
     * download tap and a row tap.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = view.getTag(com.zenvalor.live.R.id.tag);
            if (object instanceof TopicListRealmModel) {
                if (view.getId() == R.id.tvDownLoad) {
                    MobclickAgent.onEvent(mContext, "course_list_download");
                    onCourseDownLoad((TopicListRealmModel) object);
                } else {
                    MobclickAgent.onEvent(mContext, "course_list_course_btn");
                    mListener.onItemClick((TopicListRealmModel) object);
                }
            }
        }
    };

    // PERMISSION START
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    private void onCourseDownLoad(TopicListRealmModel object) {
        // Plain forwarding to the listener; the READ_EXTERNAL_STORAGE permission need is declared
        // only through the annotation above.
        mListener.onDownloadClick(object);
    }
    // PERMISSION END

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [normal, plan, plan], position 1 is PLAN_TITLE because the entry before it
        // is normal, and position 2 is PLAN. A plan entry at position 0 is always a title.
        boolean isPlanTitle = mList.get(position).isPlan() && position > 0 && mList.get(position - 1).isNormal() && position > 0;
        boolean isPlanTitleByFirst = position == 0 && mList.get(position).isPlan();
        if (isPlanTitle || isPlanTitleByFirst) {
            return PLAN_TITLE;
        } else {
            return mList.get(position).isPlan() ? PLAN : NORMAL;
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPlaySign;
        public TextView tvTopicName;
        public TextView tvDownLoad;
        private String mSelectId = "";
        /**
         * Queried once when the holder is built rather than on each bind, then scanned by bind to
         * work out the download state.
         */
        private RealmResults<DownloadTopicRealmModel> mSuccessList;
        private RealmResults<DownloadTopicRealmModel> mDownloadingList;

        public NormalViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            ivPlaySign = itemView.findViewById(R.id.ivPlaySign);
            tvTopicName = itemView.findViewById(R.id.tvTopicName);
            tvDownLoad = itemView.findViewById(R.id.tvDownLoad);

            itemView.setOnClickListener(clickListener);
            tvDownLoad.setOnClickListener(clickListener);

            mSuccessList = DownloadVoiceManager.getInstance().getSuccess();
            mDownloadingList = DownloadVoiceManager.getInstance().getDownloading();
        }

        public void setSelectId(String selectId) {
            this.mSelectId = selectId;
        }

        public void bind(TopicListRealmModel realmModel) {
            // play sign
            if (mSelectId.equals(realmModel.getId())) {
                // animation 选中
                ivPlaySign.setImageResource(R.drawable.anim_minimal);
                // The cast depends on anim_minimal being an animation drawable; the animation
                // starts again on every bind of the selected row.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlaySign.getDrawable();
                animationDrawable.start();
                tvTopicName.setSelected(true);
            } else {
                // stop animation if is animation
                Drawable drawable = ivPlaySign.getDrawable();
                // A recycled holder may still be running the selected row's animation, so it is
                // stopped before the image is replaced.
                if (drawable != null) {
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
                // 没有选中

                if (LiveTypes.isVideoType(realmModel.getStyle())) {
                    // The icon depends on two things: video versus other styles, and plan versus
                    // normal entries, giving four possible images.
                    ivPlaySign.setImageResource(realmModel.isPlan() ? R.mipmap.list_video_plan : R.mipmap.list_video);
                } else {
                    ivPlaySign.setImageResource(realmModel.isPlan() ? R.mipmap.ic_stop_play_plan : R.mipmap.ic_stop_play);
                }
                tvTopicName.setSelected(false);
            }
            tvTopicName.setText(realmModel.getTopic());
            // Both tags are read by the shared click listener to find which model was tapped.
            itemView.setTag(R.id.tag, realmModel);
            tvDownLoad.setTag(R.id.tag, realmModel);

            // Only the exact value "Y" enables the download button; any other value, null
            // included, keeps it hidden.
            if ("Y".equals(realmModel.getIsDownloadOpen())) {
                // 下载开关打开，对课程下载状态做处理
                boolean isDownloading = false;

                if (mDownloadingList != null) {
                    for (DownloadTopicRealmModel topic : mDownloadingList) {
                        if (topic.getTopicId().equals(realmModel.getId())) {
                            // voiceSize must be positive for a row to show progress; with zero
                            // files the match is skipped without dividing, and the later steps
                            // decide the state.
                            int voiceSize = topic.getVoiceNum();
                            int downloadSize = topic.getDownloadNum();
                            if (voiceSize > 0) {
                                isDownloading = true;
                                int progress = 0;
                                if (topic.getType() == 0) {
                                    // Progress by file count: 3 of 8 voice files gives 3 * 100 / 8
                                    // = 37 percent, with integer division rounding down.
                                    progress = downloadSize * 100 / voiceSize;
                                } else {
                                    if (topic.isAudioType()) {
                                        // 单语音文件下载
                                        DownloadAudioTypeTopicRealmModel audioTopic = topic.getDownloadAudioTypeTopicRealmModel();
                                        if (audioTopic != null && audioTopic.getFileSize() > 0) {
                                            // Progress by bytes: the 100L makes the multiplication
                                            // use long arithmetic, so large byte counts cannot
                                            // overflow an int before the division.
                                            progress = (int) (audioTopic.getHasDownloadIndex() * 100L / audioTopic.getFileSize());
                                        }
                                    }
                                }
                                // Capped at 100, so a download count above the total still shows
                                // as 100%.
                                setDownloadStatus(2, Math.min(100, progress));
                            }
                            // The search stops at the first record with a matching topic id,
                            // whether or not progress was shown.
                            break;
                        }
                    }
                }

                // Checked after the downloading list, so a topic found in both lists ends up
                // showing the finished icon.
                if (mSuccessList != null) {
                    for (DownloadTopicRealmModel topic : mSuccessList) {
                        if (topic.getTopicId().equals(realmModel.getId())) {
                            isDownloading = true;
                            setDownloadStatus(3, 0);
                            break;
                        }
                    }
                }

                // A topic found in neither list, or only in the downloading list with zero files,
                // shows the plain download icon.
                if (!isDownloading) {
                    setDownloadStatus(1, 0);
                }
            } else {
                // 一直隐藏
                hideDownload();
            }
        }

        /**
         * 下载状态
         *
         * @param status   0 关闭 1 下载 2 等待/下载中 3 下载完成
         * @param progress 下载进度
         */
        private void setDownloadStatus(int status, int progress) {
            // Status 0 and any unknown code hide the button.
            switch (status) {
                case 1:
                    setDownloadBefore();
                    break;
                case 2:
                    setDownloadText(progress + "%");
                    break;
                case 3:
                    setDownloadSuccess();
                    break;
                default:
                    hideDownload();
                    break;
            }
        }

        /**
         * 设置显示下载
         *
         */
        public void setDownloadBefore() {
            // Only this state leaves the button clickable; the progress and finished states turn
            // clicks off.
            tvDownLoad.setClickable(true);
            setDownloadImage(R.mipmap.list_icon_download);
        }

        /**
         * 设置显示下载图标
         *
         */
        private void setDownloadImage(int resId) {
            // Visibility is restored here because a recycled row may have been hidden by an
            // earlier bind.
            ViewControlUtil.setViewVisStatus(tvDownLoad, View.VISIBLE);
            Drawable drawable = ResourceHelper.getDrawable(resId);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set
            // to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDownLoad.setCompoundDrawables(drawable, null, null, null);
            tvDownLoad.setText("");
        }

        /**
         * 设置显示下载文本
         *
         */
        public void setDownloadText(String text) {
            ViewControlUtil.setViewVisStatus(tvDownLoad, View.VISIBLE);
            tvDownLoad.setClickable(false);
            // The icon is removed, so only the percentage text is shown.
            tvDownLoad.setCompoundDrawables(null, null, null, null);
            tvDownLoad.setText(text);
        }

        /**
         * 设置显示下载成功
         *
         */
        public void setDownloadSuccess() {
            tvDownLoad.setClickable(false);
            setDownloadImage(R.mipmap.ic_minimal_download_finish);
        }

        /**
         * 隐藏下载
         *
         */
        public void hideDownload() {
            // GONE also frees the button's space in the row's layout.
            tvDownLoad.setVisibility(View.GONE);
        }


    }

    /**
     * Returns the same list the adapter reads from, not a copy.
     */
    public List<TopicListRealmModel> getmList() {
        return mList;
    }

    /**
     * Listener for screens that only react to row clicks: a tap on a row's download button does
     * nothing.
     */
    public interface OnItemClickListener extends RecyclerViewClickListener<TopicListRealmModel> {
        /**
         * An empty default, so implementers only have to write onItemClick.
         */
        @Override
        default void onDownloadClick(TopicListRealmModel entity) {
        }
    }
}
