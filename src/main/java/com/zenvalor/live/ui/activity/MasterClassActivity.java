/*
 * Lets the user pick two master-class courses from tabbed category pages, then either submits the
 * pair (full-level members) or starts a membership purchase. onInit loads member info from the
 * AccountManager cache or the network, and fetches the category tags that become the pager tabs.
 * Each tab's fragment adapter reports a toggled course as a MasterClassCourseBean on RxBus.
 * changeSelectedClass folds that into mSelectedClass, and updateSelectedView and setButtomView
 * redraw the two course slots and the bottom bar. mSelectedClass, isFullMenber and
 * mMasterFragments are shared by all tabs. A successful payment arrives as an EventBus String and
 * triggers a member-info reload.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.RxBus;
import com.zenvalor.live.event.TokenHolder;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MasterClassBean;
import com.zenvalor.live.model.MasterClassCourseBean;
import com.zenvalor.live.model.MasterClassPostBean;
import com.zenvalor.live.model.MasterTabBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.net.apiserviceimpl.MasterApisImpl;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MasterClassAdapter;
import com.zenvalor.live.ui.fragment.MasterClassFragment;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.AudioIntroductDialog;
import com.zenvalor.live.widget.MasterClassDetailDialog;
import com.zenvalor.live.widget.TopBarView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 筛选大师课
 */

