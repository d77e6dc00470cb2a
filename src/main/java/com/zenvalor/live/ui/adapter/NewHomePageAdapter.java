/*
 * Renders the home page as a RecyclerView whose rows are ReginModel entries, each naming its own
 * view type. onCreateViewHolder maps a type to a holder class and layout. onBindViewHolder
 * dispatches on the holder's class and fills it from the row model, sending course cards through
 * the dealNorm overloads and the rotating recommendation row through dealChange. The changeIndex
 * counter is shared: the title row's change button advances it and dealChange wraps it to pick a
 * course. Taps on course cards read back the model stored under R.id.tag_collection during
 * binding.
 */
package com.zenvalor.live.ui.adapter;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.StaticValue;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.QLBanner;
import com.zenvalor.live.databinding.LayoutNewHomepageDujiaBinding;
import com.zenvalor.live.databinding.LayoutNewHomepageJingxuanBinding;
import com.zenvalor.live.model.HomepageChangeModel;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.homepage.BannerModel;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.helper.HomeBannerHelper;
import com.zenvalor.live.ui.holder.LiveViewHolder;
import com.zenvalor.live.ui.holder.home.BannerHolder;
import com.zenvalor.live.ui.holder.home.DuJiaViewHolder;
import com.zenvalor.live.ui.holder.home.FreeClassViewHolder;
import com.zenvalor.live.ui.holder.home.HomeListenBookViewHolder;
import com.zenvalor.live.ui.holder.home.HomeTabViewHolder;
import com.zenvalor.live.ui.holder.home.JiaoNangViewHolderViewHolder;
import com.zenvalor.live.ui.holder.home.JingPingViewHolder;
import com.zenvalor.live.ui.holder.home.MoreViewHolder;
import com.zenvalor.live.ui.holder.home.NewsListHolder;
import com.zenvalor.live.ui.holder.home.NightChatViewHolder;
import com.zenvalor.live.ui.holder.home.PinLeiViewHolder;
import com.zenvalor.live.ui.holder.home.RecommandViewHolder;
import com.zenvalor.live.ui.holder.home.TabViewHolder;
import com.zenvalor.live.ui.holder.home.TitleMoreViewHolder;
import com.zenvalor.live.ui.holder.home.TitleViewHolder;
import com.zenvalor.live.ui.holder.live.HomePageCourseItemHolder;
import com.zenvalor.live.ui.holder.live.NewHomepageChangeHolder;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

