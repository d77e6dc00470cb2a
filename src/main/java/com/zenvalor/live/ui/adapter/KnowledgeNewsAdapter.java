/*
 * Renders a news audio list whose entries carry their own view type: a header at index 0, date
 * titles and playable course items. Play state is kept in the models as 0 (not playing), 1
 * (playing) and 2 (paused), and the header's state mirrors the list as a whole. getPlayPosition
 * finds the current course as the first item in state 1 or 2. Header taps and item taps both
 * update these flags, refresh the changed rows through itemUpdate, and start or pause audio
 * through QLUtil.playAudio and MinimalModeManager. Subclasses supply only the share action.
 */
package com.zenvalor.live.ui.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.news.NewsCourseBean;
import com.zenvalor.live.model.news.NewsListModel;
import com.zenvalor.live.ui.holder.knowledge_news.KnowledgeNewsHeadVH;
import com.zenvalor.live.ui.holder.knowledge_news.KnowledgeNewsItemVH;
import com.zenvalor.live.ui.holder.knowledge_news.KnowledgeNewsTitleVH;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

public abstract class KnowledgeNewsAdapter extends RecyclerView.Adapter {
    /**
     * These values must match NewsListModel.getType(), since getItemViewType returns that type
     * unchanged.
     */
    public final static int VIEW_TYPE_HEAD = 0;
    public final static int VIEW_TYPE_TITLE = 1;
    public final static int VIEW_TYPE_ITEM = 2;
    /**
     * Play states compared with the models' play status; the setters write the literal values 0, 1
     * and 2 for the same states.
     */
    private int IS_NOT_PLAYING = 0;
    private int IS_PLAYING = 1;
    private int IS_CONTINUTE = 2;

    /**
     * Held by reference; index 0 must be the header, because both click handlers write its title
     * bean directly.
     */
    private List<NewsListModel> list;