public class MasterClassActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.top_bar)
    TopBarView mTopBarView;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Error layout, shown when the tag request fails and hidden when it succeeds; its btn_error
     * child retries the load.
     */
    @BindView(R.id.fail_ui)
    View fail_ui;
    /**
     * Acts both as the progress label ("还差两门" / "还差一门" / done) and as the submit button; its
     * selected state turns true only when two courses are held.
     */
    @BindView(R.id.tv_select)
    TextView tvSelect;
    /**
     * Slot images: index 0 of mSelectedClass is drawn in the first slot and index 1 in the second.
     * Tapping a slot or its delete icon removes that entry.
     */
    @BindView(R.id.iv_class_first)
    ImageView ivClassFirst;
    @BindView(R.id.iv_delete_first)
    ImageView ivDeleteFirst;
    @BindView(R.id.iv_delete_second)
    ImageView ivDeleteSecond;
    @BindView(R.id.iv_class_second)
    ImageView ivClassSecond;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ly_buttom)
    LinearLayout lyButtom;
    private FragmentPagerAdapter mAdapter;
    /**
     * Tab models in pager order, so pager position i maps to element i. A synthetic "全部" entry
     * with id "0" is placed ahead of the server tags.
     */
    private List<MasterTabBean> mPageSortModelList = new ArrayList<>();
    /**
     * Chosen courses in pick order. Order matters because each index is tied to one on-screen
     * slot, and removing index 0 moves the second pick into the first slot.
     */
    private List<MasterClassCourseBean> mSelectedClass = new ArrayList<>();
    /**
     * Fragments keyed by pager position. An entry is added only when FragmentPagerAdapter.getItem
     * creates that page, so it holds just the pages instantiated so far.
     */
    private SparseArray<MasterClassFragment> mMasterFragments = new SparseArray<>();
    private String[] mTitles;
    private MasterApisImpl mMasterImpl;//网络请求实现类
    /**
     * Passed to setResult after the selection is accepted by the server, just before finish().
     */
    public static final int MASTER_RESULT_CODE = 666;
    /**
     * Member level value that counts as full membership when compared with
     * VipMemberInfoBean.getLevel().
     */
    public static final int FULL_MENBER = 2;
    private VipMemberInfoBean mVipMemberBean;//会员信息
    /**
     * Stays false until member info is known, so the bottom bar shows the purchase variant by
     * default.
     */
    private boolean isFullMenber;//是否是满级会员
    private MasterClassDetailDialog mMasterClassDetailDialog;
    private static final String TAG = "MasterClassActivity";

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MasterClassActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses cached member info when present; otherwise it fetches it, and initView is deferred to
     * that response. The tag request in initDate runs regardless, so tabs and member info load in
     * parallel. The EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        mMasterImpl = new MasterApisImpl();
        mVipMemberBean = AccountManager.getInstance().getVipMemberInfoBean();
        if (mVipMemberBean == null) {
            getMenberInfo();
        } else {
            isFullMenber = mVipMemberBean.getLevel() == FULL_MENBER;
            initView();
        }
        EventBus.getDefault().register(this);
        initDate();
        initListener();
    }

    private void initListener() {
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts with exactly two picks; with fewer the tap does nothing.
                if (mSelectedClass.size() == 2) {
                    if (isFullMenber) {
                        // Reduces each pick to its business id and type, the only fields sent to
                        // selectCourse.
                        List<MasterClassPostBean> selectedBeans = new ArrayList<>();
                        for (int i = 0; i < mSelectedClass.size(); i++) {
                            MasterClassPostBean masterClassPostBean = new MasterClassPostBean();
                            masterClassPostBean.setBusinessId(mSelectedClass.get(i).getBusinessId());
                            masterClassPostBean.setBusinessType(mSelectedClass.get(i).getBusinessType());
                            selectedBeans.add(masterClassPostBean);
                        }
                        Subscription subscription = mMasterImpl.selectCourse(selectedBeans)
                                .subscribe(new ResultSubscriber<Object>() {
                                    @Override
                                    public void onSuccess(Object bean) {
                                        setResult(MASTER_RESULT_CODE);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ToastUtil.shortShow(e.getMessage());
                                    }
                                });
                        addSubscribe(subscription);
                    } else {

                        // Members below full level are sent to purchase a membership instead of
                        // submitting the pair.
                        buyVip();

                    }
                }
            }
        });
        findViewById(R.id.btn_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only with a network connection. It reloads the tags and asks every
                // already-created fragment to reload its own list.
                if (NetWorkUtil.isNetworkConnected()) {
                    initDate();
                    for (int i = 0; i < mMasterFragments.size(); i++) {
                        mMasterFragments.valueAt(i).refreshData();
                    }
                }

            }
        });

        ivClassFirst.setOnClickListener(this);
        ivDeleteFirst.setOnClickListener(this);
        ivClassSecond.setOnClickListener(this);
        ivDeleteSecond.setOnClickListener(this);
        lyButtom.setOnClickListener(this);

        // Each course bean posted on RxBus updates the selection. The bean is then pushed to every
        // instantiated fragment's adapter so the other tabs mirror the same selection mark.
        addSubscribe(RxBus.getDefault().
                toObserverable(MasterClassCourseBean.class)
                .subscribe(new ResultSubscriber<MasterClassCourseBean>() {
                    @Override
                    public void onSuccess(MasterClassCourseBean masterClassCourseBean) {
                        changeSelectedClass(masterClassCourseBean);
                        for (int i = 0; i < mMasterFragments.size(); i++) {
                            mMasterFragments.valueAt(i).getAdapter().refreshSelMaster(masterClassCourseBean);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // A slot's image and its delete icon share one action. The size checks keep an empty slot
        // tap from indexing past the list.
        switch (v.getId()) {
            case R.id.iv_delete_first:
            case R.id.iv_class_first:
                if (mSelectedClass.size() > 0) {
                    MasterClassCourseBean deleteModel = mSelectedClass.get(0);
                    // Clearing the flag first makes changeSelectedClass take its removal branch
                    // for this bean.
                    deleteModel.setIs_selected(false);
                    changeSelectedClass(deleteModel);
                    // Broadcasts the removed id as a TokenHolder. The subscription in initListener
                    // listens only for MasterClassCourseBean, so this post does not loop back into
                    // changeSelectedClass.
                    RxBus.getDefault().post(new TokenHolder(deleteModel.getBusinessId()));
                }
                break;
            case R.id.iv_delete_second:
            case R.id.iv_class_second:
                if (mSelectedClass.size() > 1) {
                    MasterClassCourseBean deleteModel = mSelectedClass.get(1);
                    deleteModel.setIs_selected(false);
                    changeSelectedClass(deleteModel);
                    RxBus.getDefault().post(new TokenHolder(deleteModel.getBusinessId()));
                }
                break;
        }
    }


    /**
     * Requests the tag list. On success it hides the error view and builds the tabs, with "全部" (id
     * "0") placed first. A null response hides the error view but builds no tabs.
     */
    private void initDate() {

        addSubscribe(mMasterImpl.getQualityTag().subscribe(new ResultSubscriber<MasterTabBean>() {
            @Override
            public void onSuccess(MasterTabBean masterTabBean) {
                fail_ui.setVisibility(View.GONE);
                if (masterTabBean != null) {
                    MasterTabBean allBean = new MasterTabBean();
                    allBean.setId("0");
                    allBean.setName("全部");
                    mPageSortModelList.add(allBean);
                    mPageSortModelList.addAll(masterTabBean.getTags());
                    setMasterTab();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                fail_ui.setVisibility(View.VISIBLE);
            }
        }));

    }


    /**
     * A member whose getIsUserSelect() is "Y" gets the plain title; everyone else, including an
     * unknown member, gets the "free study" title. Both paths then redraw the bottom bar.
     */
    private void initView() {
        if (mVipMemberBean != null && TextUtils.equals(mVipMemberBean.getIsUserSelect(), "Y")) {
            mTopBarView.setTitle("大师课");
        } else {
            mTopBarView.setTitle("大师课免费学");
        }
        setButtomView();
    }


    /**
     * Intentionally empty; layout comes from getLayoutId.
     */
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_master;
    }

    /**
     * 设置tab
     */
    private void setMasterTab() {

        // FragmentPagerAdapter calls getItem only when a page is first needed. Each new fragment
        // is wired to this activity, recorded in mMasterFragments, and seeded with the current
        // selection.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mPageSortModelList.size();
            }

            @Override
            public Fragment getItem(int position) {
                MasterClassFragment masterFragment = MasterClassFragment.newInstance(mPageSortModelList.get(position));
                masterFragment.getAdapter().setOnMasterOnClickListener(new MasterClassAdapter.OnMasterOnClickListener() {
                    @Override
                    public boolean isFullSelected() {
                        // Lets the adapter refuse a third pick: true exactly when two courses are
                        // held.
                        return mSelectedClass != null && mSelectedClass.size() == 2;
                    }

                    @Override
                    public void itemOnClick(MasterClassCourseBean bean) {
                        // With "Y" the course opens through QLUtil.homepageClickItem. Otherwise a
                        // preview dialog is shown: "channel" items get MasterClassDetailDialog and
                        // every other type gets AudioIntroductDialog.
                        if (mVipMemberBean != null && TextUtils.equals(mVipMemberBean.getIsUserSelect(), "Y")) {
                            QLUtil.homepageClickItem(mContext, bean.getBusinessType(), bean.getBusinessId(),bean.getUrl());
                        } else {
                            if (TextUtils.equals(bean.getBusinessType(), "channel")) {
                                mMasterClassDetailDialog = MasterClassDetailDialog.getInstance(bean.getBusinessId());
                                mMasterClassDetailDialog.show(getSupportFragmentManager(), "");
                            } else {
                                AudioIntroductDialog mAudioIntroductDialog;
                                mAudioIntroductDialog = AudioIntroductDialog.getInstance(bean.getBusinessId(), "", 1);
                                mAudioIntroductDialog.show(getSupportFragmentManager(), "");
                            }

                        }
                    }

                    @Override
                    public void isBuy(MasterClassCourseBean bean, ResultSubscriber<MasterClassBean> resultSubscriber) {
                        // Forwards the adapter's access check for one course. The caller supplies
                        // the subscriber, and the subscription is tied to this activity through
                        // addSubscribe.
                        Subscription subscribe = mMasterImpl.isAuth(bean.getBusinessId(), bean.getBusinessType()).subscribe(resultSubscriber);
                        addSubscribe(subscribe);
                    }
                });
                mMasterFragments.put(position, masterFragment);
                mMasterFragments.get(position).getAdapter().refreshMaster(mSelectedClass);
                return masterFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPageSortModelList.get(position).getName();
            }

        };

        mViewPager.setAdapter(mAdapter);
        // SlidingTabLayout takes titles as a String array, so the adapter's page titles are copied
        // out once here.
        List<String> strTitles = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            strTitles.add(mAdapter.getPageTitle(i).toString());

        }
        mTitles = new String[strTitles.size()];
        mTitles = strTitles.toArray(mTitles);
        mTabLayout.setViewPager(mViewPager, mTitles);
        // onPageSelected does not run for the initial page, so the starting tab is styled bold 18
        // here to match.
        mTabLayout.getTitleView(mTabLayout.getCurrentTab()).setTextSize(18);
        mTabLayout.getTitleView(mTabLayout.getCurrentTab()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only instantiated pages are in the map. The shown page is marked current and
                // re-synced with mSelectedClass, which may have changed while it was offscreen.
                for (int i = 0; i < mMasterFragments.size(); i++) {
                    if (position == mMasterFragments.keyAt(i)) {
                        mMasterFragments.valueAt(i).getAdapter().setCurTab(true);
                        mMasterFragments.valueAt(i).getAdapter().refreshMaster(mSelectedClass);
                    } else {
                        mMasterFragments.valueAt(i).getAdapter().setCurTab(false);
                    }

                }

                // Visible tab: 18 bold; every other tab: 14 normal.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    TextView title = mTabLayout.getTitleView(i);
                    if (position == i) {
                        title.setTextSize(18);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        title.setTextSize(14);
                        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 当选中的课程改变
     */
    private void changeSelectedClass(MasterClassCourseBean masterClassCourseBean) {
        // A selected bean is appended only when its business id is not already present, so a
        // repeated event does not add it twice. A deselected bean is removed by id. The view is
        // redrawn only when the list actually changed. Example: with [A, B], deselecting A leaves
        // [B], and updateSelectedView(false) then draws B in the first slot and clears the second.
        if (masterClassCourseBean.isSelected()) {
            boolean isSelected = false;
            for (int i = 0; i < mSelectedClass.size(); i++) {
                if (TextUtils.equals(mSelectedClass.get(i).getBusinessId(), masterClassCourseBean.getBusinessId())) {
                    isSelected = true;
                }
            }
            if (!isSelected) {
                mSelectedClass.add(masterClassCourseBean);
                updateSelectedView(masterClassCourseBean.isSelected());
            }

        } else {
            for (int i = 0; i < mSelectedClass.size(); i++) {
                if (TextUtils.equals(mSelectedClass.get(i).getBusinessId(), masterClassCourseBean.getBusinessId())) {
                    mSelectedClass.remove(i);
                    updateSelectedView(masterClassCourseBean.isSelected());
                }
            }
        }
    }

    /**
     * 设置底部显示
     */
    private void setButtomView() {
        // Full members see the "50选2" tip, the expiry date in red, and a per-count label; the bar
        // is hidden once the choice is recorded ("Y"). Others see the summed course price with a
        // "free for members" note.
        if (isFullMenber) {
            tvTip.setText("大师课50选2");
            tvTip.setTextColor(Color.parseColor("#6B523E"));
            tvTip.setTextSize(16);
            tvPay.setTextColor(Color.parseColor("#91715A"));
            // getExpireTime() is treated as epoch milliseconds by getDateToString.
            tvPay.setText(Html.fromHtml("于<font color='#f73657'>" + getDateToString(mVipMemberBean.getExpireTime()) + "</font>前完成挑选"));
            if (mSelectedClass.size() == 1) {
                tvTip.setText(Html.fromHtml("大师课50选2<small>(已选1)</small>"));
                tvSelect.setText("还差一门");

            } else if (mSelectedClass.size() == 2) {
                tvTip.setText(Html.fromHtml("大师课50选2<small>(已选完)</small>"));
                tvSelect.setText("选择完毕");
            }
            if (mVipMemberBean != null && mVipMemberBean.getIsUserSelect().equals("Y")) {
                lyButtom.setVisibility(View.GONE);
            }

        } else {
            tvTip.setText("会员免费选2门");
            tvTip.setTextColor(Color.parseColor("#91715A"));
            tvTip.setTextSize(12);
            tvPay.setTextColor(Color.parseColor("#6B523E"));

            // Amounts are summed as integers and divided by 100 for display. Example: 990 + 1990 =
            // 2980 gives "¥29.80"; with no picks the text is "¥0.00".
            int money = 0;
            for (int i = 0; i < mSelectedClass.size(); i++) {
                money += mSelectedClass.get(i).getAmount();
            }
            if (mSelectedClass.size() == 0) {
                tvPay.setText("¥" + saveOneBitTwo(money / 100f));

            } else {
                tvPay.setText(Html.fromHtml("¥" + saveOneBitTwo(money / 100f) + " <font color='#f73657'>(会员免费)</font>"));

                if (mSelectedClass.size() == 2) {
                    tvSelect.setText("开通会员");
                }

            }
        }

    }

    /**
     * Formats epoch milliseconds as yyyy.MM.dd in the default time zone, using a fresh formatter
     * on each call.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }

    /**
     * 更新选中课程图片ui显示
     *
     * @param isSelected 课程是否是选择状态
     */
    private void updateSelectedView(boolean isSelected) {
        // Runs after the list has changed. After an add the size is 1 or 2, and that slot is
        // filled; after a removal it is 0 or 1, and the freed slots are reset. setButtomView runs
        // last and rewrites the bottom texts from the final count.
        if (isSelected) {
            switch (mSelectedClass.size()) {
                case 1:
                    ImageUtil.displayImage(ivClassFirst, mSelectedClass.get(0).getLogo());
                    ivDeleteFirst.setVisibility(View.VISIBLE);
                    tvSelect.setText("还差一门");
                    tvSelect.setSelected(false);
                    if (isFullMenber) {
                        tvTip.setText(Html.fromHtml("大师课50选2<small>(已选1)</small>"));
                    }
                    break;
                case 2:
                    ImageUtil.displayImage(ivClassSecond, mSelectedClass.get(1).getLogo());
                    ivDeleteSecond.setVisibility(View.VISIBLE);
                    if (isFullMenber) {
                        tvSelect.setText("选择完毕");

                    } else {
                        tvSelect.setText("开通会员");
                    }
                    tvSelect.setSelected(true);
                    if (isFullMenber) {
                        tvTip.setText(Html.fromHtml("大师课50选2<small>(已选完)</small>"));
                    }

                    break;
            }

        } else {
            switch (mSelectedClass.size()) {
                case 0:
                    // Only the first slot needs resetting here: reaching size 0 means size 1 came
                    // first, and the case 1 branch has already cleared the second slot.
                    ivClassFirst.setImageResource(R.mipmap.master_pic_background);
                    ivDeleteFirst.setVisibility(View.GONE);
                    tvSelect.setText("还差两门");
                    tvSelect.setSelected(false);
                    if (isFullMenber) {
                        tvTip.setText(Html.fromHtml("大师课50选2"));
                    }
                    break;
                case 1:
                    ImageUtil.displayImage(ivClassFirst, mSelectedClass.get(0).getLogo());
                    ivClassSecond.setImageResource(R.mipmap.master_pic_background);
                    ivDeleteSecond.setVisibility(View.GONE);
                    tvSelect.setText("还差一门");
                    tvSelect.setSelected(false);
                    if (isFullMenber) {
                        tvTip.setText(Html.fromHtml("大师课50选2<small>(已选1)</small>"));
                    }
                    break;
            }

        }
        setButtomView();

    }

    /**
     * Records an analytics event and starts a membership order. The callback only logs whether the
     * order was placed; this screen learns the payment result solely through onVipBuyEvent.
     */
    public void buyVip() {
        QLUtil.collect2BigData(TAG, "mastercourse_buy", 0);
        OrderManager orderManager = new OrderManager();
        orderManager.vipMemberOrder();
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {
                Log.d(TAG, "下单成功");
            }

            @Override
            public void getOrderFail() {
                Log.d(TAG, "下单失败");

            }
        });

    }


    /**
     * Delivered on the main thread. Only "command_pay_by_wx" reloads member info; cancel and fail
     * just log, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipBuyEvent(String event) {
        switch (event) {
            //微信支付
            case "command_pay_by_wx":
                Log.d(TAG, "支付成功");
                getMenberInfo();
                break;
            case "cancel_pay":
                Log.d(TAG, "支付取消");
                break;
            case "pay_fail":
                Log.d(TAG, "支付失败");
                break;


        }
    }

    /**
     * On a non-null response it caches the info in AccountManager, recomputes the level, redraws
     * the title and bottom bar, and tells each created fragment's adapter to redraw. A null bean
     * leaves the previous state untouched, and there is no failure handling here.
     */
    private void getMenberInfo() {
        Subscription subscribe = new VipCenterApisImpl().requestVipMemberInfo()
                .subscribe(new ResultSubscriber<VipMemberInfoBean>() {
                    @Override
                    public void onSuccess(VipMemberInfoBean bean) {
                        if (bean != null) {
                            AccountManager.getInstance().setVipMemberInfoBean(bean);
                            mVipMemberBean = bean;
                            isFullMenber = mVipMemberBean.getLevel() == FULL_MENBER;
                            initView();
                            for (int i = 0; i < mMasterFragments.size(); i++) {
                                mMasterFragments.valueAt(i).getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * The "0.00" pattern always gives two decimals and at least one integer digit, e.g. 29.8f
     * gives "29.80" and 0.5f gives "0.50". It uses DecimalFormat's default rounding and the
     * default locale's decimal separator.
     */
    public String saveOneBitTwo(float f) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        String dd = fnum.format(f);
        return dd;

    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onInit, and runs before super.onDestroy().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