public class NewHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the course shown in the type-14 recommendation row. Only the change button
     * increments it and only dealChange reduces it modulo the course count, so between binds it
     * can exceed the list size.
     */
    private int changeIndex = 0;
    /**
     * Original bottom padding of the type-5 layout, read when that holder is created and restored
     * on non-exclusive rows during binding.
     */
    private int mDuJiaPaddingBottom;
    private QLBanner qlBanner;
    /**
     * Holder supplied from outside and returned unchanged for view type 20; null until
     * setLiveViewHolder is called.
     */
    private LiveViewHolder mLiveViewHolder;
    /**
     * Page name sent with the log events built by dealChange and by the HomepageCourseModel
     * dealNorm.
     */
    private static final String RECOMMEND_PAGE = "HomePageFragment";

    /**
     * View types that notifyItemForViewType re-notifies; they must equal the values that free
     * class, news and listen-book rows return from getItemViewType.
     */
    private static final int FREE_VIEWTYPE = 21;
    private static final int NEWS = 24;
    private static final int BOOK = 25;


    /**
     * Shared tap handler for course cards. The model bound to the card is read back from the
     * R.id.tag_collection tag, its business id is stored in StaticValue.id, and
     * QLUtil.homepageClickItem receives its type, id and url. A tag of any other class gets only
     * the analytics event.
     */
    private AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View v) {
            com.umeng.analytics.MobclickAgent.onEvent(mContext, "home_recommend");
            Object tag = v.getTag(R.id.tag_collection);
            if (tag instanceof HomePageItemModel) {
                HomePageItemModel model = (HomePageItemModel) tag;
                StaticValue.id = model.getBusinessId();
                QLUtil.homepageClickItem(mContext, model.getType(), model.getBusinessId(), model.getUrl());
            } else if (tag instanceof HomepageCourseModel) {
                HomepageCourseModel model = (HomepageCourseModel) tag;
                StaticValue.id = model.getBusinessId();
                QLUtil.homepageClickItem(mContext, model.getBusinessType(), model.getBusinessId(), model.getUrl());
            }
        }
    };

    /**
     * The constructor keeps the caller's list reference, so callers that change it must notify the
     * adapter themselves.
     */
    private final List<ReginModel> mData;
    private final QLActivity mContext;
    private final LayoutInflater mLayoutInflater;

    public NewHomePageAdapter(List<ReginModel> modelList, QLActivity context) {
        mData = modelList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public String mTagName;
    public String mTagId;

    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }


    /**
     * Each view type maps to one holder class and layout. Types 13 and 17 share the more row, 11
     * and 16 both use TitleViewHolder with different layouts, and any unlisted type, such as 18,
     * gets a course card holder wired to mClickListener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new BannerHolder(mLayoutInflater.inflate(R.layout.item_banner, parent, false));
                break;
            case 2:
                ViewGroup tabviewgroup = (ViewGroup) mLayoutInflater.inflate(R.layout.layout_homepage_tab, parent, false);
                holder = new TabViewHolder(tabviewgroup);
                break;
            case 3:
                holder = new NightChatViewHolder(mLayoutInflater.inflate(R.layout.layout_nightchat, parent, false));
                break;
            case 4:
                LayoutNewHomepageJingxuanBinding jingxuanBinding =
                        DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_new_homepage_jingxuan, parent, false);
                holder = new JingPingViewHolder(jingxuanBinding);
                break;
            case 5:
                LayoutNewHomepageDujiaBinding db =
                        DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_new_homepage_dujia, parent, false);
                // Saves the layout's bottom padding before any bind changes it, so non-exclusive
                // rows can reset a recycled holder that was earlier padded as exclusive.
                mDuJiaPaddingBottom = db.getRoot().getPaddingBottom();
                holder = new DuJiaViewHolder(db);
                break;
            case 7:
                holder = new RecommandViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_recommand, parent, false));
                break;
            case 8:
                holder = new PinLeiViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_pinlei, parent, false));
                break;
            case 10:
                holder = new RecyclerViewHolder(mContext, mLayoutInflater.inflate(R.layout.layout_new_homepage_fenge, parent, false));
                break;

            case 11:
                holder = new TitleViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_title, parent, false));
                break;
            case 15:
                holder = new TitleRightChangeViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_title_no_paddingbottom, parent, false));
                break;
            case 13:
            case 17:
                holder = new MoreViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_more, parent, false));
                break;

            case 16:
                holder = new TitleViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_title_no_paddingbottom, parent, false));
                break;

            case 14:
                // Type 14 is the rotating recommendation card, bound by dealChange and refreshed
                // by the title row's change button.
                holder = NewHomepageChangeHolder.Buider(mContext, parent, R.layout.layout_new_homepage_xingqu).setOnItemClick(mClickListener);
                break;
            case 19:
                holder = new JiaoNangViewHolderViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_jiaonang, parent, false));
                break;
            case 20:
                // Nothing is inflated here; the returned holder is whatever setLiveViewHolder
                // stored.
                holder = mLiveViewHolder;
                break;
            case FREE_VIEWTYPE:
                holder = new FreeClassViewHolder(mLayoutInflater.inflate(R.layout.layout_homepage_public_class, parent, false));
                break;
            case 22:
                holder = new TitleMoreViewHolder(mLayoutInflater.inflate(R.layout.layout_new_homepage_title_more, parent, false));
                break;
            case 23:
                holder = new HomeTabViewHolder(mLayoutInflater.inflate(R.layout.layout_home_tab, parent, false));
                break;
            case NEWS:
                holder = new NewsListHolder(mLayoutInflater.inflate(R.layout.layout_home_news, parent, false));
                break;
            case BOOK:
                holder = new HomeListenBookViewHolder(mLayoutInflater.inflate(R.layout.layout_home_listen_book, parent, false));
                break;

            default:
                holder = HomePageCourseItemHolder.Buider(mContext, parent).setOnItemClick(mClickListener);
                break;


        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Only this method guards against a null list; the other methods read mData directly.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row model itself, so any value not listed in onCreateViewHolder
        // falls to the course card default.
        return mData.get(position).getItemViewType();
    }

    private void dealBanner(RecyclerView.ViewHolder holder, List<BannerModel> bannerModelList) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        // A new HomeBannerHelper is built on every bind of the banner row.
        new HomeBannerHelper(mContext, bannerHolder.banner, bannerModelList).init();
    }

    /**
     * Dispatches on the holder's runtime class, not on the view type, so each holder class needs
     * its own branch. Any exception, such as an empty course list or a failed cast, is printed and
     * the row keeps whatever it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {


            if (holder instanceof BannerHolder) {
                dealBanner(holder, mData.get(position).getBanners());
            } else if (holder instanceof TabViewHolder) {
                TabViewHolder tabviewHolder = (TabViewHolder) holder;
                ReginModel reginModel = mData.get(position);
                if (reginModel.getCourses() != null) {
                    tabviewHolder.setData(reginModel.getCourses());
                }
            } else if (holder instanceof NightChatViewHolder) {
                NightChatViewHolder nightChatViewHolder = (NightChatViewHolder) holder;
                // Only the first course is shown, so the list must be non-empty and its first
                // entry a HomepageCourseModel.
                nightChatViewHolder.setData((HomepageCourseModel) mData.get(position).getCourses().get(0));
            } else if (holder instanceof JingPingViewHolder) {
                JingPingViewHolder jingPingViewHolder = (JingPingViewHolder) holder;
                ReginModel modelJingPing = mData.get(position);
                jingPingViewHolder.setData(modelJingPing.getCourses(), modelJingPing);
            } else if (holder instanceof DuJiaViewHolder) {
                DuJiaViewHolder duJiaViewHolder = (DuJiaViewHolder) holder;
                ReginModel modelDuJia = mData.get(position);
                duJiaViewHolder.setData(modelDuJia.getCourses());
                // Exclusive rows get a bottom padding equal to their current left padding. Other
                // rows get the value saved in onCreateViewHolder, which undoes the exclusive
                // padding on a recycled holder.
                if (TextUtils.equals(modelDuJia.getType(), "exclusive")) {
                    duJiaViewHolder.itemView.setPadding(
                            duJiaViewHolder.itemView.getPaddingLeft(), duJiaViewHolder.itemView.getPaddingTop(),
                            duJiaViewHolder.itemView.getPaddingRight(), duJiaViewHolder.itemView.getPaddingLeft());
                } else {
                    duJiaViewHolder.itemView.setPadding(
                            duJiaViewHolder.itemView.getPaddingLeft(), duJiaViewHolder.itemView.getPaddingTop(),
                            duJiaViewHolder.itemView.getPaddingRight(), mDuJiaPaddingBottom);
                }
            } else if (holder instanceof RecommandViewHolder) {
                RecommandViewHolder recommandViewHolder = (RecommandViewHolder) holder;
                recommandViewHolder.setData(mData.get(position));
            } else if (holder instanceof PinLeiViewHolder) {
                PinLeiViewHolder pinLeiViewHolder = (PinLeiViewHolder) holder;
                pinLeiViewHolder.setData(mData.get(position));

            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.setData(mData.get(position).getName());

            } else if (holder instanceof TitleRightChangeViewHolder) {
                TitleRightChangeViewHolder titleViewHolder = (TitleRightChangeViewHolder) holder;
                titleViewHolder.setData(mData.get(position).getName());

            } else if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.setData(mData.get(position));
            } else if (holder instanceof HomePageCourseItemHolder) {
                dealNorm(holder, position);
            } else if (holder instanceof JiaoNangViewHolderViewHolder) {
                JiaoNangViewHolderViewHolder viewHolderViewHolder = (JiaoNangViewHolderViewHolder) holder;
                viewHolderViewHolder.setData(mData.get(position));
            } else if (holder instanceof NewHomepageChangeHolder) {
                dealChange((NewHomepageChangeHolder) holder, position);
            } else if (holder instanceof LiveViewHolder) {
                // The live row takes no data from mData; it only gets its layout reset.
                dealLive(holder);
            } else if (holder instanceof FreeClassViewHolder) {
                FreeClassViewHolder freeHolder = (FreeClassViewHolder) holder;
                freeHolder.setData(mData.get(position));
            } else if (holder instanceof TitleMoreViewHolder) {
                TitleMoreViewHolder titleMoreViewHolder = (TitleMoreViewHolder) holder;
                titleMoreViewHolder.setData(mData.get(position));
            } else if (holder instanceof HomeTabViewHolder) {
                HomeTabViewHolder tab = (HomeTabViewHolder) holder;
                ReginModel reginModel = mData.get(position);
                if (reginModel.getCourses() != null) {
                    tab.setData(reginModel.getCourses());
                }
            } else if (holder instanceof NewsListHolder) {
                NewsListHolder newListHolder = (NewsListHolder) holder;
                newListHolder.setData(mData.get(position));
            } else if (holder instanceof HomeListenBookViewHolder) {
                HomeListenBookViewHolder bookViewHolder = (HomeListenBookViewHolder) holder;
                bookViewHolder.setData(mData.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the recommendation card with the course picked by changeIndex. Rows with a null or
     * empty course list are left unbound. The card's own click listener opens
     * NewTopicDetailActivity with the course id, and the model is also stored under the collection
     * tag.
     */
    private void dealChange(NewHomepageChangeHolder nhlh, int position) {
        ReginModel regionModel = mData.get(position);
        if (regionModel.getCourses() != null && regionModel.getCourses().size() > 0) {
            // Wraps the counter into range and writes it back. For example, with 3 courses and
            // changeIndex 4 it becomes 1, so the second course is shown and position 2 is logged.
            // The next press then moves on from the course now shown.
            changeIndex = changeIndex % regionModel.getCourses().size();
            final HomepageChangeModel rec = (HomepageChangeModel) regionModel.getCourses().get(changeIndex);
            nhlh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewTopicDetailActivity.startThisActivity(mContext, rec.getBusinessId());
                }
            });
            nhlh.itemView.setTag(R.id.tag_collection, rec);
            // Only the price is passed; the discount slot is null.
            nhlh.setCourseName(rec.getName()).setHideState().setIsShowControl(false).setTypePrice(rec.getMoney() + "", null);
            // Counts above 10000 are passed to Utils.div2 with 10000.0 and 1 and suffixed with 万.
            // Exactly 10000 is not above the limit, so it shows as 10000次学习.
            String studyText = rec.getLearningNum() > 10000 ? (Utils.div2(rec.getLearningNum(), 10000.0, 1) + "万")
                    : rec.getLearningNum() + "";
            studyText += "次学习";
            nhlh.setCoursePic(rec.getHeadImage());
            // Channels show their topic count with 节课; other business types show the live name.
            if ("channel".equals(rec.getBusinessType())) {
                nhlh.setDateOrNumMsg(rec.getTopicCount() + "节课").setStudyNumText(studyText);
            } else {
                nhlh.setDateOrNumMsg(rec.getLiveName()).setStudyNumText(studyText);
            }
            TextView tv = (TextView) nhlh.itemView.findViewById(R.id.tag);
            tv.setText("根据您的浏览《" + regionModel.getName() + "》推荐");
            // Every bind logs an event for the homepage_interest region with the 1-based position
            // of the shown course.
            LogManager.getInstance().setRegion("homepage_interest")
                    .setBusinessId(rec.getBusinessId())
                    .setBusinessType(rec.getBusinessType())
                    .setName(rec.getName())
                    .setPage(RECOMMEND_PAGE)
                    .setPosition(changeIndex + 1).build(3, mContext);
        }
    }

    /**
     * Fills a course card from a HomepageCourseModel. Type 18 uses the vertical picture and joins
     * the study and lesson counts in one text: for example, a channel with 25 learners, plan count
     * 12 and topic count 10 shows 25次学习 | 12课. Other types use the horizontal picture and set the
     * two texts separately. An event is logged when the view type or the parent type is 8, and
     * again when the type is 18.
     */
    private void dealNorm(RecyclerView.ViewHolder holder, HomepageCourseModel zhuanlanModel, int viewType, int parentType) {
        HomePageCourseItemHolder itemHolder = (HomePageCourseItemHolder) holder;
        itemHolder.itemView.setTag(R.id.tag_collection, zhuanlanModel);
        itemHolder.setCourseName(zhuanlanModel.getBusinessName()).setHideState().setIsShowControl(false).setTypePrice(zhuanlanModel.getMoney() + "", zhuanlanModel.getDiscount() + "");
        String studyText = zhuanlanModel.getLearningNum() > 10000
                ? (Utils.div2(zhuanlanModel.getLearningNum(), 10000.0, 1) + "万") : (zhuanlanModel.getLearningNum() + "");
        TextView remarkView = (TextView) itemHolder.itemView.findViewById(R.id.remark);
        // The remark label is hidden when the flag is null or empty, so a recycled card does not
        // keep the previous course's flag.
        if (!TextUtils.isEmpty(zhuanlanModel.getFlag())) {
            remarkView.setText(zhuanlanModel.getFlag());
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }
        studyText = studyText + "次学习";
        //推荐模块
        if (viewType == 8 || parentType == 8) {
            LogManager.getInstance().setRegion(zhuanlanModel.getRegion())
                    .setBusinessId(zhuanlanModel.getBusinessId())
                    .setBusinessType(zhuanlanModel.getBusinessType())
                    .setName(zhuanlanModel.getBusinessName())
                    .setPage(RECOMMEND_PAGE)
                    .setPosition(zhuanlanModel.getSeperateIndex() + 1).build(3, mContext);
        }

        if (viewType == 18) {
            itemHolder.setCourseVPic(zhuanlanModel.getLogo());

            itemHolder.setTagString(zhuanlanModel.getRemark());
            LogManager.getInstance().setRegion(zhuanlanModel.getRegion())
                    .setBusinessId(zhuanlanModel.getBusinessId())
                    .setName(zhuanlanModel.getBusinessName())
                    .setBusinessType(zhuanlanModel.getBusinessType())
                    .setPosition(zhuanlanModel.getSeperateIndex() + 1)
                    .setPage(RECOMMEND_PAGE)
                    .build(3, mContext);
            if ("channel".equals(zhuanlanModel.getBusinessType())) {
                // The lesson count shown is the larger of plan count and topic count.
                studyText += " | " + Math.max(zhuanlanModel.getPlanCount(), zhuanlanModel.getTopicNum()) + "课";
                itemHolder.setDateOrNumMsg(zhuanlanModel.getLiveName()).setCourseNumText(studyText);
            } else {
                studyText += " | " + "单课";
                itemHolder.setDateOrNumMsg(zhuanlanModel.getLiveName()).setCourseNumText(studyText);
            }
        } else {
            itemHolder.setCourseHPic(zhuanlanModel.getLogo());
            if ("channel".equals(zhuanlanModel.getBusinessType())) {
                itemHolder.setDateOrNumMsg(zhuanlanModel.getLiveName())
                        .setCourseNumText(Math.max(zhuanlanModel.getPlanCount(), zhuanlanModel.getTopicNum()) + "课")
                        .setStudyNumText(studyText);
            } else {
                itemHolder.setDateOrNumMsg(zhuanlanModel.getLiveName())
                        .setCourseNumText("单课")
                        .setStudyNumText(studyText);
            }
        }
    }


    /**
     * Fills a course card from a HomePageItemModel, always with the horizontal picture. A channel
     * on a type-14 row gets only a lesson-count tag and none of the live-name or count texts.
     * Other channels show their topic count with 课, and non-channels show 单课. Type-9 rows log a
     * homepage_recommend event with a 1-based position.
     */
    private void dealNorm(RecyclerView.ViewHolder holder, HomePageItemModel model, int viewType) {
        HomePageCourseItemHolder itemHolder = (HomePageCourseItemHolder) holder;
        itemHolder.itemView.setTag(R.id.tag_collection, model);
        itemHolder.setCourseName(model.getBusinessName()).setCourseHPic(model.getLogo()).setHideState().setIsShowControl(false).setTypePrice(model.getMoney() + "", model.getDiscount() + "");
        String studyText = model.getLearningNum() > 10000
                ? (Utils.div2(model.getLearningNum(), 10000.0, 1) + "万") : (model.getLearningNum() + "");
        studyText = studyText + "次学习";
        if ("channel".equals(model.getBusinessType())) {
            if (viewType == 14) {
                itemHolder.setTagString(model.getTopicNum() + "节课");
            } else {
                String courseNum = model.getTopicNum() + "课";
                itemHolder.setDateOrNumMsg(model.getLiveName()).setCourseNumText(courseNum).setStudyNumText(studyText);
            }
        } else {
            itemHolder.setDateOrNumMsg(model.getLiveName()).setCourseNumText("单课").setStudyNumText(studyText);
        }
        //推荐模块
        if (viewType == 9) {
            LogManager.getInstance().setRegion("homepage_recommend")
                    .setBusinessId(model.getBusinessId())
                    .setBusinessType(model.getBusinessType())
                    .setName(model.getBusinessName())
                    .setPage("HomePageFragment")
                    .setPosition(model.getSeperateIndex() + 1).build(3, mContext);
        }
    }


    /**
     * Binds a course card row from its first course only, and the runtime class of that object
     * picks the overload. Anything that is not a HomePageItemModel is cast to HomepageCourseModel,
     * so any other class throws and is caught in onBindViewHolder. The row's view type and parent
     * type are passed on to decide which texts to set and which events to log.
     */
    private void dealNorm(RecyclerView.ViewHolder holder, int position) {
        ReginModel model = mData.get(position);
        int itemType = model.getItemViewType();
        Object obj = model.getCourses().get(0);
        Log.i("NewHomePageAdapter--", "dealNorm: " + model.getName());
        if (obj instanceof HomePageItemModel) {
            dealNorm(holder, (HomePageItemModel) obj, itemType);
        } else {
            dealNorm(holder, (HomepageCourseModel) obj, itemType, model.getParentType());
        }
    }


    /**
     * Must be called before the adapter creates a type-20 row, because onCreateViewHolder returns
     * this holder instead of inflating one.
     */
    public void setLiveViewHolder(LiveViewHolder holder) {
        mLiveViewHolder = holder;
    }

    /**
     * Redraws the stored live holder and gives the bound row full width and wrapped height.
     */
    private void dealLive(RecyclerView.ViewHolder holder) {
        mLiveViewHolder.itemView.invalidate();
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);
    }


    /**
     * Re-notifies every row whose type is free class, news or listen book, posting each notify
     * instead of running it at once. This adapter does not override the payload-taking
     * onBindViewHolder, so the payload still leads to a full bind.
     */
    public void notifyItemForViewType() {
        for (int i = 0; i < getItemCount(); i++) {
            switch (getItemViewType(i)) {
                case FREE_VIEWTYPE:
                case NEWS:
                case BOOK:
                    itemUpdate(i);
                    break;
                default:
                    break;

            }
        }
    }

    private Handler mhandler;

    /**
     * Posts the notify through a new Handler tied to the calling thread's looper, so it runs after
     * the current call returns. The calling thread must have a looper or the Handler constructor
     * throws. The position is captured now, so if the list changes before the post runs, it may
     * point at another row.
     */
    private void itemUpdate(int i) {
        mhandler = new Handler();
        final int position = i;
        final Runnable r = new Runnable() {
            public void run() {
                notifyItemChanged(position, "newHomeAdapter");
            }
        };
        mhandler.post(r);
    }


    /**
     * Uses the same deferral as itemUpdate, but for a full refresh.
     */
    public void notifyDataAll() {
        mhandler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        };
        mhandler.post(r);
    }

    /**
     * Type-15 title row with a visible change button. Pressing the button advances changeIndex and
     * re-binds the first type-14 row, so dealChange shows the next course. Only that first
     * matching row is refreshed.
     */
    private class TitleRightChangeViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView change;

        public TitleRightChangeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            change = (TextView) itemView.findViewById(R.id.change);
            change.setVisibility(View.VISIBLE);
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeIndex++;

                    // 刷新“换一换”条目，显示下一个推荐课程
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getItemViewType() == 14) {
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
            });
        }

        public void setData(String text) {
            title.setText(text);
        }
    }
}
