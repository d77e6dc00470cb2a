/*
 * Drives the purchase and study bar of a series-course home screen, and swaps the top bar's title
 * as the course tabs scroll under it. The presenter calls the price callbacks (member, coupon,
 * group-buy and free prices), and each callback fills the price views from the channel model.
 * afterButton then either leaves the buy layout visible or, for authorized channels, hides every
 * purchase layout through isBuy and shows the study and invite bar. getAdapter must run before
 * initTab, onInitSuccess and the other adapter users, because it is the only place adapter_c is
 * assigned. A global-layout listener records the toolbar's bottom edge on screen, and the scroll
 * callback compares the tab strip against that value. TipHandler shows a camp tip image one second
 * after startBubbleTip and hides it five seconds later.
 */
package com.zenvalor.live.ui.fragment.live;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.model.MenuModel;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.NewChannelHomePresenter;
import com.zenvalor.live.presenter.NewChannelHomePresenter_C;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.adapter.BottomMenuAdapter;
import com.zenvalor.live.ui.adapter.channel.NewChannelHomeAdapter_C;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.BottomMenuDialog;
import com.zenvalor.live.widget.InviteTopicListDialog;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.guideView.base.Guide;
import com.zenvalor.live.widget.guideView.base.GuideBuilder;
import com.zenvalor.live.widget.guideView.simple.InviteFreeComponent;
import com.zenvalor.live.widget.recyclerView.JudgeNestedSuperRecycler;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Extends the base channel home fragment: it swaps in its own presenter, adapter and layout, and
 * overrides the price callbacks to write into the views bound below.
 */
public class NewChannelHomeFragment_C extends NewChannelHomeFragment {

    @BindView(R.id.layout_topic_buy)
    public View layout_topic_buy;
    /**
     * Hidden until a coupon or discount path shows it, and its click listener is attached only on
     * those paths, so it stays inert until then.
     */
    @BindView(R.id.layout_coup_buy)//存在优惠券的购买按钮
    public View layout_coup_buy;
    @BindView(R.id.discount)
    public TextView discount;
    @BindView(R.id.txt_buy)
    public View txt_buy;//专栏购买
    @BindView(R.id.symbol)//符号
    public View symbol;

    @BindView(R.id.tv_vip_cost)
    public TextView tv_vip_cost;

    @BindView(R.id.tv_mark)
    public TextView tv_mark;

    @BindView(R.id.tv_price1)
    public TextView tv_price1;

    @BindView(R.id.iv_more)
    public View iv_more;

    @BindView(R.id.tv_price)
    public TextView tv_price;

    @BindView(R.id.layout_channel_pintuan)
    public View layout_channel_pintuan;
    @BindView(R.id.tv_channel_join_pintuan)
    public TextView tv_channel_join_pintuan;//参与拼团按钮
    @BindView(R.id.tv_channel_pintuan_price)
    public TextView tv_channel_pintuan_price;//参与拼团的价格
    @BindView(R.id.tv_study)
    public TextView tv_study;
    @BindView(R.id.tv_invite)
    public TextView tv_invite;

    @BindView(R.id.toolbar)
    TopBarView mTopBarView;

    private InviteTopicListDialog inviteTopicListDialog;
    /**
     * Makes onInitSuccess select tab 1 and switch to the bought bar at most once per fragment
     * instance, even if init succeeds several times.
     */
    private boolean initTabSelect;

    /**
     * The same object as mAdapter, kept with its concrete type so tab, bottom-view and paging
     * calls can reach it.
     */
    private NewChannelHomeAdapter_C adapter_c;
    /**
     * Stays 0 until the first global layout pass in dealWithHuaWei runs; the scroll callback
     * compares the tab strip's screen Y against it.
     */
    private int toolBarPositionY;//工具栏的Y轴高度


