/*
 * Full-screen dialog fragment that lists a topic's or book's introduction in a SuperRecyclerView.
 * getInstance stores topicId, channelId, type and richUrl as arguments, and onViewCreated reads
 * them back before setting up the window, the views and the listeners. Type 3 shows a single web
 * part built from richUrl, plus a share button. Every other type loads the topic's detail parts
 * and, if there are none, falls back to the channel description and then to a "暂无简介" placeholder.
 * Requests go into a CompositeSubscription created in onCreate and cancelled in onDestroy,
 * together with the presenter's own subscriptions.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.zenvalor.live.R;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AudioIntroductDialog extends DialogFragment {

    /**
     * Set in onAttach by casting the host context. A host that is not a QLActivity throws
     * ClassCastException there.
     */
    private QLActivity activity;
    public CompositeSubscription mCompositeSubscription;
    private MinimalModePresenter mMinimalModePresenter;
    private TextView mTitleTv;
    private String topicId;
    private SuperRecyclerView recyclerView;
    private AudioAdapter mMinimalAdapter;
    /**
     * Shared item list. Each load path builds a new AudioAdapter over this same list rather than
     * notifying an existing adapter.
     */
    private List<AudioAdapter.MinimalSinglePartDefinition> mData = new ArrayList<>();
    private String channelId;
    private String richUrl;
    /**
     * Chooses the behaviour. Type 1 pushes rl_bar down and dismisses on releases above it, and
     * type 3 shows the book text with sharing. Types 4 and 5 differ from the topic path only by
     * the "文稿" title.
     */
    private int type;
    private ClickListener myListener;

    public interface ClickListener {
        void onShareClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity= (QLActivity) context;
    }

    public static AudioIntroductDialog getInstance(String topicId,String channelId,int type){
        // Passes "" as richUrl. TextUtils.isEmpty treats it as empty, so a type 3 dialog made this
        // way shows the placeholder.
        return getInstance(topicId,channelId,type,"");
    }

    public static AudioIntroductDialog getInstance(String topicId, String channelId, int type, String richUrl){
        AudioIntroductDialog desDialogFragment =new AudioIntroductDialog();
        Bundle bundle=new Bundle();
        bundle.putString("topicId",topicId);
        bundle.putString("channelId",channelId);
        bundle.putInt("type",type);
        bundle.putString("richUrl",richUrl);
        desDialogFragment.setArguments(bundle);
        return desDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against a
        // container.
        View view = inflater.inflate(com.zenvalor.live.R.layout.dialog_audio_introduct, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must have been set by getInstance, because getArguments() returns null
        // otherwise.
        topicId= getArguments().getString("topicId");
        channelId= getArguments().getString("channelId");
        type = getArguments().getInt("type");
        richUrl = getArguments().getString("richUrl");
        // Order matters here: initWindow uses getDialog(), initView builds the list, and
        // initListener looks up rl_bar and iv_back in the inflated view.
        initWindow();
        initView(view);
        initListener(view);
    }

    private void initListener(final View view) {
        if (type == 1){
            // Compares the release point's y in the root view with rl_bar's top in its parent. For
            // type 1 that top includes the topMargin from initView, for example 607 on a
            // 1080-pixel-wide screen.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int top = view.findViewById(R.id.rl_bar).getTop();
                    int by = (int) event.getY();

                    // Only ACTION_UP is checked, so a gesture that starts above the bar but ends
                    // on or below it does not dismiss.
                    if(event.getAction() == MotionEvent.ACTION_UP && by < top  ){
                        dismiss();
                    }

                    // Returning true consumes every touch on the root, so the root keeps receiving
                    // the whole gesture, including its ACTION_UP.
                    return true;
                }
            });
        }


        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag is already added, so repeated calls do not
        // stack a second copy.
        Fragment fragment = manager.findFragmentByTag(tag);
        if(fragment == null || !fragment.isAdded()){
            super.show(manager, tag);
        }
    }


    private void initView(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.tv_title);
        mMinimalModePresenter = new MinimalModePresenter(getActivity());
        if ( type == 1 ){
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_bar);
            // Gives a 16:9 area above the bar. For example, a width of 1080 gives 1080*9/16 =
            // 9720/16 = 607, after integer division drops the .5.
            int height = ScreenUtils.getScreenWidth(getActivity()) * 9 /16;
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            // The cast requires rl_bar's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.topMargin = height;
            relativeLayout.setLayoutParams(linearLayoutParams);
        }

        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // Default vertical manager; type 3 replaces it below with a non-scrolling one.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setRefreshEnable(false);
        if (type == 3) {
            mTitleTv.setText("文稿");
            // canScrollVertically returning false stops the RecyclerView itself from scrolling
            // vertically.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            showBookIntroduct();
            view.findViewById(R.id.share_iv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is recorded even when no listener has been set through
                    // setOnClickListener.
                    QLUtil.collect2BigData("NewTopicDetailActivity", "smanuscripts_listenbook_share", 0);
                    if (myListener != null) {
                        myListener.onShareClick();
                    }
                }
            });

        } else {
            showTopicIntroduct();
        }

        // Checked after the branches. Types 4 and 5 took the topic path and only get their title
        // here, while other non-3 types keep the layout's title.
        if (type == 4 || type==5) {
            mTitleTv.setText("文稿");
        }
    }

    public void setOnClickListener(ClickListener myListener){
        this.myListener = myListener;
    }
    /**
     * 显示书籍的简介
     */
    private void showBookIntroduct() {
        recyclerView.hideProgress();
        // A null or empty richUrl yields one "暂无简介" empty item instead of a web item.
        if (TextUtils.isEmpty(richUrl)) {
            AudioAdapter.MinimalSinglePartDefinition emptyDefinition = new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_EMPTY, "暂无简介");
            mData.add(emptyDefinition);
        } else {
            mData.add(new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_WEB, richUrl));
        }
        mMinimalAdapter = new AudioAdapter(getActivity(), mData);
        recyclerView.setAdapter(mMinimalAdapter);
    }

    /**
     * 展示话题的简介
     */
    private void showTopicIntroduct() {
        // A non-empty list left from an earlier load on this instance is shown again without a new
        // request.
        if (mData.size() == 0){
            Subscription subscription = mMinimalModePresenter.getTopicDetailParts(topicId, null, null)
                    .subscribe(new ResultSubscriber<List<AudioAdapter.MinimalSinglePartDefinition>>() {
                        @Override
                        public void onSuccess(List<AudioAdapter.MinimalSinglePartDefinition> data) {
                            recyclerView.hideProgress();
                            // Clearing first keeps items from any earlier result out of the list.
                            mData.clear();
                            mData.addAll(data);
                            // With no topic parts, the channel description is tried when a
                            // channelId exists. Otherwise the placeholder is shown straight away.
                            if (data.size() == 0) {
                                if (!TextUtils.isEmpty(channelId)) {
                                    addSubscribe(mMinimalModePresenter.getChannelDesc(channelId)
                                            .compose(NewBasePresenter.<ChannelDescModel>showWaitingTransformer(null, null))
                                            .subscribe(new ResultSubscriber<ChannelDescModel>() {
                                                @Override
                                                public void onSuccess(ChannelDescModel result) {
                                                    // Non-empty rich text becomes the single item.
                                                    // Otherwise, each description with category "desc"
                                                    // and at least one profile becomes a
                                                    // channel-introduction item.
                                                    if (result.getRichText().length() != 0) {
                                                        mData.add(new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_RICH_TEXT, result.getRichText()));
                                                    } else {
                                                        for (ChannelDescModel.Description item : result.getDescriptions()) {
                                                            List<ChannelProfilyModel> profiles = item.getProfiles();
                                                            if (profiles != null && profiles.size() > 0 && "desc".equals(item.getDescCate())) {
                                                                mData.add(new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_CHANNEL_INTRODUCTION, item));
                                                            }
                                                        }
                                                        // mData was emptied by the empty topic result, so it
                                                        // is still empty here only if no description
                                                        // qualified; then the placeholder is added.
                                                        if (mData.size() == 0) {
                                                            AudioAdapter.MinimalSinglePartDefinition emptyDefinition = new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_EMPTY, "暂无简介");
                                                            mData.add(emptyDefinition);
                                                        }
                                                    }
                                                    // Set after either branch, so the list always gets
                                                    // an adapter when the description arrives.
                                                    mMinimalAdapter = new AudioAdapter(getActivity(), mData);
                                                    recyclerView.setAdapter(mMinimalAdapter);
                                                }
                                            }));
                                } else {
                                    AudioAdapter.MinimalSinglePartDefinition emptyDefinition = new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_EMPTY, "暂无简介");
                                    mData.add(emptyDefinition);
                                    mMinimalAdapter = new AudioAdapter(getActivity(), mData);
                                    recyclerView.setAdapter(mMinimalAdapter);
                                }
                            } else {
                                mMinimalAdapter = new AudioAdapter(getActivity(), mData);
                                recyclerView.setAdapter(mMinimalAdapter);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Progress is hidden on failure too, but no adapter is set, so the
                            // list stays without items.
                            recyclerView.hideProgress();
                            super.onFailure(e);
                        }
                    });
            // If the composite is already unsubscribed, addSubscribe returns without adding, and
            // this dialog then does not cancel the request.
            addSubscribe(subscription);
        }else{
            mMinimalAdapter = new AudioAdapter(getActivity(), mData);
            recyclerView.setAdapter(mMinimalAdapter);
            recyclerView.hideProgress();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated starts any request, because addSubscribe does nothing
        // while this field is null.
        mCompositeSubscription = new CompositeSubscription();
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }


    private void initWindow() {
        // Tapping outside the dialog window dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
    }


    protected void addSubscribe(Subscription subscription) {
        // After onDestroy has unsubscribed the composite, later subscriptions are no longer added
        // to it.
        if (null == mCompositeSubscription || mCompositeSubscription.isUnsubscribed()) {
            return;
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this dialog's requests, then has the presenter release its own subscriptions.
        mCompositeSubscription.unsubscribe();
        mMinimalModePresenter.unSubscribe();
    }
}
