/*
 * Drives the channel home list on top of NewChannelHomeAdapter: it creates and binds holders for
 * the header, price, VIP banner, attention, divider, end text, rich text, training tips and
 * guess-you-like rows, and hands any other view type to the superclass. One row hosts a tab strip
 * and a ViewPager with two fragments, an info page and a course page, and the adapter keeps
 * references to both so refreshView, setHasMore and refreshAttention reach their lists. infoList,
 * courseList, moreListener and judgeNestedSuperRecycler are read when the pager adapter is built,
 * on the first bind of that row, so they must be set before then. After the first layout, the
 * pager is sized to fill the screen below the tabs and the bottom view.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeCourseFragment;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeFragment_C;
import com.zenvalor.live.ui.fragment.live.NewChannelHomeInfoFragment;
import com.zenvalor.live.ui.holder.GuessYouLikeItemViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelAttentionViewHolder;
import com.zenvalor.live.ui.holder.channel.ChannelCampTipsHolder;
import com.zenvalor.live.ui.holder.channel.ChannelPriceViewHolder_c;
import com.zenvalor.live.ui.holder.channel.ChannelRichTextHolder;
import com.zenvalor.live.ui.holder.channel.ChannelTopicBgViewHolder_c;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.recyclerView.JudgeNestedSuperRecycler;
import com.zenvalor.live.widget.recyclerView.JudgeNestedSuperRecyclerCallBack;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewChannelHomeAdapter_C extends NewChannelHomeAdapter {

    /**
     * Outer recycler that hosts this list; when set before the pager adapter is built, it gets a
     * scroll check that asks the visible page, and onPageSelected uses it to decide whether to
     * reset the new page's list to the top.
     */
    private JudgeNestedSuperRecycler judgeNestedSuperRecycler;

    /**
     * Holder of the info/course row. It is null until that row's view is created and is
     * overwritten each time onCreateViewHolder makes another one, so every caller guards against
     * null.
     */
    private InfoCourseViewHolder infoCourseViewHolder;

    /**
     * Its height is taken off the pager height in dealWithViewPager; a null view counts as 0.
     */
    private View bottomView;

    /**
     * Page applied on the holder's first global layout, so setTabSelect works even when it is
     * called before the holder exists.
     */
    private int initTabSelectIndex = 0;

    /**
     * Assigned in CourseInfoViewpagerAdapter.getItem; null until the pager instantiates page 1.
     */
    NewChannelHomeCourseFragment newChannelHomeCourseFragment;

    /**
     * Assigned in CourseInfoViewpagerAdapter.getItem; null until the pager instantiates page 0.
     */
    NewChannelHomeInfoFragment newChannelHomeInfoFragment;

    /**
     * Passed to the course fragment only inside getItem, so it must be set before page 1 is
     * created.
     */
    private OnMoreListener moreListener;

    /**
     * Items for the info page, handed to the pager adapter when it is built.
     */
    private ArrayList<NewChannelHomeInfo> infoList;

    /**
     * Items for the course page, handed to the pager adapter when it is built.
     */
    private ArrayList<NewChannelHomeInfo> courseList;

    /**
     * Activity used for the screen height, the window's visible frame and the header holder's
     * data.
     */
    private final Activity mContext;

    /**
     * Passes null as the superclass's second argument and forces isSpread to true; because
     * setSpread below does nothing, the adapter stays in the spread state.
     */
    public NewChannelHomeAdapter_C(List<NewChannelHomeInfo> list, INewChannelHomeClickListener listener, Activity context) {
        super(list, null, listener);
        isSpread = true;
        mContext = context;
    }

    /**
     * Left empty so callers cannot clear the isSpread value the constructor set.
     */
    @Override
    public void setSpread(boolean b) {

    }

    /**
     * The pager pages are separate lists that this adapter's notify does not reach, so after the
     * parent refresh each existing fragment is told to redraw its own list.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        if (newChannelHomeInfoFragment != null) {
            newChannelHomeInfoFragment.notifyDataSetChanged();
        }
        if (newChannelHomeCourseFragment != null) {
            newChannelHomeCourseFragment.notifyDataSetChanged();
        }
    }

    /**
     * Picks a holder by view type. Creating the info/course row also stores it in
     * infoCourseViewHolder, so only the most recently created one is driven by setTabSelect and
     * dealWithViewPager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == NewChannelHomeInfo.VIEW_TYPE_NEW_INFO_COURSE) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_new_channel_home_course_info, viewGroup, false);
            infoCourseViewHolder = new InfoCourseViewHolder(inflate);
            viewHolder = infoCourseViewHolder;
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_LOGO) {
            viewHolder = new ChannelTopicBgViewHolder_c(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_channel_introduce_head_c, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_PRICE) {
            viewHolder = new ChannelPriceViewHolder_c(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_holder_view_price_channel_c, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_VIP) {
            viewHolder = new VipViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vip_item, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_ATTENTION) {
            viewHolder = new ChannelAttentionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_topic_introduce_creator_c, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_LINE) {
            viewHolder = new RecyclerViewHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_line, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_TEXT) {
            viewHolder = new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_textview2, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_RICH_TEXT) {
            viewHolder = ChannelRichTextHolder.build(viewGroup);
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_TRAINING) {
            viewHolder = new ChannelCampTipsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_training_tips, viewGroup, false));
        } else if (viewType == NewChannelHomeInfo.VIEW_TYPE_GUESS_YOU_LIKE) {
            viewHolder = new GuessYouLikeItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guess_you_like_child, viewGroup, false));
        } else {
            viewHolder = super.onCreateViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    /**
     * Returns null until the info/course row has been created.
     */
    public SlidingTabLayout getSlidingTabLayout() {
        return infoCourseViewHolder != null ? infoCourseViewHolder.tabLayout : null;
    }

    /**
     * Each holder casts the row's object to a fixed type: a String flag for the info/course row, a
     * ChannelBean for the header, price, VIP and camp rows, a String for rich text and a CoursePo
     * for guess-you-like. A row whose object has a different type fails with ClassCastException
     * here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewChannelHomeInfo newChannelHomeInfo = mAllList.get(position);
        Object t = newChannelHomeInfo.getObject();
        if (holder instanceof InfoCourseViewHolder) {
            ((InfoCourseViewHolder) holder).setData(courseList, infoList, (String) t);
        } else if (holder instanceof ChannelTopicBgViewHolder_c) {
            ChannelTopicBgViewHolder_c headHolder = (ChannelTopicBgViewHolder_c) holder;
            headHolder.setListener(mListener);
            NewChannelHomeModel.ChannelBean channelBean = (NewChannelHomeModel.ChannelBean) t;
            // True only when auth is present and its isVip value equals "Y".
            boolean isVip = channelBean.getAuth() != null && ("Y".equals(channelBean.getAuth().getIsVip()) || "Y".equals(channelBean.getAuth().getIsVip()));
            TopicIntroduceBean.LiveTopicViewBean.CouponInfo couponInfo = channelBean.getCouponPo();
            // The coupon is dropped when the first charge config is free. A null or empty config
            // list throws inside the try, the exception is printed, and the coupon is kept as
            // received.
            try {
                if (channelBean.getChargeConfigs().get(0).getPrice() == 0) {
                    couponInfo = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            headHolder.setData(mContext, channelBean.getHeadImage(),
                    channelBean.getLearningNum(), couponInfo, channelBean.getChargeType(), isVip, true);
            // The header is always bound in its not-playing state.
            headHolder.setPlay(false);
        } else if (holder instanceof ChannelPriceViewHolder_c) {
            ((ChannelPriceViewHolder_c) holder).setCData((NewChannelHomeModel.ChannelBean) t);
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).setData("没有更多了");
        } else if (holder instanceof ChannelRichTextHolder) {
            ((ChannelRichTextHolder) holder).setData((String) t);
        } else if (holder instanceof VipViewHolder) {
            ((VipViewHolder) holder).setData((NewChannelHomeModel.ChannelBean) t);
        } else if (holder instanceof GuessYouLikeItemViewHolder) {
            ((GuessYouLikeItemViewHolder) holder).setData((GuessYouLikeModel.CoursePo) t);
        } else if (holder instanceof ChannelCampTipsHolder) {
            ((ChannelCampTipsHolder) holder).setData(((NewChannelHomeModel.ChannelBean) t).getCamp().getDescription());
        } else {
            // View types without a holder here are bound by the parent adapter.
            super.onBindViewHolder(holder, position);
        }
    }


    /**
     * Replaces the object of the first recently-played row with a new model holding the topic id
     * and name, then refreshes the whole list. If no such row exists, nothing changes and no
     * refresh happens.
     */
    public void updateRecentlyPlayView(String topicName, String topicId) {
        LastLearningInfoModel mLastLearningInfoModel = new LastLearningInfoModel();
        mLastLearningInfoModel.setTopicId(topicId);
        mLastLearningInfoModel.setTopicName(topicName);
        for (NewChannelHomeInfo newChannelHomeInfo : mAllList) {
            //最近播放
            if (newChannelHomeInfo.getType() == NewChannelHomeInfo.VIEW_TYPE_RENCENTLY_PLAY) {
                newChannelHomeInfo.setObject(mLastLearningInfoModel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置嵌套的recyclerview
     *
     * @param judgeNestedSuperRecycler
     */
    public void setJudgeNestedSuperRecycler(JudgeNestedSuperRecycler judgeNestedSuperRecycler) {
        // Must be set before the pager adapter is built, or the scroll check is never installed.
        this.judgeNestedSuperRecycler = judgeNestedSuperRecycler;
    }

    public void setBottomView(View bottomView) {
        // Read at measuring time, so the view should be laid out by then; otherwise its height is
        // 0.
        this.bottomView = bottomView;
    }


    /**
     * Forwarded only when the course fragment already exists; calls made earlier are dropped.
     */
    public void setHasMore(boolean hasMore) {
        if (newChannelHomeCourseFragment != null) {
            newChannelHomeCourseFragment.sethasMore(hasMore);
        }
    }

    /**
     * Stores the index for the first layout and, if the row exists, switches the pager now as
     * well.
     */
    public void setTabSelect(int index) {
        initTabSelectIndex = index;
        if (infoCourseViewHolder != null) {
            infoCourseViewHolder.viewPager.setCurrentItem(index);
        }
    }

    /**
     * Resizes the pager on demand, for example after the bottom view's height changes; it does
     * nothing before the row exists.
     */
    public void dealWithViewPager() {
        if (infoCourseViewHolder != null) {
            infoCourseViewHolder.dealWithViewPager();
        }
    }

    /**
     * The single row with the tab strip and the two-page pager. It wires tab clicks, page
     * analytics and the first-layout sizing once, in the constructor.
     */
    class InfoCourseViewHolder extends RecyclerView.ViewHolder {
        SlidingTabLayout tabLayout;
        ViewPager viewPager;
        List<String> list;
        CourseInfoViewpagerAdapter adapter;

        public InfoCourseViewHolder(View itemView) {
            super(itemView);
            // Two empty placeholder titles give the tab strip and the pager adapter their two
            // entries; setData replaces the visible titles later.
            list = new ArrayList<>();
            list.add("");
            list.add("");
            tabLayout = (SlidingTabLayout) itemView.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            tabLayout.setDividerColors(0);
            tabLayout.setSelectedIndicatorColors(Color.RED);
            tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);

            tabLayout.addItems(list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Each page switch sends an analytics event for that tab. When the outer recycler
            // reports isNeedScroll, the newly selected page's list jumps back to its first item.
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_introduction", 0);
                    } else {
                        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_list", 0);
                    }
                    if (judgeNestedSuperRecycler != null && judgeNestedSuperRecycler.isNeedScroll()) {
                        if (newChannelHomeInfoFragment != null && position == 0) {
                            newChannelHomeInfoFragment.getRecyClerView().scrollToPosition(0);
                        } else if (newChannelHomeCourseFragment != null && position == 1) {
                            newChannelHomeCourseFragment.getRecyClerView().scrollToPosition(0);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Runs once after the first layout: it sizes the pager, selects initTabSelectIndex,
            // then removes itself so later layouts do not resize or switch tabs again.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dealWithViewPager();
                    viewPager.setCurrentItem(initTabSelectIndex);
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        /**
         * Chooses one of two title pairs by whether isVip equals "Y". The pager adapter is built
         * only on the first call, from the current activity's fragment manager, which must be a
         * QLActivity; later calls change only the titles, and the lists passed in then are not
         * handed to the existing adapter.
         */
        public void setData(ArrayList<NewChannelHomeInfo> courseList, ArrayList<NewChannelHomeInfo> infoList, String isVip) {
            List<String> tabTitles = new ArrayList<>();
            if (TextUtils.equals(isVip, "Y")) {
                tabTitles.add("训练营介绍");
                tabTitles.add("课程目录");
            } else {
                tabTitles.add("课程介绍");
                tabTitles.add("课程列表");
            }
            tabLayout.setTabsTitle(tabTitles);
            if (adapter == null) {
                adapter = new CourseInfoViewpagerAdapter(((QLActivity) (AppManager.getInstance().currentActivity())).getSupportFragmentManager(), list, courseList, infoList);
                viewPager.setAdapter(adapter);
                tabLayout.setViewPager(viewPager);
            }
        }

        /**
         * Sizes the pager to the screen height minus 50dp, the tab strip, the bottom view and the
         * status-bar offset (rect.top), plus 1 pixel. For example, with a height of 1920, 50dp
         * equal to 150 pixels, tabs of 120, a bottom view of 144 and rect.top of 72:
         * 1920-150-120+1-144-72 = 1435. It acts on the pager of the holder stored in the outer
         * field.
         */
        public void dealWithViewPager() {
            int screenHeight = ScreenUtils.getScreenHeight2(mContext);
            Log.e("dev_user", "-->" + Build.MODEL + "---" + screenHeight);
            ViewGroup.LayoutParams layoutParams = infoCourseViewHolder.viewPager.getLayoutParams();
            Rect rect = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int height = 0;
            if (bottomView != null) {
                height = bottomView.getHeight();
            }
            layoutParams.height = screenHeight - DensityUtil.dip2px(mContext, 50.0F) - tabLayout.getHeight() + 1 - height - rect.top;
            infoCourseViewHolder.viewPager.setLayoutParams(layoutParams);
        }
    }


    /**
     * Fixed two-page adapter. Each page gets its own callback object, and the outer scroll check
     * reads whichever ICanScroll that page's callback holds.
     */
    class CourseInfoViewpagerAdapter extends FragmentPagerAdapter {
        private final List<String> mTitles;
        private final ArrayList<NewChannelHomeInfo> courseList;
        private final ArrayList<NewChannelHomeInfo> infoList;
        private JudgeNestedSuperRecyclerCallBack infoJudgeNestedSuperRecyclerCallBack = new JudgeNestedSuperRecyclerCallBack();
        private JudgeNestedSuperRecyclerCallBack courseJudgeNestedSuperRecyclerCallBack = new JudgeNestedSuperRecyclerCallBack();


        public CourseInfoViewpagerAdapter(FragmentManager fm, List<String> titles, ArrayList<NewChannelHomeInfo> courseList, ArrayList<NewChannelHomeInfo> infoList) {
            super(fm);
            mTitles = titles;
            this.courseList = courseList;
            this.infoList = infoList;
            // The installed check asks the visible page's callback. It answers true when the
            // holder or pager is missing, or when that page's callback holds no ICanScroll yet.
            if (judgeNestedSuperRecycler != null) {
                NewChannelHomeFragment_C.ICanScroll iCanScroll = new NewChannelHomeFragment_C.ICanScroll() {
                    @Override
                    public boolean isCanScroll() {
                        if (infoCourseViewHolder != null && infoCourseViewHolder.viewPager != null) {
                            if (infoCourseViewHolder.viewPager.getCurrentItem() == 0) {
                                if (infoJudgeNestedSuperRecyclerCallBack.getICanScroll() != null) {
                                    return infoJudgeNestedSuperRecyclerCallBack.getICanScroll().isCanScroll();
                                }
                            } else {
                                if (courseJudgeNestedSuperRecyclerCallBack.getICanScroll() != null) {
                                    return courseJudgeNestedSuperRecyclerCallBack.getICanScroll().isCanScroll();
                                }
                            }
                        }
                        return true;
                    }
                };
                judgeNestedSuperRecycler.setICanScroll(iCanScroll);
            }
        }

        /**
         * Creates the page and records it in the outer field so refresh calls reach it. The lists,
         * moreListener and auth are read at this moment, so later changes to them are not pushed
         * into an existing fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    NewChannelHomeInfoFragment newChannelHomeInfoFragment = NewChannelHomeInfoFragment.newInstance(infoList, mListener);
                    fragment = newChannelHomeInfoFragment;
                    NewChannelHomeAdapter_C.this.newChannelHomeInfoFragment = newChannelHomeInfoFragment;

                    newChannelHomeInfoFragment.setJudgeNestedSuperRecyclerCallBack(infoJudgeNestedSuperRecyclerCallBack);
                    break;
                case 1:
                    NewChannelHomeCourseFragment newChannelHomeCourseFragment = NewChannelHomeCourseFragment.newInstance(courseList, mListener);
                    fragment = newChannelHomeCourseFragment;
                    NewChannelHomeAdapter_C.this.newChannelHomeCourseFragment = newChannelHomeCourseFragment;

                    newChannelHomeCourseFragment.setJudgeNestedSuperRecyclerCallBack(courseJudgeNestedSuperRecyclerCallBack);
                    newChannelHomeCourseFragment.setMoreListener(moreListener);
                    newChannelHomeCourseFragment.setAuth(auth);
                    break;
            }
            return fragment;
        }

        /**
         * Always two pages, matching the two placeholder titles.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Returns the placeholder entries; the visible tab text comes from setTabsTitle.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }


    }

    /**
     * Banner that offers membership and shows the member price of this channel.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {

        private TextView discount_money_tv;
        private TextView vip_tip_tv;
        private TextView tv_open;
        private TextView tv_rmb;

        public VipViewHolder(View itemView) {
            super(itemView);
            discount_money_tv = (TextView) itemView.findViewById(R.id.discount_money_tv);
            vip_tip_tv = (TextView) itemView.findViewById(R.id.vip_tip_tv);
            tv_open = (TextView) itemView.findViewById(R.id.tv_open);
            tv_rmb = (TextView) itemView.findViewById(R.id.tv_rmb);
        }

        /**
         * Shows the free-offer text and blanks the price when the member gets the channel for free
         * or its first charge config costs 0. Otherwise it shows the symbol and the member price,
         * with a per-month suffix when chargeType is "flexible". getMember must not return null.
         */
        public void setData(NewChannelHomeModel.ChannelBean t) {
            final NewChannelHomeModel.ChannelBean bean = t;
            if (bean.getMember().isVipFree() || (!bean.getChargeConfigs().isEmpty() && bean.getChargeConfigs().get(0).getPrice() == 0)) {
                vip_tip_tv.setText("开通会员，免费领取好课");
                discount_money_tv.setText("");
                tv_rmb.setText("");
            } else {
                vip_tip_tv.setText("开通会员，该课低至");
                tv_rmb.setText("¥");
                boolean flexible = TextUtils.equals(bean.getChargeType(), "flexible");
                discount_money_tv.setText(getVipCount(bean) + (flexible ? "/月" : ""));
            }

            // Sends an analytics event, then opens the VIP center for this channel id with the
            // source "channel".
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect2BigData("NewChannelHomeActivity", "introduction_channel_vipbanner", 0);
                    VipCenterActivity.startThisActivity(v.getContext(), bean.getId(), "channel");
                }
            });
        }
    }

    /**
     * 获取当前用这个课程的vip价
     *
     * @param bean
     * @return
     */
    private double getVipCount(NewChannelHomeModel.ChannelBean bean) {
        // Uses only the first charge config and returns 0 when there is none. A "Y" discount
        // status multiplies the discounted price by the member percent; any other status
        // multiplies the list price. The product goes to Utils.div with divisor 100 and scale 2,
        // so a discount of 99 at percent 80 gives 7920 / 100 = 79.2.
        double vipCount = 0;
        if (bean.getChargeConfigs().size() != 0) {
            ChargeConfigsModel configsBean = bean.getChargeConfigs().get(0);
            String discountStatus = configsBean.getDiscountStatus();
            if (TextUtils.equals(discountStatus, "Y")) {//表示当前课程打折过
                vipCount = Utils.div(configsBean.getDiscount() * bean.getMember().getPercent(), 100, 2);
            } else if (TextUtils.equals(discountStatus, "P")) {
                vipCount = Utils.div(configsBean.getPrice() * bean.getMember().getPercent(), 100, 2);
            } else {//表示当前课程未打折过
                vipCount = Utils.div(configsBean.getPrice() * bean.getMember().getPercent(), 100, 2);
            }
        }
        return vipCount;
    }

    /**
     * Holder for the end-of-list row.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.content);
        }

        /**
         * Sets the text and centres it each time the row is bound.
         */
        public void setData(String text) {
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 刷新关注
     */
    @Override
    public void refreshAttention() {
        // Only the info page shows attention state, so only that fragment is refreshed, and only
        // once it exists.
        if (newChannelHomeInfoFragment != null) {
            newChannelHomeInfoFragment.refreshAttention();
        }
    }

    public void setMoreListener(OnMoreListener moreListener) {
        // Must be set before the course page is created for it to be attached.
        this.moreListener = moreListener;
    }

    public void setInfoList(ArrayList<NewChannelHomeInfo> infoList) {
        // Must be set before the info/course row is first bound; the pager adapter keeps the list
        // it received then.
        this.infoList = infoList;
    }

    public void setCourseList(ArrayList<NewChannelHomeInfo> courseList) {
        // Must be set before the info/course row is first bound; the pager adapter keeps the list
        // it received then.
        this.courseList = courseList;
    }
}