    public KnowledgeNewsAdapter(List<NewsListModel> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kownledge_news_head, parent, false);
                holder = new KnowledgeNewsHeadVH(view);
                break;
            case VIEW_TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kownledge_news_title, parent, false);
                holder = new KnowledgeNewsTitleVH(view);
                break;
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kownledge_news_item, parent, false);
                holder = new KnowledgeNewsItemVH(view);
                break;
            // Unknown types fall back to the item layout so a holder is still created, but
            // onBindViewHolder leaves such holders unbound.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kownledge_news_item, parent, false);
                holder = new KnowledgeNewsItemVH(view);
                break;
        }
        return holder;
    }

    /**
     * 获取正在播放的item position
     */
    public int getPlayPosition() {
        // Returns the first course item, in list order, whose status is playing or paused, or -1
        // when the list is null, empty or has none; paused courses count so a resume can find
        // them.
        if(list != null && list.size() != 0){
            for (int i = 0; i < list.size(); i++) {
                NewsListModel bean = list.get(i);
                if(bean.getType() == 2){
                    if(bean.getCourseBean().getPlayStatus() == 1 || bean.getCourseBean().getPlayStatus() == 2)
                        return i;
                }
            }
        }

        return -1;
    }

    /**
     * Called from the share view of a course row with that row's course bean.
     */
    abstract public void onItemShare(NewsCourseBean courseBean);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEAD:
                KnowledgeNewsHeadVH vh = (KnowledgeNewsHeadVH) holder;
                vh.setData(list.get(position).getTitleBean(),position, new NewsItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        onHeadViewClick(position);
                    }
                });
                break;
            case VIEW_TYPE_TITLE:
                KnowledgeNewsTitleVH titleVH = (KnowledgeNewsTitleVH) holder;
                // True only for the title right after the header at index 0, telling the holder
                // whether this is the first title.
                titleVH.setData(position == 1, list.get(position).getListItemBean().getPubDate());
                break;
            case VIEW_TYPE_ITEM:
                final KnowledgeNewsItemVH itemVH = (KnowledgeNewsItemVH) holder;
                final NewsCourseBean courseBean = list.get(position).getCourseBean();
                itemVH.setData(courseBean,position, new NewsItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // courseBean is captured per bind, so the handler gets the bean of the
                        // bound row; position comes from the holder's callback.
                        itemClick(courseBean,position);
                    }
                });
               itemVH.getShareView().setOnClickListener(new View.OnClickListener() {

                   @Override
                   public void onClick(View v) {
                       onItemShare(courseBean);
                   }
               });
                break;
        }
    }

    /**
     * 点击头部音频播放的状态改变
     */
    private void onHeadViewClick(int position) {
        // Reports the header play event through QLUtil before the state changes.
        QLUtil.collect2BigData("KnowledgeNewsActivity","qlnewsl_list_play",0);
        int playStatus = list.get(position).getTitleBean().getPlayStatus();
        // From not playing, the header starts the course at index 2, so that entry must be a
        // course item holding a course bean.
        if (playStatus == IS_NOT_PLAYING) {
            //从未播放到播放
            list.get(0).getTitleBean().setPlayStatus(1);
            list.get(2).getCourseBean().setPlayStatus(1);
            QLUtil.playAudio(list.get(2).getCourseBean().getTopicId());
            itemUpdate(2);

        } else if (playStatus == IS_PLAYING) {
            //播放到暂停
            list.get(0).getTitleBean().setPlayStatus(2);
            int playPosition = getPlayPosition();
            // Pause and resume touch a course only when one is playing or paused; otherwise only
            // the header flag changes.
            if(playPosition >= 0){
                list.get(playPosition).getCourseBean().setPlayStatus(2);
                itemUpdate(playPosition);
                if(MinimalModeManager.getInstance().isPlaying()){
                    MinimalModeManager.getInstance().pause();
                }
            }
        } else if (playStatus == IS_CONTINUTE) {
            //暂停到播放
            list.get(0).getTitleBean().setPlayStatus(1);
            int playPosition = getPlayPosition();
            if(playPosition >= 0) {
                list.get(playPosition).getCourseBean().setPlayStatus(1);
                itemUpdate(playPosition);
                QLUtil.playAudio(list.get(playPosition).getCourseBean().getTopicId());
            }
        }
        // The header row is refreshed at the end whichever branch ran.
        itemUpdate(0);
    }

    /**
     * 正在播放------>暂停
     * 没有播放-------->播放
     * 暂停---------->播放
     */
    private void itemClick(NewsCourseBean bean, int position) {
        // Example: course 4 playing and course 6 tapped while in state 0; playPosition is 4, so 4
        // is reset to 0 and refreshed, 6 is set to 1, the header to 1, and audio for 6's topic
        // starts.
        int playPosition = getPlayPosition();
        int playStatus = bean.getPlayStatus();
        if (playStatus == IS_NOT_PLAYING) {
            if (playPosition >= 0) {
                list.get(playPosition).getCourseBean().setPlayStatus(0);
                itemUpdate(playPosition);
            }
            list.get(position).getCourseBean().setPlayStatus(1);
            itemUpdate(position);
            //同步音频状态
            list.get(0).getTitleBean().setPlayStatus(1);
            itemUpdate(0);
            //调用播放器
            QLUtil.playAudio(list.get(position).getCourseBean().getTopicId());

        } else if (playStatus == IS_PLAYING) {
            list.get(position).getCourseBean().setPlayStatus(2);
            itemUpdate(position);
            //同步音频状态
            list.get(0).getTitleBean().setPlayStatus(2);
            itemUpdate(0);
            //暂停播放器
            if(MinimalModeManager.getInstance().isPlaying()){
                MinimalModeManager.getInstance().pause();
            }
        } else if (playStatus == IS_CONTINUTE) {
            list.get(position).getCourseBean().setPlayStatus(1);
            itemUpdate(position);
            //同步音频状态
            list.get(0).getTitleBean().setPlayStatus(1);
            itemUpdate(0);
            QLUtil.playAudio(list.get(position).getCourseBean().getTopicId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type is the view type, so list order alone decides where headers, titles
        // and items appear.
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Posts notifyItemChanged to the calling thread's looper so rows refresh after the click
     * handler returns; the payload is not read by this adapter, so the row is rebound in full.
     */
    public void itemUpdate(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "publicClassAdapter");
            }
        });
    }

    public interface NewsItemClickListener {
        void onItemClick(int position);
    }
}
