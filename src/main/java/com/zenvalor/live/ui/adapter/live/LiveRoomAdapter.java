/*
 * Shows a live-room home screen as one scrolling list built from typed items, each of which wraps
 * a payload object. Type 1 is a header card for a live room, with its logo, name, fan count,
 * yesterday's profit and several action buttons. Type 2 is a grid of icons laid out three per row.
 * Type 4 is a one-line subtitle with an icon. Each type has its own view holder, and
 * getItemViewType reads the type from the item so that creation and binding pick the same branch.
 * Clicks that need the host screen go through OnGridItemClickCallback, which must be registered
 * with setOnGridItemClickCallback. Other buttons start activities or a web page directly.
 */
package com.zenvalor.live.ui.adapter.live;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.live.LiveRoomIconModel;
import com.zenvalor.live.model.live.LiveRoomItemModel;
import com.zenvalor.live.model.live.LiveRoomModel;
import com.zenvalor.live.model.live.LiveRoomSubtitleModel;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.live.SwitchoverLiveActivity;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LiveRoomGridItemView;
import com.zenvalor.live.widget.MarqueeTextView;
import com.zenvalor.live.widget.RippleEffectHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The item list is held by reference and never copied, so the caller must call the usual notify
 * methods after changing it.
 */
public class LiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Builder for one grid cell; it is recreated on each grid bind and reused for every cell in
     * that bind, so each cell must be configured just before createLiveRoomGridItemView is called.
     */
    private LiveRoomGridItemView mLiveRoomGridItemView;
    private List<LiveRoomItemModel> mLiveRoomItemModelList;
    /**
     * Scratch list shared by all grid binds; it is cleared and refilled from the bound item every
     * time, so it only ever holds the icons of the grid most recently bound.
     */
    private List<LiveRoomIconModel> mLiveRoomGridList = new ArrayList<>();
    /**
     * Receives the clicks the adapter cannot handle itself; several listeners call it without a
     * null check, so it should be set before items are shown.
     */
    private OnGridItemClickCallback mOnGridItemClickCallback;

    public LiveRoomAdapter(Context context, List<LiveRoomItemModel> list) {
        mContext = context;
        mLiveRoomItemModelList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the header card and type 2 the grid; any other type, not only 4, gets a
        // SubtitleHolder, but onBindViewHolder fills it only for type 4.
        return 1 == viewType ?
                new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_live_room_main_mid, parent, false)) :
                2 == viewType ?
                        new GridViewHolder(mLayoutInflater.inflate(R.layout.item_live_room_grid_mid, parent, false)) :
                        new SubtitleHolder(mLayoutInflater.inflate(R.layout.item_live_room_subtitle_mid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // The payload returned by getObject is cast according to the type: LiveRoomModel for 1, a
        // List of LiveRoomIconModel for 2, LiveRoomSubtitleModel for 4.
        LiveRoomItemModel liveRoomItemModel = mLiveRoomItemModelList.get(position);

        if (1 == itemType) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            final LiveRoomModel liveRoomModel = (LiveRoomModel) liveRoomItemModel.getObject();

            //设置logo
            String logoUrl = liveRoomModel.getLogo();
            // A blank logo clears the image, so a recycled holder does not keep the image it was
            // last bound with.
            if (!StringUtils.isBlank(logoUrl)) {
                // The logo URL is passed through Utils.compressOSSImageUrl before Fresco loads it.
                contentViewHolder.logoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
            } else {
                contentViewHolder.logoView.setImageURI((Uri) null);
            }

            //设置title
            String title = liveRoomModel.getName();
            if (!StringUtils.isBlank(title)) {
                contentViewHolder.titleView.setText(title);
            } else {
                contentViewHolder.titleView.setText("");
            }

            //设置粉丝数
            String funsNum = liveRoomModel.getFansNum();
            // A blank fan count shows "0" rather than leaving the text from an earlier bind.
            if (!StringUtils.isBlank(funsNum)) {
                contentViewHolder.fansNumView.setText(funsNum);
            }else {
                contentViewHolder.fansNumView.setText("0");
            }

            //昨日收益
            String profitStr = liveRoomModel.getProfit();
            // Profit arrives as a numeric string in hundredths of the displayed unit and is shown
            // with at most two decimals, rounded down, with no grouping separators. For example,
            // "1234.5" becomes 12.345 and shows as "12.34", and "1000" shows as "10" because no
            // minimum number of decimals is set. Zero, negative and blank values all show "0.00".
            // Double.valueOf throws on a non-numeric string.
            if (!StringUtils.isBlank(profitStr)) {
                double profitDb = Double.valueOf(liveRoomModel.getProfit());
                if (profitDb > 0) {
                    profitDb = profitDb / 100;
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    // A grouping size of 0 stops DecimalFormat from inserting thousands
                    // separators, so 123456 shows as "1234.56".
                    df.setGroupingSize(0);
                    df.setRoundingMode(RoundingMode.FLOOR);
                    profitStr = df.format(profitDb).toString();
                } else {
                    profitStr = "0.00";
                }
                contentViewHolder.profitView.setText(profitStr);
            } else {
                contentViewHolder.profitView.setText("0.00");
            }

            //进入直播间按钮
            contentViewHolder.newLiveRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Entering the room is left to the host screen through the callback, and
                    // nothing happens if none is registered.
                    if (mOnGridItemClickCallback != null) {
                        mOnGridItemClickCallback.onIntoLiveClick(liveRoomModel);
                    }


                }
            });

            //创建频道按钮
            contentViewHolder.newChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewChannelActivity.startThisActivity(mContext, liveRoomModel.getId(), "", "");
                }
            });

            //切换直播间
            contentViewHolder.changeRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SwitchoverLiveActivity.class);
                    mContext.startActivity(intent);
                }
            });

            contentViewHolder.fansNumArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String h5_url = InitParamManager.getInstance().getInitParams().getH5_url();
                    // Builds a link to the web redirect page on the configured H5 host, with the
                    // room's follower-list path as an encoded redirectUrl value. For id "42" the
                    // path before encoding is "/live/invite/lastNewFollowList/42.htm".
                    String url = h5_url + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/invite/lastNewFollowList/${liveId}.htm".replace("${liveId}", liveRoomModel.getId()));
                    WebViewSimpleBrowser.startWebView(mContext, url);
                }
            });

            contentViewHolder.yesterdayProfitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String h5_url = InitParamManager.getInstance().getInitParams().getH5_url();
                    // Same redirect scheme as the fan area, but pointing at the room's reward
                    // page.
                    String url = h5_url + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/reward/liveReward/${liveId}.htm".replace("${liveId}", liveRoomModel.getId()));
                    WebViewSimpleBrowser.startWebView(mContext, url);
                }
            });

            String isLiveV = liveRoomModel.getIsLiveV();
            // The verified-style mark appears only when the flag is exactly "Y"; blank or any
            // other value hides it, and its click goes to onVmarkClick.
            if (!StringUtils.isBlank(isLiveV)) {
                if ("Y".equals(isLiveV)) {
                    contentViewHolder.markIconView.setVisibility(View.VISIBLE);
                    contentViewHolder.markIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onVmarkClick(liveRoomModel);
                        }
                    });
                } else {
                    contentViewHolder.markIconView.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.markIconView.setVisibility(View.GONE);
            }
            String isLiveT = liveRoomModel.getIsLiveT();
            // Same rule for the teacher mark, whose click goes to onTmarkClick.
            if (!StringUtils.isBlank(isLiveT)) {
                if ("Y".equals(isLiveT)) {
                    contentViewHolder.teacherIconView.setVisibility(View.VISIBLE);
                    contentViewHolder.teacherIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onTmarkClick(liveRoomModel);
                        }
                    });
                } else {
                    contentViewHolder.teacherIconView.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.teacherIconView.setVisibility(View.GONE);
            }


        } else if (2 == itemType) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;

            // Both the scratch list and the grid container are emptied first, because a recycled
            // holder still holds the rows from its last bind.
            mLiveRoomGridList.clear();
            gridViewHolder.gridAreaView.removeAllViews();

            mLiveRoomGridList.addAll((List<LiveRoomIconModel>) liveRoomItemModel.getObject());

            mLiveRoomGridItemView = new LiveRoomGridItemView(mContext);

            // 每行3个，最后一行不足时用空白项补齐
            LinearLayout lineItem = null;
            // Walks items with a 1-based index so that i % 3 == 0 marks the third cell of a row.
            // For five icons, i = 1 creates a row and adds a cell, i = 2 adds a cell, and i = 3
            // adds the third cell, attaches the row and starts a new one. Then i = 4 and i = 5
            // fill that new row and one blank cell pads it, giving two rows of three.
            for (int i = 1; i <= mLiveRoomGridList.size(); i++) {
                if (i % 3 == 0) {

                    LiveRoomIconModel iconInfo = mLiveRoomGridList.get(i - 1);
                    mLiveRoomGridItemView.setIconUrl(iconInfo.getIcon());
                    mLiveRoomGridItemView.setTitle(iconInfo.getName());
                    mLiveRoomGridItemView.setTag(iconInfo);
                    mLiveRoomGridItemView.setIsNew(iconInfo.getIsNew());

                    // Zero width with weight 1 splits each row into three equal columns, blank
                    // cells included.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;

                    View gridItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                    // The icon model is put on the created view as its tag, so onGridItemClick can
                    // read which icon was tapped from the view it receives.
                    gridItemView.setTag(mLiveRoomGridList.get(i - 1));
                    gridItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onGridItemClick(v);
                        }
                    });
                    // The ripple helper returns the view to use, which may differ from the one
                    // passed in, so its result is the one added to the row.
                    gridItemView = RippleEffectHelper.addRippleEffectInView(gridItemView);
                    lineItem.addView(gridItemView, layoutParams);
                    // A full row is attached here; the empty row created just after it is attached
                    // only if later items reach its third cell or the padding step.
                    gridViewHolder.gridAreaView.addView(lineItem);

                    lineItem = new LinearLayout(mContext);
                    lineItem.setOrientation(LinearLayout.HORIZONTAL);

                } else {
                    // Starts the first row; later rows are created after each full row.
                    if (lineItem == null) {
                        lineItem = new LinearLayout(mContext);
                        lineItem.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    LiveRoomIconModel iconInfo = mLiveRoomGridList.get(i - 1);
                    mLiveRoomGridItemView.setIconUrl(iconInfo.getIcon());
                    mLiveRoomGridItemView.setTitle(iconInfo.getName());
                    mLiveRoomGridItemView.setTag(iconInfo);
                    mLiveRoomGridItemView.setIsNew(iconInfo.getIsNew());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;

                    View gridItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                    gridItemView.setTag(mLiveRoomGridList.get(i - 1));
                    gridItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onGridItemClick(v);
                        }
                    });
                    gridItemView = RippleEffectHelper.addRippleEffectInView(gridItemView);
                    lineItem.addView(gridItemView, layoutParams);

                    // Padding runs only on the last item and only when the count is not a multiple
                    // of three. For example, 7 icons leave a remainder of 1, so two blank cells
                    // are added.
                    int residueNum = mLiveRoomGridList.size() % 3;
                    if (residueNum > 0 && i == mLiveRoomGridList.size()) {
                        for (int j = 0; j < 3 - residueNum; j++) {
                            // Blank cells reset the builder's icon, title and new flag so they do
                            // not repeat the last real cell. They get no tag and no click
                            // listener.
                            mLiveRoomGridItemView.setIconUrl("");
                            mLiveRoomGridItemView.setTitle("");
                            mLiveRoomGridItemView.setIsNew("N");

                            ViewGroup gridNullItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                            lineItem.addView(gridNullItemView, layoutParams);
                        }

                        // A partial last row is attached only here, after its padding.
                        gridViewHolder.gridAreaView.addView(lineItem);
                    }
                }
            }

        } else if (4 == itemType) {

            SubtitleHolder subtitleHolder = (SubtitleHolder) holder;

            // The subtitle row hides its text area when the content is blank and shows it with a
            // click handler otherwise. The icon is set separately, whether or not content is
            // present.
            final LiveRoomSubtitleModel subtitleInfo = (LiveRoomSubtitleModel) liveRoomItemModel.getObject();

            final String title = subtitleInfo.getContent();
            if (!StringUtils.isBlank(title)) {
                subtitleHolder.subtitleAreaView.setVisibility(View.VISIBLE);
                subtitleHolder.titleView.setText(title);

                subtitleHolder.subtitleAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkUrl = subtitleInfo.getLink();
                        // A tap does nothing when the subtitle has no link; otherwise the title
                        // and link go to the host screen.
                        if (!StringUtils.isBlank(linkUrl)) {
                            mOnGridItemClickCallback.onSubtitleClick(title, linkUrl);
                        }
                    }
                });
            } else {
                subtitleHolder.subtitleAreaView.setVisibility(View.GONE);
            }

            String iconUrl = subtitleInfo.getIcon();
            if (!StringUtils.isBlank(iconUrl)) {
                subtitleHolder.iconView.setImageURI(Uri.parse(iconUrl));
            } else {
                // Clearing the image keeps a recycled holder from showing the previous subtitle's
                // icon.
                subtitleHolder.iconView.setImageURI((Uri) null);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mLiveRoomItemModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so the values 1, 2 and 4 here must match those
        // tested in onCreateViewHolder and onBindViewHolder.
        return mLiveRoomItemModelList.get(position).getType();
    }

    /**
     * Holds the views of the header card, looked up once per inflated layout.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView logoView;
        TextView titleView;
        TextView changeRoomView;
        TextView fansNumView;
        TextView profitView;
        LinearLayout newLiveRoomView;
        LinearLayout liveRoomGridArea;
        LinearLayout fansNumArea;
        LinearLayout yesterdayProfitArea;
        View newChannelView;
        ImageView markIconView;
        ImageView teacherIconView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.sv_logo);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            changeRoomView = (TextView) itemView.findViewById(R.id.tv_change_live_room);
            fansNumView = (TextView) itemView.findViewById(R.id.tv_fans_num);
            profitView = (TextView) itemView.findViewById(R.id.tv_yesterday_profit);
            newLiveRoomView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_room_area);
            liveRoomGridArea = (LinearLayout) itemView.findViewById(R.id.live_room_grid_area);
            fansNumArea = (LinearLayout) itemView.findViewById(R.id.ll_fans_num_area);
            yesterdayProfitArea = (LinearLayout) itemView.findViewById(R.id.ll_yesterday_profit_area);
            newChannelView = itemView.findViewById(R.id.llNewChannel);
            markIconView = (ImageView) itemView.findViewById(R.id.iv_v_mark);
            teacherIconView = (ImageView) itemView.findViewById(R.id.iv_teacher_mark);
        }
    }

    /**
     * Holds only the container that the grid rows are added to on each bind.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {

        LinearLayout gridAreaView;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridAreaView = (LinearLayout) itemView.findViewById(R.id.live_room_grid_area);
        }
    }

    /**
     * Holds the subtitle icon, the marquee text and the clickable area that hides when there is no
     * text.
     */
    public class SubtitleHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        MarqueeTextView titleView;
        LinearLayout subtitleAreaView;

        public SubtitleHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sv_icon);
            titleView = (MarqueeTextView) itemView.findViewById(R.id.tv_subtitle);
            subtitleAreaView = (LinearLayout) itemView.findViewById(R.id.ll_subtitle_area);

        }
    }

    /**
     * Implemented by the host screen to handle the taps this adapter passes on, namely entering a
     * room, the two marks, a subtitle link and a grid icon.
     */
    public interface OnGridItemClickCallback {
        void onIntoLiveClick(LiveRoomModel liveRoomModel);

        void onVmarkClick(LiveRoomModel liveRoomModel);

        void onTmarkClick(LiveRoomModel liveRoomModel);

        void onSubtitleClick(String title, String linkUrl);

        void onGridItemClick(View view);
    }

    public void setOnGridItemClickCallback(OnGridItemClickCallback onGridItemClickCallback) {
        this.mOnGridItemClickCallback = onGridItemClickCallback;
    }
}