    /**
     * Attaches the bundle through setArguments, which keeps it across fragment re-creation.
     */
    public static NewChannelHomeFragment_C newInstance(Bundle bundle) {
        NewChannelHomeFragment_C NewChannelHomeFragment = new NewChannelHomeFragment_C();
        NewChannelHomeFragment.setArguments(bundle);
        return NewChannelHomeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the super call, so both fields already hold these values while the base class
        // builds the view.
        loadMore = false;
        isC = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty so that calls to it on this fragment change no views.
     */
    @Override
    protected void setPayVisiable() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, so startBubbleTip is a no-op until the view exists; the handler is bound
        // to the looper of the thread running onViewCreated.
        mHandler = new TipHandler(mActivity);
        tv_channel_pintuan_price.setOnClickListener(this);
        tv_channel_join_pintuan.setOnClickListener(this);//参与拼团按钮
        view.findViewById(R.id.iv_more).setOnClickListener(this);
        view.findViewById(R.id.layout_topic_buy).setOnClickListener(this);
        view.findViewById(R.id.layout_channel_pintuan).setOnClickListener(this);
        tv_study.setOnClickListener(this);
        tv_invite.setOnClickListener(this);

    }


    /**
     * Shows the group-buy bar and its price. Example: spell price 99, coupon 10, member percent
     * 0.8: a member sees the struck-through 99 and (99 - 10) * 0.8 = 71.2 passed to Utils.div; a
     * non-member sees "券后价¥89.0", or "立即学习¥99.0" when the coupon is 0.
     */
    @Override
    public void onShowFreeSpell(double couponCost, String between) {
        TextView tv_channel_pintuan_cost = (TextView) mView.findViewById(R.id.tv_channel_pintuan_cost);//参与拼团(优惠券)
        TextView tv_channel_pintuan_vip = (TextView) mView.findViewById(R.id.tv_channel_pintuan_vip);//参与拼团(会员价)
        NewChannelHomePresenter_C mPresenter = (NewChannelHomePresenter_C) this.mPresenter;

        layout_channel_pintuan.setVisibility(View.VISIBLE);
        tv_channel_join_pintuan.setText(between);
        String mark = "";
        // Monthly channels add "/月" to whichever price string is built below.
        if (mPresenter.isMonthlyCharge()) {
            mark = "/月";
        }
        NewChannelHomeModel.ChannelBean channel = mPresenter.getChannelHomeModel().getChannel();
        // A member price applies only when the level is not -1 and the member flag says it is
        // shown; every price path in this class uses this same test.
        boolean isVip = channel.getMember().getLevel() != -1 && channel.getMember().getIsShow();
        if (isVip) {
            tv_channel_pintuan_vip.setVisibility(View.VISIBLE);
            tv_channel_pintuan_vip.setText(couponCost == 0 ? "会员价" : "会员券后价");
            tv_channel_pintuan_cost.setText(mPresenter.getSpellPrice() + "");
            tv_channel_pintuan_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
            tv_channel_pintuan_price.setText("¥" + Utils.div((mPresenter.getSpellPrice() - couponCost) * channel.getMember().getPercent(), 1.0, 2) + mark);
        } else {
            tv_channel_pintuan_vip.setVisibility(View.GONE);
            // Non-members see no original price, so the strike-through text is blanked rather than
            // hidden.
            tv_channel_pintuan_cost.setText("");//原价不显示删除线
            //券不为0
            if (couponCost != 0) {
                tv_channel_pintuan_price.setText("券后价¥" + (mPresenter.getSpellPrice() - couponCost) + mark);
            } else {
                tv_channel_pintuan_price.setText("立即学习¥" + mPresenter.getSpellPrice() + mark);
            }
        }
    }

