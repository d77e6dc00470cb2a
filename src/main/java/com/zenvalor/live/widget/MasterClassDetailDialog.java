/*
 * Full-screen translucent dialog fragment for one channel with two swipeable tabs, a course
 * introduction and a topic list, each shown in its own SuperRecyclerView. A caller creates it
 * through getInstance, which stores the channel id in the arguments. onCreate sets the style and
 * the CompositeSubscription. onViewCreated then reads the id, builds the channel API, lays out the
 * tabs and starts both requests, in that order. Each response fills its list, and onDestroy
 * unsubscribes the requests still tracked. The close button, the blank strip above the tabs and
 * touches outside the dialog all dismiss it.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelModelParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.ClassIntroduceAdapter;
import com.zenvalor.live.ui.adapter.ClassItemListAdapter;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MasterClassDetailDialog extends DialogFragment {

    public static final int PAGE_SIZE = 20;
    /**
     * The next topic page to request; it starts at 1 and tryGetTopicList raises it after each
     * response, though initData only requests the first page.
     */
    private int mPage = 1;
    private String channelId;
    private Context mContext;
    private IChannelApis mChannelApis;
    private SuperRecyclerView mTopicRecyclerView;
    private SuperRecyclerView mIntroRecyclerView;
    private List<AudioAdapter.MinimalSinglePartDefinition> mData = new ArrayList<>();
    private CommonViewPagerAdapter mPageAdapter;
    private ClassIntroduceAdapter mIntroAdapter;
    private ClassItemListAdapter mTopicAdapter;

    /**
     * Created in onCreate and unsubscribed in onDestroy, so requests started in between are
     * cancelled when the fragment goes away.
     */
    public CompositeSubscription mCompositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initView, which casts it to QLActivity to read the display size, so the host
        // must be a QLActivity.
        mContext = context;
    }

    /**
     * The id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MasterClassDetailDialog getInstance(String channelId) {
        MasterClassDetailDialog dialog = new MasterClassDetailDialog();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The join point is built before inflating, so ClickAspect.createView receives both the
        // call's arguments and the inflated view.
        JoinPoint joinPoint = Factory.makeJP(createViewPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        View view = inflater.inflate(R.layout.dialog_master_detail, null);
        ClickAspect.aspectOf().createView(joinPoint, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the id set by getInstance; an instance made without it gets null here, which skips
        // the introduction request but not the topic request.
        channelId = getArguments().getString("channelId");
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        initWindow();
        // initView must run before initData, because the response handlers use the recycler views
        // that initView creates.
        initView(view);
        initListener(view);
        initData();
    }

    private void initData() {
        Subscription introSubscription = null;
        // The introduction request is made only when there is a channel id; without one, the
        // introduction tab is never given an adapter.
        if (channelId != null) {
            introSubscription = getChannelIntroduce(channelId)
                    .compose(NewBasePresenter.showWaitingTransformer(null, null))
                    .subscribe(new ResultSubscriber<ChannelDescModel>() {

                        @Override
                        public void onSuccess(ChannelDescModel channelDescModel) {
                            // The adapter and layout manager are attached only on success, and
                            // hideProgress ends the list's loading state first.
                            mIntroRecyclerView.hideProgress();
                            mIntroAdapter = new ClassIntroduceAdapter(channelDescModel);
                            mIntroRecyclerView.setAdapter(mIntroAdapter);
                            mIntroRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        }
                    });
        }
        if (introSubscription != null) {
            mCompositeSubscription.add(introSubscription);
        }
        // The topic request is made whatever channelId holds, and it asks for page mPage, which is
        // 1 on this first call.
        Subscription topicSubscription = tryGetTopicList(channelId)
                .subscribe(new ResultSubscriber<TopicListModel>() {
            @Override
            public void onSuccess(TopicListModel topicListModel) {
                mTopicRecyclerView.hideProgress();
                // A null or empty topic list shows empty_layout instead of an adapter.
                if (topicListModel.getTopics() != null && topicListModel.getTopics().size() > 0) {
                    mTopicAdapter = new ClassItemListAdapter(topicListModel.getTopics());
                    mTopicRecyclerView.setAdapter(mTopicAdapter);
                    mTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                } else {
                    mTopicRecyclerView.showEmptyView(R.layout.empty_layout);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // ApiException messages are shown as they are; any other error is logged and
                // replaced by a generic network-error toast.
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                } else {
                    com.orhanobut.logger.Logger.e(e.getMessage());
                    ToastUtil.shortShow("网络异常，请检查网络");
                }
            }
        });

        if (introSubscription != null) {
            addSubscribe(introSubscription);
        }
        addSubscribe(topicSubscription);
    }

    private void initView(View view) {
        // The tab area starts a fifth of the screen height down; for example, a 1920 px screen
        // gives a 384 px top margin. The strip above it is where the touch listener in
        // initListener dismisses the dialog.
        int height = ScreenUtils.getScreenHeight(getActivity());
        RelativeLayout tabContain = (RelativeLayout) view.findViewById(R.id.layout_tab_contain);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabContain.getLayoutParams();
        params.topMargin = height / 5;
        tabContain.setLayoutParams(params);

        // Both pages are inflated without a parent and with refresh turned off. They go into the
        // pager in the same order as the titles, so index 0 is the introduction and index 1 is the
        // topic list.
        mIntroRecyclerView = (SuperRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.view_super_recyclerview_vertical, null);
        mIntroRecyclerView.setRefreshEnable(false);
        mTopicRecyclerView = (SuperRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.view_super_recyclerview_vertical, null);
        mTopicRecyclerView.setRefreshEnable(false);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("课程简介");
        titles.add("听课列表");
        List<View> viewList = new ArrayList<>();
        viewList.add(mIntroRecyclerView);
        viewList.add(mTopicRecyclerView);
        mPageAdapter = new CommonViewPagerAdapter(viewList);
        mPageAdapter.setTitles(titles);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(mPageAdapter);
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        DisplayMetrics dm = new DisplayMetrics();
        ((QLActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Each of the two tabs takes half the screen width; for example, 1080 px gives 540 px,
        // which is converted with px2dp before it goes to setTabWidth.
        tabLayout.setTabWidth(ScreenUtils.px2dp(mContext, screenWidth / 2));
        tabLayout.setViewPager(viewPager);
    }

    private void initListener(final View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to ClickAspect through the static join point before
                // dismissing.
                JoinPoint joinPoint = Factory.makeJP(closeClickPoint, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the tab container's current top as the boundary, so the strip above the
                // tabs acts as an outside touch.
                int height = view.findViewById(R.id.layout_tab_contain).getTop();
                int eventY = (int) event.getY();
                // Only a finger lifted above that boundary dismisses the dialog; returning true
                // consumes every touch that reaches the root view, including touches below the
                // boundary.
                if (event.getAction() == MotionEvent.ACTION_UP && eventY < height) {
                    dismiss();
                }
                return true;
            }
        });
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with the same tag is already added, so repeated calls do
        // not stack two copies; a fragment that is found but not added does not block this one.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated runs, so initData can add its subscriptions.
        mCompositeSubscription = new CompositeSubscription();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    private void initWindow() {
        // Touches outside the dialog window also cancel it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed())
            mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending requests from delivering results after the fragment is
        // destroyed.
        mCompositeSubscription.unsubscribe();
    }


    /**
     * Wraps the channel id in InfoByChannelParams inside BaseParams and passes the reply through
     * RxUtil.handleResult, which yields a ChannelDescModel.
     */
    public Observable<ChannelDescModel> getChannelIntroduce(String channelId) {
        InfoByChannelParams params = new InfoByChannelParams(channelId);
        return mChannelApis.getDesc(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    public Observable<TopicListModel> tryGetTopicList(String channelId) {
        // Requests PAGE_SIZE topics of page mPage. The map step raises mPage only when a result
        // comes through handleResult, so a failed call leaves the page number unchanged.
        ChannelModelParams params = new ChannelModelParams(channelId, mPage, PAGE_SIZE);
        return mChannelApis.getTopicListByChannelId(new BaseParams<>(params))
                .compose(RxUtil.<TopicListModel>handleResult())
                .map(new Func1<TopicListModel, TopicListModel>() {
                    @Override
                    public TopicListModel call(TopicListModel topicListModel) {
                        mPage++;
                        return topicListModel;

                    }
                });
    }

    /**
     * Set once by initJoinPoints from the static block below; these fields have no initializers,
     * so the values that block assigns stay in place.
     */
    private static JoinPoint.StaticPart createViewPoint;

    private static JoinPoint.StaticPart closeClickPoint;

    // Join points of onCreateView and the close button's onClick, handed to ClickAspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MasterClassDetailDialog.java", MasterClassDetailDialog.class);
        createViewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.zenvalor.live.widget.MasterClassDetailDialog", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 91);
        closeClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.widget.MasterClassDetailDialog$3", "android.view.View", "view", "", "void"), 198);
    }

    static {
        initJoinPoints();
    }
}
