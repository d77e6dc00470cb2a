/*
 * Binds the home page's single night-chat course card: title, remark with listener count, and a
 * play/pause icon. It logs an exposure event on bind and stores the course id in a static field of
 * MinimalFragment. Clicks on the card and on the play icon share the hasYedaSignUp flag. Before
 * sign-up succeeds, each click first calls signUpChannel. After that, clicks jump straight to the
 * course URL stored in the views' tags.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.presenter.HomepagePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.fragment.play.MinimalFragment;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

public class NightChatViewHolder extends RecyclerView.ViewHolder{
    private static final String RECOMMEND_PAGE="HomePageFragment";
    /**
     * Belongs to the holder, not the model, so a success is kept for as long as this holder
     * instance lives, including later binds.
     */
    boolean hasYedaSignUp =false;
    HomepagePresenter mHomeFragmentPresenter = new HomepagePresenter();
    TextView title;
    TextView content;
    private final ImageView playState;
    public NightChatViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        content = (TextView) itemView.findViewById(R.id.content);
        playState = (ImageView) itemView.findViewById(R.id.play_state);

    }

    public void setData(final HomepageCourseModel model){
        LogManager.getInstance()
            .setRegion("homepage_yeda")
            .setBusinessId(model.getBusinessId())
            .setBusinessType(model.getBusinessType())
            .setName(model.getBusinessName())
            .setPosition(0).setPage(RECOMMEND_PAGE).build(3, itemView.getContext());

        // Static field, overwritten with this course's id on every bind.
        MinimalFragment.yedaId=model.getBusinessId();
        itemView.setTag(R.id.tag_first,model.getUrl());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once signed up, a click jumps to the tagged URL; any cast or jump exception is
                // caught and printed.
                if (hasYedaSignUp){
                    try {
                        String url = (String) v.getTag(R.id.tag_first);
                        QLUtil.jump(itemView.getContext(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {

                    // Card path: a successful sign-up sets the flag and opens the mini topic
                    // detail screen, while a failure shows the error message as a toast.
                    mHomeFragmentPresenter.signUpChannel(model.getChannelId()).subscribe(new ResultSubscriber<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement result) {
                            hasYedaSignUp =true;
                            NewTopicDetailActivity.startThisMiniActivity(itemView.getContext(),model.getBusinessId());
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            e.printStackTrace();
                            ToastUtil.shortShow(e.getMessage());
                        }
                    });
                }
            }
        });
        title.setText(model.getBusinessName());
        // E.g. remark "Talk" and 120 learners give "Talk | 120人收听".
        String info = model.getRemark() + " | " + model.getLearningNum() + "人收听";
        content.setText(info);
        playState.setTag(R.id.tag_first,model.getUrl());
        playState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (hasYedaSignUp){
                    try {
                        String url = (String) v.getTag(R.id.tag_first);
                        QLUtil.jump(itemView.getContext(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {

                    mHomeFragmentPresenter.signUpChannel(model.getChannelId()).subscribe(new ResultSubscriber<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement result) {
                            hasYedaSignUp =true;
                            // The holder's context must be a QLActivity here, or this cast throws
                            // ClassCastException.
                            MinimalModeManager.getInstance().playCourse(model.getStyle(), model.getBusinessId(), (QLActivity) itemView.getContext());
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            e.printStackTrace();
                            // Unlike the card path, a failed sign-up here falls back to jumping to
                            // the tagged URL.
                            try {
                                String url = (String) v.getTag(R.id.tag_first);
                                QLUtil.jump(itemView.getContext(), url);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // The pause icon shows only when the current play model's id equals this course's business
        // id and playback is active. Otherwise, including when no model is loaded, the play icon
        // shows.
        if (MinimalModeManager.getInstance().getCurrentPlayModel() != null && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(model.getBusinessId()) && MinimalModeManager.getInstance().isPlaying())playState.setImageResource(R.mipmap.nightchat_pause);
        else playState.setImageResource(R.mipmap.nightchat_play);
    }

}