    /**
     * Expects the channel to have at least one charge config, because the first one's discount
     * status picks the branch. "N" shows the member or regular price, "Y" shows the discounted
     * coupon button, and any other value only clears the member label before afterButton runs.
     */
    @Override
    public void onShowCNotVipIsCouponOpen(String price, String list) {
        super.onShowCNotVipIsCouponOpen(price, list);
        //优惠券
        double price1 = Double.parseDouble(price);
        NewChannelHomePresenter_C mPresenter = (NewChannelHomePresenter_C) this.mPresenter;
        NewChannelHomeModel newChannelHomeModel = mPresenter.getChannelHomeModel();
        NewChannelHomeModel.ChannelBean channel = newChannelHomeModel.getChannel();
        List<ChargeConfigsModel> chargeConfigs = channel.getChargeConfigs();
        ChargeConfigsModel chargeConfigsModel = chargeConfigs.get(0);
        String discountStatus = chargeConfigsModel.getDiscountStatus();


        ((TextView) mView.findViewById(R.id.tv_vip)).setText("");
        boolean isVip = channel.getMember().getLevel() != -1 && channel.getMember().getIsShow();
        double percent = channel.getMember().getPercent();
        if (TextUtils.equals(discountStatus, "N")) {
            // Calls the base class version directly, so this class's own override of
            // onShowCNotVipNotCouponOpen is not run here.
            super.onShowCNotVipNotCouponOpen(price, list);
            // 会员价的判断
            //有会员时 价格优先显示
            ((TextView) mView.findViewById(R.id.tv_vip)).setText(isVip ? "会员价" : "");
            // Example: price "100", percent 0.8: a member gets 80 via Utils.div and the label
            // "会员价"; a non-member gets "100.0购买", since a parsed double prints with a decimal.
            tv_price.setText(isVip ? Utils.div(price1 * percent, 1.0, 2) + "" : price1 + "购买");

            try {
                NewChannelHomeModel newChannelHomeModel1 = mPresenter.getChannelHomeModel();
                NewChannelHomeModel.ChannelBean channel1 = newChannelHomeModel1.getChannel();
                List<ChargeConfigsModel> chargeConfigs1 = channel1.getChargeConfigs();
                if (chargeConfigs1.size() > 0) {
                    ChargeConfigsModel chargeConfigsModel1 = chargeConfigs1.get(0);
                    int chargeMonths = chargeConfigsModel1.getChargeMonths();
                    // A single month leaves tv_mark's text untouched; 3 months gives "/3月".
                    if (chargeMonths >= 2) {
                        tv_mark.setText("/" + chargeMonths + "月");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_vip_cost.setText(isVip ? "" + price1 : "");
            tv_vip_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
            // Visibility depends only on the monthly flag, so a multi-month mark written above
            // stays hidden for non-monthly charges.
            tv_mark.setVisibility(mPresenter.isMonthlyCharge() ? View.VISIBLE : View.GONE);
        } else if (TextUtils.equals(discountStatus, "Y")) {
            layout_coup_buy.setOnClickListener(this);
            layout_coup_buy.setVisibility(View.VISIBLE);
            tv_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
            tv_price1.getPaint().setAntiAlias(true);//抗锯齿
            // With no dip flag the size is in pixels, and it is applied only to the ¥ sign.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22);
            if (isVip)//有会员，而且会员券中心价格优先
            {
                // Example: list "50", percent 0.8 gives "会员价¥40.0"; index 3 is the ¥ sign, which
                // receives the size span.
                String highlightSequence = "会员价¥" + Double.parseDouble(list) * percent;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(highlightSequence);
                spannableStringBuilder.setSpan(absoluteSizeSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discount.setText(spannableStringBuilder);
                tv_price1.setText(" ¥" + list);
            } else {
                // Non-members see the list price as the special price and the regular price struck
                // through; the span covers the ¥ at index 2.
                String couponPrice = "特价¥" + list;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(couponPrice);
                spannableStringBuilder.setSpan(absoluteSizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                discount.setText(spannableStringBuilder);
                tv_price1.setText(" ¥" + price);
            }
        }
        // Runs last so the buy or bought bar is chosen after all price texts are set.
        afterButton();
    }

    /**
     * Has three outcomes. The string "0" exactly (not "0.0") shows the free label only; discount
     * status "Y" on the first charge config shows the coupon button; anything else shows the
     * member or regular price with its month mark.
     */
    @Override
    public void onShowCNotVipNotCouponOpen(String price, String list) {
        double price1 = Double.parseDouble(price);
        double percent;

        NewChannelHomePresenter_C mPresenter = (NewChannelHomePresenter_C) this.mPresenter;
        NewChannelHomeModel.ChannelBean channel = mPresenter.getChannelHomeModel().getChannel();

        boolean isVip = channel.getMember().getLevel() != -1 && channel.getMember().getIsShow();
        percent = channel.getMember().getPercent();

        String isCouponOpen = "";
        // With no charge configs the status stays empty and the method falls through to the plain
        // price branch.
        if (channel.getChargeConfigs().size() != 0) {
            isCouponOpen = channel.getChargeConfigs().get(0).getDiscountStatus();
        }


        ((TextView) mView.findViewById(R.id.tv_vip)).setText("");


        // Runs after tv_vip is cleared and before the branches, so the branches write the final
        // text on the views they touch.
        super.onShowCNotVipNotCouponOpen(price, list);


        // The compare is on the raw string, so "0" hides the price, symbol and buy text and shows
        // only the free label in tv_mark.
        if (TextUtils.equals(price, "0")) {
            tv_price.setVisibility(View.GONE);
            symbol.setVisibility(View.GONE);
            txt_buy.setVisibility(View.GONE);
            tv_mark.setVisibility(View.VISIBLE);
            tv_mark.setText("免费购买");
        } else if (TextUtils.equals(isCouponOpen, "Y")) {
            layout_coup_buy.setOnClickListener(this);
            layout_coup_buy.setVisibility(View.VISIBLE);
            tv_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
            tv_price1.getPaint().setAntiAlias(true);//抗锯齿
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22);
            if (isVip)//有会员，而且会员券中心价格优先
            {
                String highlightSequence = "会员价¥" + Double.parseDouble(list) * percent;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(highlightSequence);
                spannableStringBuilder.setSpan(absoluteSizeSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discount.setText(spannableStringBuilder);
                tv_price1.setText(" ¥" + list);
            } else {
                String couponPrice = "特价¥" + list;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(couponPrice);
                spannableStringBuilder.setSpan(absoluteSizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                discount.setText(spannableStringBuilder);
                tv_price1.setText(" ¥" + price);
            }
        } else {
            // 会员价的判断

            ((TextView) mView.findViewById(R.id.tv_vip)).setText(isVip ? "会员价" : "");
            // Same member-price rule as the coupon-open "N" branch: percent times price through
            // Utils.div for members, or the plain price plus "购买".
            tv_price.setText(isVip ? Utils.div(percent * price1, 1.0, 2) + "" : price1 + "购买");
            NewChannelHomeModel newChannelHomeModel = mPresenter.getChannelHomeModel();
            try {
                NewChannelHomeModel.ChannelBean channel1 = newChannelHomeModel.getChannel();
                List<ChargeConfigsModel> chargeConfigs1 = channel1.getChargeConfigs();
                if (chargeConfigs1.size() > 0) {
                    ChargeConfigsModel chargeConfigsModel1 = chargeConfigs1.get(0);
                    int chargeMonths = chargeConfigsModel1.getChargeMonths();
                    if (chargeMonths >= 2) {
                        tv_mark.setText("/" + chargeMonths + "月");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_vip_cost.setText(isVip ? "" + price1 : "");
            tv_vip_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
            tv_mark.setVisibility(mPresenter.isMonthlyCharge() ? View.VISIBLE : View.GONE);
        }

        // Called on every branch, including the free one.
        afterButton();
    }


    @Override
    public void onSpread(boolean spread) {

    }

    /**
     * Built once: the course and info lists are handed over at creation only, and later calls
     * return the same adapter.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            NewChannelHomePresenter_C mPresenter = (NewChannelHomePresenter_C) this.mPresenter;
            adapter_c = new NewChannelHomeAdapter_C(mPresenter.getAllInfos(), getListener(), mActivity);
            mAdapter = adapter_c;
            adapter_c.setCourseList(mPresenter.getCourseList());
            adapter_c.setInfoList(mPresenter.getInfoList());
            adapter_c.setMoreListener(this);
        }

        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_channel_home_c;
    }



    @Override
    protected NewChannelHomePresenter createPresenter() {
        mPresenter = new NewChannelHomePresenter_C();
        return mPresenter;
    }

    @Override
    protected void initTab() {
        // Needs adapter_c, which only exists after getAdapter has run.
        adapter_c.setJudgeNestedSuperRecycler((JudgeNestedSuperRecycler) mRecyclerView.getRecyclerView());
        adapter_c.setBottomView(mView.findViewById(R.id.layout_pay));
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.getRecyclerView().setEnabled(false);
        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScroll(int dx, int dy) {

                // Lists with fewer than 3 items are skipped, so the tab strip lookups below run
                // only once the list has at least three entries.
                if (mAdapter == null || mAdapter.getmAllList() == null || mAdapter.getmAllList().size() < 3) {
                    return;
                }
                SlidingTabLayout slidingTabLayout = adapter_c.getSlidingTabLayout();
                int[] ints = new int[2];

                if (slidingTabLayout != null) {

                    JudgeNestedSuperRecycler recyclerView = (JudgeNestedSuperRecycler) mRecyclerView.getRecyclerView();

                    slidingTabLayout.getLocationOnScreen(ints);


                    // The tab strip's top has passed above the toolbar's bottom edge: inner
                    // scrolling is turned off and the title becomes the channel name. A name of 10
                    // or more characters goes to the side title, and a shorter one is centered.
                    // Once the strip is back below the toolbar, the default title and inner
                    // scrolling return.
                    if (ints[1] < toolBarPositionY) {
                        recyclerView.setNeedScroll(false);

                        String name = mPresenter.getChannelHomeModel().getChannel().getName();
                        if (name.length() > 9) {
                            mTopBarView.setTitle(name);
                            mTopBarView.setTitleCenter("");
                        } else {
                            mTopBarView.setTitle("");
                            mTopBarView.setTitleCenter(name);
                        }

                    } else {
                        mTopBarView.setTitleCenter("系列课详情");
                        mTopBarView.setTitle("");
                        recyclerView.setNeedScroll(true);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    protected void initTopBar() {
        // Starts with the default centered title; the scroll callback in initTab swaps it once the
        // tab strip reaches the toolbar.
        mTopBarView.setTitle("");
        mTopBarView.setTitleCenter("系列课详情");
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);
        mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);
        dealWithHuaWei();
    }

    /**
     * 布局完成后记录工具栏底部在屏幕上的Y坐标
     */
    private void dealWithHuaWei() {
        // Any exception while registering is ignored, which leaves toolBarPositionY at 0.
        try {
            if (getView().getViewTreeObserver() != null) {
                getView().getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] points = new int[2];
                                if (mTopBarView != null) {
                                    mTopBarView.getLocationOnScreen(points);
                                    // Bottom edge = top + height; a top of 72 and a height of 144
                                    // give 216.
                                    toolBarPositionY = points[1] + mTopBarView.getHeight();
                                }
                                if (getView() != null && getView().getViewTreeObserver() != null) {
                                    // Removed after the first pass, so the toolbar position is
                                    // measured once and not updated on later layouts.
                                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            }
        } catch (Exception e) {
        }
    }


    /**
     * 显示邀请话题列表
     */
    private void showInviteTopicListDialog(String channelId) {
        // A null or empty id shows nothing.
        if (channelId == null || channelId.length() == 0) {
            return;
        }
        // The dialog is created and given data only once; later calls reshow it with the first
        // channel id, whatever id they pass.
        if (inviteTopicListDialog == null) {
            inviteTopicListDialog = InviteTopicListDialog.getInstance(channelId);
            inviteTopicListDialog.initData(channelId);
        }
        inviteTopicListDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Set inside the runnable posted by showGuideView; once it is non-null, showGuideView does
     * nothing.
     */
    private Guide guide;

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this switch handles the ids it knows; other
        // ids fall through without action here.
        super.onClick(view);
        switch (view.getId()) {
            //邀请
            case R.id.tv_invite:
                NewChannelHomeModel.ChannelBean channel = mPresenter.getChannelHomeModel().getChannel();
                //显示邀请话题列表弹窗
                if (channel != null) {
                    showInviteTopicListDialog(channel.getId());
                }
                break;
            case R.id.layout_topic_buy:
            case R.id.layout_coup_buy://优惠券购买
            case R.id.layout_channel_pintuan://拼团购买
            case R.id.tv_channel_pintuan_price://拼团购买
                buy();
                break;
            case R.id.iv_more://更多
                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_more", 0);
                final NewChannelHomePresenter_C presenter = (NewChannelHomePresenter_C) this.mPresenter;
                if (presenter.getChannelHomeModel() != null) {
                    boolean isShowYouhui = false;
                    // The "更多" menu's coupon entry follows the channel's own coupon flag, not the
                    // charge config's discount status used by the price callbacks.
                    String isCouponOpen = presenter.getChannelHomeModel().getChannel().getIsCouponOpen();//true优惠券开启时
                    if ("Y".equals(isCouponOpen)) {
                        isShowYouhui = true;
                    } else {
                        isShowYouhui = false;
                    }
                    new BottomMenuDialog(mActivity, presenter.isVip(), presenter.isCollected(), isShowYouhui, new BottomMenuAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MenuModel model) {
                            // Menu items are matched by their title text, so a renamed title stops
                            // matching and its click does nothing.
                            if (model.getTitle().equals("咨询")) {
                                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_concult", 0);
                                jumpConsult();
                            } else if (model.getTitle().equals("收藏")) {
                                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_collect", 0);
                                collect();
                            } else if (model.getTitle().equals("直播间")) {
                                QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_studio_btn", 0);
                                LiveHomeActivity.start(getContext(), presenter.getChannelHomeModel().getChannel().getLiveId());
                            } else if (model.getTitle().equals("优惠码")) {
                                youhui();
                            }
                        }
                    }).show(getChildFragmentManager(), "");
                }
                break;
            case R.id.tv_channel_join_pintuan:
                clickSpell();
                break;
            // A camp channel enters the camp, guarded against double taps. Otherwise the
            // last-learned topic opens, or failing that the first topic; with neither, the tap
            // does nothing.
            case R.id.tv_study:
                String computedTopic = "";
                NewChannelHomeModel.ChannelBean channel1 = mPresenter.getChannelHomeModel().getChannel();
                //训练营 进入训练营
                if (channel1.getIsCamp()){
                    if (!Utils.isFastDoubleClick()) {
                        ((NewChannelHomePresenter_C) mPresenter).enterCamp(mActivity, channel1.getId(), channel1.getName(), mPresenter.getShareInfo());
                    }
                    break;
                }
                LastLearningInfoModel lastLearningInfo = channel1.getLastLearningInfo();

                if (lastLearningInfo != null && !TextUtils.isEmpty(lastLearningInfo.getTopicId())) {
                    computedTopic = lastLearningInfo.getTopicId();
                    QLUtil.jump(mActivity, "", computedTopic);
                } else {
                    List<TopicModel> topics = mPresenter.getChannelHomeModel().getTopicListModel().getTopics();
                    if (topics.size() != 0) {
                        computedTopic = topics.get(0).getId();
                        QLUtil.jump(mActivity, "", computedTopic);
                    }
                }

                break;
        }

    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. A TIP_START message shows
     * the camp tip and queues TIP_CLOSE five seconds later, which hides it.
     */
    protected static class TipHandler extends Handler {
        private static final int TIP_START = 1;
        private static final int TIP_CLOSE = 2;
        private static final String START_ONE = "start";

        public final WeakReference<QLActivity> mActivity;

        public TipHandler(QLActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tip view is looked up in the activity on each message, not cached.
            ImageView iv_camp_tip = (ImageView) mActivity.get().findViewById(R.id.iv_camp_tip);
            Message message = new Message();
            switch (msg.what) {
                case TIP_START:
                    iv_camp_tip.setVisibility(View.VISIBLE);
                    message.obj = START_ONE;
                    message.what = TIP_CLOSE;
                    sendMessageDelayed(message, 5000);
                    break;
                case TIP_CLOSE:
                    iv_camp_tip.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private TipHandler mHandler;

    /**
     * With the 1 s delay here and the 5 s close in TipHandler, the tip is visible from about 1 s
     * to 6 s after the call.
     */
    private void startBubbleTip() {
        if (mHandler != null) {
            Message message = new Message();
            message.what = TipHandler.TIP_START;
            message.obj = TipHandler.START_ONE;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Drops all pending tip messages so none runs after the view is gone; the catch also
            // covers a handler that was never created.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The top bar is destroyed before the base teardown, and any failure is reported
            // through Utils.sendReport.
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
        } catch (Exception e) {
            Utils.sendReport(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onInitSuccess() {
        super.onInitSuccess();
        mRecyclerView.hideProgress();//关闭进度条
        NewChannelHomeModel.ChannelBean.AuthBean auth = mPresenter.getChannelHomeModel().getChannel().getAuth();//是否授权
        // Only the first successful init with auth "Y" selects tab 1 and switches to the bought
        // bar.
        if (!initTabSelect && TextUtils.equals("Y", auth.getIsAuth())) {
            adapter_c.setTabSelect(1);
            initTabSelect = true;
            isBuy(mPresenter.getChannelHomeModel().getChannel());
        }

    }


    @Override
    public void afterButton()
    {
        super.afterButton();

        NewChannelHomeModel.ChannelBean channel = mPresenter.getChannelHomeModel().getChannel();
        // Auth "Y" means bought: the purchase layouts are hidden via isBuy. Otherwise the topic
        // buy layout is shown again.
        if (TextUtils.equals("Y", channel.getAuth().getIsAuth())) {
            isBuy(channel);
        } else {
            layout_topic_buy.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Hides all three purchase layouts first. The study bar appears only for a camp or a channel
     * with topics; otherwise every bar stays hidden and the method returns early.
     */
    private void isBuy(NewChannelHomeModel.ChannelBean channel) {
        layout_topic_buy.setVisibility(View.GONE);
        layout_channel_pintuan.setVisibility(View.GONE);
        layout_coup_buy.setVisibility(View.GONE);
        if (channel.getIsCamp() || channel.getTopicCount() != 0) {
            mView.findViewById(R.id.layout_isBuy).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.layout_isBuy).setVisibility(View.GONE);
            return;
        }


        LastLearningInfoModel lastLearningInfo = channel.getLastLearningInfo();
        boolean finish = lastLearningInfo != null && !TextUtils.isEmpty(lastLearningInfo.getTopicId());//是否有学习记录

        //邀请开启时
        tv_invite.setVisibility(channel.getInviteFree().isShow() ? View.VISIBLE : View.GONE);
        // Defaults to true, so the invite guide shows on the first such screen only; the flag is
        // written false right after showing.
        boolean aBoolean = SharedPreferenceUtil.getInstance(mActivity).getBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_CHANNEL, true);//显示邀请和新手引导

        if (channel.getIsCamp()) {
            tv_study.setText("进入训练营");
        } else {
            tv_study.setText(finish ? "继续学习" : "开始学习");
        }

        // If the invite entry is shown and the guide has not been seen, the guide is shown and no
        // bubble tip starts. In every other case a camp channel starts the bubble tip.
        if (channel.getInviteFree().isShow()) {
            //新手引导
            if (aBoolean) {
                //显示新手引导
                showGuideView();

                SharedPreferenceUtil.getInstance(mActivity).setBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_CHANNEL, false);
            }else {
                if (channel.getIsCamp()) {
                    startBubbleTip();
                }
            }
        } else {
            if (channel.getIsCamp()) {
                startBubbleTip();
            }
        }
    }

    private void showGuideView() {
        if (guide == null) {
            // Posted so it runs after tv_invite has been laid out and the guide can read its
            // position.
            tv_invite.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(tv_invite)
                            .setAlpha(150)
                            .setHighTargetCorner(60)
                            .setHighTargetPadding(0)
                            .setOverlayTarget(false)
                            .setOutsideTouchable(false);

                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    builder.addComponent(new InviteFreeComponent(-15, -20, 2, 16, 0));
                    guide = builder.createGuide();
                    guide.setShouldCheckLocInWindow(true);

                    guide.show(mActivity);
                }
            });
        }
    }


    @Override
    public void onShowCIsVipOperate() {
        super.onShowCIsVipOperate();
        // Switches to the bought bar, then detaches the adapter's bottom view before it re-handles
        // the pager.
        isBuy(mPresenter.getChannelHomeModel().getChannel());
        adapter_c.setBottomView(null);
        adapter_c.dealWithViewPager();
    }

    @Override
    public void onMoreAskedSuccess(boolean hasMore) {
        hideLoadingDialog();
        mRecyclerView.hideProgress();
        // Sets the more flag before refreshing, so the refreshed view reflects it.
        adapter_c.setHasMore(hasMore);
        adapter_c.refreshView();
    }

    /**
     * 有优惠券时显示券后价
     */
    @Override
    public void showHaveCouponList(double couponValue, String price, String list) {
        // Example: price "100", coupon 20 gives 80. If the first charge config has status "Y" with
        // list "60", it becomes 40 instead, and a member at 0.8 gets 32, shown as "会员券后价¥32.00".
        // Results at or below 0 show "0.00".
        super.showHaveCouponList(couponValue, price, list);
        layout_coup_buy.setVisibility(View.VISIBLE);
        layout_topic_buy.setVisibility(View.GONE);
        txt_buy.setVisibility(View.GONE);


        double couponcost = Double.parseDouble(price) - couponValue;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        NewChannelHomeModel channel1 = mPresenter.getChannelHomeModel();
        NewChannelHomeModel.ChannelBean channel = channel1.getChannel();
        NewChannelHomePresenter_C mPresenter = (NewChannelHomePresenter_C) this.mPresenter;

        boolean isVip = channel.getMember().getLevel() != -1 && channel.getMember().getIsShow();
        double percent = channel.getMember().getPercent();

        String discountStatus = "";
        if (channel.getChargeConfigs().size() != 0) {
            ChargeConfigsModel chargeConfigsModel = channel.getChargeConfigs().get(0);
            discountStatus = chargeConfigsModel.getDiscountStatus();
        }


        if (TextUtils.equals(discountStatus, "Y")) {
            couponcost = (Double.parseDouble(list) - couponValue);

        }
        if (isVip) {
            couponcost = couponcost * percent;
        }
        String mark = "";
        // Monthly charging gives "/月", and 2 or more charge months replace it, such as "/3月".
        if (mPresenter.isMonthlyCharge()) {
            mark = "/月";
        }
        if (channel.getChargeConfigs().size() > 0) {
            ChargeConfigsModel chargeConfigsModel1 = channel.getChargeConfigs().get(0);
            int chargeMonths = chargeConfigsModel1.getChargeMonths();
            if (chargeMonths >= 2) {
                mark = "/" + chargeMonths + "月";
            }
        }
        layout_coup_buy.setOnClickListener(this);
        String couponcost1 = "券后价¥" + decimalFormat.format(couponcost > 0 ? couponcost : 0) + mark;
        String couponcost2 = "会员券后价¥" + decimalFormat.format(couponcost > 0 ? couponcost : 0) + mark;
        String discountPrice = isVip ? couponcost2 : couponcost1;
        SpannableStringBuilder spannableStringBuilder = null;
        if (isVip) {
            spannableStringBuilder = new SpannableStringBuilder(discountPrice);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22);
            // Index 5 is the ¥ in "会员券后价¥" and index 3 the ¥ in "券后价¥", so only the currency sign
            // gets the 22 px size.
            spannableStringBuilder.setSpan(absoluteSizeSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(discountPrice);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22);
            spannableStringBuilder.setSpan(absoluteSizeSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        discount.setText(spannableStringBuilder);

        tv_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置文字添加删除线
        tv_price1.getPaint().setAntiAlias(true);//抗锯齿
        // Members see the regular price struck through; non-members see the list price when it is
        // above 0, otherwise the regular price.
        if (isVip)
        {
            tv_price1.setText(" ¥" + price);
        } else if (Double.parseDouble(list) > 0) {
            tv_price1.setText(" ¥" + list);
        } else {
            tv_price1.setText(" ¥" + price);
        }


    }


    /**
     * No class in this file implements it.
     */
    public interface ICanScroll {

        boolean isCanScroll();
    }
}
