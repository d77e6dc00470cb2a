/*
 * Binds a list of ListenBookBean items into home-page audiobook rows inflated through data
 * binding, and reports an exposure event for each row as it binds. Each row shows the name, cover,
 * description and a learning count with duration. It then shows either a price or a play icon,
 * depending on the authorisation flag, and highlights the book that MinimalModeManager reports as
 * currently playing. Click listeners are attached once per holder and look up the row's data by
 * its current layout position. A row click opens the introduction screen, while the play icon
 * hands the topic style and id to QLUtil.jump.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.Click;
import com.zenvalor.live.databinding.ItemHomeListenBookBinding;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.listenbook.ListenBookBean;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.holder.RecyclerBindingVH;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

/**
 * 首页听书adapter
 */
public class HomeListenBookAdapter extends RecyclerView.Adapter<RecyclerBindingVH> {

    /**
     * Backing list supplied by the caller; it may be null, which getItemCount treats as an empty
     * list.
     */
    private List<ListenBookBean> mDatas;

    public HomeListenBookAdapter(List<ListenBookBean> data) {
        mDatas = data;
    }

    @Override
    public RecyclerBindingVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil lets onBindViewHolder cast the stored binding back to
        // ItemHomeListenBookBinding; attachToParent is false because RecyclerView adds the view
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_home_listen_book, parent, false);
        HomeListenBookViewHolder viewHolder = new HomeListenBookViewHolder(binding.getRoot());
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerBindingVH holder, int position) {
        ItemHomeListenBookBinding binding = (ItemHomeListenBookBinding) holder.getBinding();
        // Reports an exposure with a 1-based position on every bind, so a row that scrolls back
        // into view is reported again.
        QLUtil.collect2BigDataExposure("MainActivity", "homepage_listenbook", position + 1);
        ListenBookBean data = getData(position);
        binding.bookNameText.setText(data.getName());
        ImageUtil.loadRoundImageUrl(binding.bookCoverImage, data.getHeadImageUrl(), 2);
        binding.introText.setText(data.getDescription());
        binding.studyText.setText(Utils.div3(data.getLearningNum()) + "次学习 | " + "时长" + TimeUtil.formatSecond((long) data.getDuration()));

        //未获授权时显示价格
        if (!TextUtils.equals(data.getIsAuth(), "Y")) {
            // Any isAuth value other than "Y", including null (TextUtils.equals tolerates it),
            // takes this branch: the play icon is hidden and the price label shown, with a zero
            // money value shown as 免费 instead of an amount.
            binding.playingImage.setVisibility(View.GONE);
            binding.moneyText.setVisibility(View.VISIBLE);
            if (data.getMoney() == 0) {
                binding.moneyText.setText("免费");
            } else {
                // A non-zero money value goes through Utils.div with divisor 100.00 and 2 as the
                // last argument, and the result is prefixed with ¥.
                binding.moneyText.setText("¥" + Utils.div(data.getMoney(), 100.00, 2));
            }
        } else {
            binding.playingImage.setVisibility(View.VISIBLE);
            binding.moneyText.setVisibility(View.GONE);
        }

        // Only a row whose topic id matches the current song's id, while the player reports
        // playing, gets the highlight colour and the playing icon. Both other branches reset
        // colour and icon, because a recycled holder may still carry the highlight from another
        // row.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null && TextUtils.equals(MinimalModeManager.getInstance().getCurrentPlaySong().getId(), data.getTopicId())) {
            if (MinimalModeManager.getInstance().isPlaying()) {
                binding.bookNameText.setTextColor(holder.itemView.getResources().getColor(R.color.color_f73657));
                binding.playingImage.setImageResource(R.mipmap.home_icon_playing);
            } else {
                binding.bookNameText.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
                binding.playingImage.setImageResource(R.mipmap.home_icon_play);
            }
        } else {
            binding.bookNameText.setTextColor(holder.itemView.getResources().getColor(R.color.color_333333));
            binding.playingImage.setImageResource(R.mipmap.home_icon_play);
        }

    }

    public ListenBookBean getData(int position) {
        // Positions at or beyond the item count yield null; negative positions are not checked
        // here, so the click handlers filter them out first.
        if (position < getItemCount()) {
            return mDatas.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * Non-static inner class, so its listeners can call the adapter's getData; the listeners are
     * set once at creation and resolve the row only at click time, which keeps them correct across
     * recycling.
     */
    private class HomeListenBookViewHolder extends RecyclerBindingVH {
        public HomeListenBookViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Click()
                public void onClick(View v) {
                    QLUtil.collect2BigData("MainActivity", "homepage_listenbook", getLayoutPosition() + 1);
                    // getLayoutPosition is -1 when the holder has no laid-out position, and the
                    // click is then ignored. The report above runs before this check, so in that
                    // case it is sent with position 0.
                    ListenBookBean data = getLayoutPosition() < 0 ? null : getData(getLayoutPosition());
                    if (data == null) {
                        return;
                    }
                    Intent introduceActivity = NewIntroduceActivity.newIntent(itemView.getContext(), data.getTopicId());
                    itemView.getContext().startActivity(introduceActivity);
                }
            });

            ((ImageView) itemView.findViewById(R.id.playing_iv)).setOnClickListener(new View.OnClickListener() {
                @Override
                @Click()
                public void onClick(View v) {
                    // The play icon handles its own click, so tapping it goes to QLUtil.jump with
                    // the topic style instead of opening the introduction screen.
                    ListenBookBean data = getLayoutPosition() < 0 ? null : getData(getLayoutPosition());
                    if (data == null) {
                        return;
                    }
                    QLUtil.jump(itemView.getContext(), data.getTopicStyle(), data.getTopicId());
                }
            });
        }
    }

}
