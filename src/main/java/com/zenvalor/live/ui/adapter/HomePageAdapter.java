/*
 * Feeds a RecyclerView home list made of header rows, course rows and a live row. Header rows come
 * first, one per entry of the type list given to the constructor and in that order. After them
 * come the HomePageItemModel entries, with the externally supplied live holder slotted in by
 * getItemViewType and skipped over by getRealNormalIndex. Banner, hot-play and master-course rows
 * draw their content from a QLBanner and the two child adapters passed in. Tab rows are filled
 * from the zone list set through setZoneList. Taps on course rows and zone tabs log an analytics
 * event and open the matching page.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.StaticValue;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.QLBanner;
import com.zenvalor.live.component.QLPrice;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.ZoneModel;
import com.zenvalor.live.ui.activity.home.HotPlayActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.home.MasterCourseAdapter;
import com.zenvalor.live.ui.holder.LiveViewHolder;
import com.zenvalor.live.ui.holder.home.HotPlayViewHolder;
import com.zenvalor.live.ui.holder.home.MasterCourseViewHolder;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QLBanner.ILoadDataOver {
    public String mTagId;
    public String mTagName;

    /**
     * Uses the Banner obtained from qlBanner as the row's whole item view.
     */
    private class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerHolder(Banner banner) {
            super(banner);
            this.banner = banner;
        }
    }

    private class NewViewHolder extends RecyclerView.ViewHolder {
        QLPrice qlPrice;
        RoundImageView imageView;
        TextView titleView;
        TextView contentView;
        TextView numView;

        NewViewHolder(View itemView) {
            super(itemView);
            qlPrice = (QLPrice) itemView.findViewById(R.id.price);
            imageView = (RoundImageView) itemView.findViewById(R.id.iv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Supplied from outside through setLiveViewHolder; when non-null it adds one row to
     * getItemCount and is handed back as-is for TYPE_LIVE rows, so the list reuses that holder
     * instead of creating one.
     */
    private LiveViewHolder mLiveViewHolder;
    private final List<HomePageItemModel> mData;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_TAB = 3;
    public static final int TYPE_HOT = 4;
    public static final int TYPE_MASTER = 5;
    public static final int TYPE_TITLE = 6;
    public static final int TYPE_NORMAL = 0;

    /**
     * Header view types, one per leading position, read before any data row is considered.
     */
    private List<Integer> mTypeList;
    private List<ZoneModel> zoneModels;
    private QLBanner qlBanner;
    private HotPlayItemAdapter mHotPlayItemAdapter;
    private MasterCourseAdapter mMasterCourseAdapter;

    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    public HomePageAdapter(List<HomePageItemModel> data, Context context) {
        this(data, context, new ArrayList<Integer>(), null, null);
    }

    public HomePageAdapter(List<HomePageItemModel> data, Context context, List<Integer> typeList,
                           MasterCourseAdapter masterCourseAdapter, HotPlayItemAdapter hotPlayItemAdapter) {
        mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mTypeList = typeList;
        // 2 is TYPE_BANNER; passing this as the callback makes finished banner loads come back
        // through loadDataOver.
        if (mTypeList.contains(2)) {
            qlBanner = new QLBanner(context, "0", this);
        }
        mMasterCourseAdapter = masterCourseAdapter;
        mHotPlayItemAdapter = hotPlayItemAdapter;
    }

    public void setLiveViewHolder(LiveViewHolder viewHolder) {
        mLiveViewHolder = viewHolder;
    }

    /**
     * Number of data rows placed before the live row when there are more data items than this;
     * e.g. with 2 header types the live row lands at position 2+5=7.
     */
    private int mHotLiveIndex = 5;

    /**
     * Notifies both child adapters as well as this one, because hot-play and master-course rows
     * are not rebound in onBindViewHolder and only change through their own adapters.
     */
    public void refresh() {
        if (mMasterCourseAdapter != null)
            mMasterCourseAdapter.notifyDataSetChanged();
        if (mHotPlayItemAdapter != null)
            mHotPlayItemAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BANNER: {
                // qlBanner exists here because TYPE_BANNER rows only come from mTypeList, and the
                // constructor creates it whenever that list contains TYPE_BANNER.
                Banner banner = qlBanner.getBanner();
                holder = new BannerHolder(banner);
                break;
            }

            case TYPE_LIVE: {
                // Returns the shared holder rather than inflating one; getItemViewType only
                // reports TYPE_LIVE for a data-area position when mLiveViewHolder is non-null.
                holder = mLiveViewHolder;
                break;
            }
            case TYPE_MASTER: {
                MasterCourseViewHolder masterCourseViewHolder = MasterCourseViewHolder.Builder(mContext, parent);
                if (mMasterCourseAdapter != null) {
                    // Attaches the shared master-course adapter to the holder's list and forwards
                    // taps on its change control to that adapter's change().
                    masterCourseViewHolder.setRecyclerViewAdapter(mMasterCourseAdapter).setChangeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMasterCourseAdapter.change();
                        }
                    });
                }
                holder = masterCourseViewHolder;
                break;
            }
            case TYPE_HOT: {
                HotPlayViewHolder hotPlayViewHolder = HotPlayViewHolder.Builder(mContext, parent);
                if (mHotPlayItemAdapter != null) {
                    // Attaches the hot-play pager adapter and calls run() on the holder; a tap
                    // anywhere on the row opens HotPlayActivity.
                    hotPlayViewHolder.setAdapter(mHotPlayItemAdapter).run();
                    hotPlayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HotPlayActivity.startThisActivity(mContext);
                        }
                    });
                }
                holder = hotPlayViewHolder;
                break;
            }
            case TYPE_TITLE: {
                View view = mLayoutInflater.inflate(R.layout.item_homepage_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            }

            case TYPE_TAB: {
                View view = mLayoutInflater.inflate(R.layout.layout_homepage_tab, parent, false);
                holder = new TabViewHolder(view);
                break;
            }

            // Any other type, TYPE_NORMAL included, gets a course item holder whose click handler
            // reads the model that dealNorm stores under R.id.tag_collection.
            default: {
                holder = NewLiveHomeLiveCourseItemHolder.Buider(mContext, parent).setOnItemClick(mClickListener);
                break;
            }
        }
        return holder;
    }

    /**
     * Logs a home_recommend analytics event, records the business id in StaticValue.id and lets
     * QLUtil open the page for the model's type, id and url; a view without a HomePageItemModel
     * tag only logs the event.
     */
    private AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View v) {
            MobclickAgent.onEvent(mContext, "home_recommend");
            Object object = v.getTag(R.id.tag_collection);
            if (object instanceof HomePageItemModel) {
                HomePageItemModel model = (HomePageItemModel) object;
                StaticValue.id = model.getBusinessId();
                QLUtil.homepageClickItem(mContext, model.getType(), model.getBusinessId(), model.getUrl());
            }
        }
    };

    @Override
    public int getItemCount() {
        // Counts header types, data items and one extra row when a live holder is set; e.g. 2
        // header types, 8 items and a live holder give 11 rows.
        int itemCount = (mData == null ? 0 : mData.size()) + mTypeList.size();
        if (mLiveViewHolder != null) itemCount += 1;
        return itemCount;
    }

    // The live item sits after mHotLiveIndex normal items, or at the end when there are fewer
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        // E.g. 2 header types and 8 items put the live row at 2+5=7; with only 3 items the second
        // branch puts it at 2+3=5, the last row.
        int liveIndex = mTypeList.size() + mHotLiveIndex;
        if (position < mTypeList.size()) type = mTypeList.get(position);
        else if ((mData.size() > mHotLiveIndex && position == liveIndex) && mLiveViewHolder != null)
            type = TYPE_LIVE;
        else if (mData.size() <= mHotLiveIndex && position == mTypeList.size() + mData.size() && mLiveViewHolder != null)
            type = TYPE_LIVE;
        return type;
    }

    /**
     * Only asks the banner view to redraw; its images and data come from qlBanner.
     */
    private void dealBanner(RecyclerView.ViewHolder holder) {
        BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.banner.invalidate();
    }

    /**
     * Holds five fixed zone slots that all share mAbstractCollectOnClickListener, which reads the
     * ZoneModel that dealTabHolder stores as each slot's tag.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder {
        TextView[] textViews = new TextView[5];

        TabViewHolder(View view) {
            super(view);
            textViews[0] = (TextView) view.findViewById(R.id.zone_1);
            textViews[1] = (TextView) view.findViewById(R.id.zone_2);
            textViews[2] = (TextView) view.findViewById(R.id.zone_3);
            textViews[3] = (TextView) view.findViewById(R.id.zone_4);
            textViews[4] = (TextView) view.findViewById(R.id.zone_5);
            textViews[0].setOnClickListener(mAbstractCollectOnClickListener);
            textViews[1].setOnClickListener(mAbstractCollectOnClickListener);
            textViews[2].setOnClickListener(mAbstractCollectOnClickListener);
            textViews[3].setOnClickListener(mAbstractCollectOnClickListener);
            textViews[4].setOnClickListener(mAbstractCollectOnClickListener);
        }
    }

    /**
     * Logs an analytics event named by the zone id, then opens the zone's url in WebViewBrowser.
     */
    AbstractCollectOnClickListener mAbstractCollectOnClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View v) {
            ZoneModel zoneModel = (ZoneModel) v.getTag();
            MobclickAgent.onEvent(mContext, zoneModel.getId());
            WebViewBrowser.startWebView(mContext, zoneModel.getUrl());
        }
    };

    private void dealTabHolder(RecyclerView.ViewHolder holder) {
        final TabViewHolder mHolder = (TabViewHolder) holder;
        if (zoneModels != null && zoneModels.size() > 0) {
            // At most five zones are shown because the layout has five slots; slots past the zone
            // count keep whatever state they already had.
            for (int i = 0; i < Math.min(zoneModels.size(), 5); i++) {
                mHolder.textViews[i].setText(zoneModels.get(i).getTitle());
                final TextView textView = mHolder.textViews[i];
                textView.setVisibility(View.VISIBLE);
                textView.setTag(zoneModels.get(i));
                Glide.with(mContext)
                        .asBitmap()
                        .load(zoneModels.get(i).getIcon())
                        .apply(RequestOptions.placeholderOf(R.color.grey_line))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), resource);
                                int widthAndHeight = DensityUtil.dip2px(mContext, 35f);
                                // setCompoundDrawables draws with the drawable's own bounds, so a
                                // 35dp square is set here first.
                                bitmapDrawable.setBounds(0, 0, widthAndHeight, widthAndHeight);
                                textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                            }
                        });
            }

        }
    }

    /**
     * For live rows holderR is mLiveViewHolder itself; giving it full width and wrap-content
     * height at bind time sizes the externally built view to the list.
     */
    private void dealLive(RecyclerView.ViewHolder holderR) {
        mLiveViewHolder.itemView.invalidate();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holderR.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Maps an adapter position to an mData index by removing the header rows and, from the live
     * slot on, the live row too; e.g. with 2 header types and a live holder, position 8 gives
     * 8-2=6, then 5.
     */
    private int getRealNormalIndex(int position) {
        int index = position - mTypeList.size();
        if (index >= mHotLiveIndex && mLiveViewHolder != null) index--;
        return index;
    }

    private void dealNorm(RecyclerView.ViewHolder holder, int position) {
        int index = getRealNormalIndex(position);
        // Positions that map beyond the data bind nothing, so an empty or shrunken list leaves the
        // row untouched.
        if (mData.size() <= 0 || index >= mData.size()) return;
        LogUtil.e("HomePageAdapter", position + "---" + index);
        HomePageItemModel pageItemModel = mData.get(index);
        NewLiveHomeLiveCourseItemHolder courseItemHolder = (NewLiveHomeLiveCourseItemHolder) holder;
        // Stored under R.id.tag_collection for mClickListener to read on tap.
        courseItemHolder.itemView.setTag(R.id.tag_collection, pageItemModel);
        courseItemHolder.setCourseName(pageItemModel.getBusinessName())
                .setCoursePic(pageItemModel.getLogo())
                .setHideState()
                .setIsShowControl(false)
                .setTypePrice(pageItemModel.getMoney(), pageItemModel.getDiscount());

        // Counts above 10000 are shown as the count divided by 10000 via Utils.div2 with argument
        // 1, plus a unit suffix; exactly 10000 is not above the limit and stays as 10000.
        String num =
                pageItemModel.getLearningNum() > 10000
                        ? Utils.div2((double) pageItemModel.getLearningNum(), 10000d, 1) + "万"
                        : pageItemModel.getLearningNum() + "";

        // Channel items also show their topic count after the live name; other types show only the
        // live name.
        if ("channel".equals(pageItemModel.getType())) {
            courseItemHolder.setDateOrNumMsg(pageItemModel.getLiveName() + " | 共" + pageItemModel.getTopicNum() + "节课")
                    .setStudyNumText(num + "次学习");
        } else {
            courseItemHolder.setDateOrNumMsg(pageItemModel.getLiveName())
                    .setStudyNumText(num + "次学习");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Hot, master and title rows have no bind step; their content was wired when the holder
        // was created.
        switch (getItemViewType(position)) {
            case TYPE_BANNER: {
                dealBanner(holder);
            }
            break;
            case TYPE_LIVE: {
                dealLive(holder);
            }
            break;
            case TYPE_NORMAL: {
                dealNorm(holder, position);
            }
            break;
            case TYPE_TAB: {
                dealTabHolder(holder);
            }
            break;

        }
    }

    /**
     * Reloads banner data only when a banner exists; completion comes back via loadDataOver, which
     * rebinds the whole list.
     */
    public void onRefreshBannerData() {
        if (qlBanner != null) {
            qlBanner.onRefreshBannerData();
        }
    }

    @Override
    public void loadDataOver() {
        notifyDataSetChanged();
    }

    /**
     * Logs an analytics event and opens the charge-recommend H5 page under
     * Constants.baseAppH5Http.
     */
    private void intoCharge() {
        MobclickAgent.onEvent(mContext, "home_jingpin");
        WebViewBrowser.startWebView(mContext, Constants.baseAppH5Http + "app/page/charge-recommend");
    }

    /**
     * Logs an analytics event and opens the live theme H5 page under Constants.baseAppH5Http.
     */
    private void intoTheme() {
        MobclickAgent.onEvent(mContext, "home_zhuanti");
        WebViewBrowser.startWebView(mContext, Constants.baseAppH5Http + "app/page/live/theme");
    }

    /**
     * Logs an analytics event and opens the free-recommend page through the appRedirect page under
     * Constants.baseH5Http.
     */
    private void intoFree() {
        MobclickAgent.onEvent(mContext, "home_zhuanti");
        int type = SharedPreferenceUtil.getInstance(MyApplication.getInstance().getApplication())
                .getInt("huanjing", 2);
        WebViewBrowser.startWebView(mContext,
                Constants.baseH5Http + "appRedirect.htm?redirectUrl=wechat/page/free-recommend?from=android");
    }

    /**
     * Replaces the zone list and rebinds every row so tab rows pick up the new titles, icons and
     * tags.
     */
    public void setZoneList(List<ZoneModel> zoneList) {
        zoneModels = zoneList;
        notifyDataSetChanged();
    }


    /**
     * Returns the HomePageItemModel for a data row, and null for header rows, the live row or
     * positions beyond the data.
     */
    public Object getItem(int position) {
        Object object = null;
        switch (getItemViewType(position)) {
            case TYPE_NORMAL:
                object = handelNormalItem(position);
                break;
            default:
                break;
        }
        return object;
    }

    private Object handelNormalItem(int position) {
        int index = getRealNormalIndex(position);
        if (mData.size() <= 0 || index >= mData.size()) return null;
        return mData.get(index);
    }

}
