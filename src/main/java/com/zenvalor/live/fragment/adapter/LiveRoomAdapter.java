/*
 * Shows a mixed list of live-room rows in a RecyclerView, where each LiveRoomItemInfo carries a
 * type code and an untyped payload. getItemViewType reads that code, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the payload to the model that type implies. The
 * top row shows the room's logo, name, fan count, yesterday's profit and badges, and opens screens
 * or web pages on click. The grid row rebuilds rows of three icon cells from a list of IconInfo,
 * and the subtitle row shows marquee text with an icon and a new mark. Most other clicks go to the
 * OnGridItemClickCallback, and several handlers call it without a null check, so it needs to be
 * set before those views can be clicked.
 */
package com.zenvalor.live.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.activity.web.WebViewBrowserParams;
import com.zenvalor.live.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.fragment.LiveRoomConstant;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.fragment.model.IconInfo;
import com.zenvalor.live.fragment.model.LiveRoomInfo;
import com.zenvalor.live.fragment.model.LiveRoomItemInfo;
import com.zenvalor.live.fragment.model.SubtitleInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.ui.activity.live.SwitchoverLiveActivity;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.widget.RippleEffectHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LiveRoomGridItemView;
import com.zenvalor.live.widget.MarqueeTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private final LayoutInflater mLayoutInflater;

    /**
     * The caller's list is stored as is and read directly by getItemCount, getItemViewType and
     * onBindViewHolder, so any change to it must be followed by a RecyclerView notify call.
     */
    private List<LiveRoomItemInfo> mLiveRoomItemInfoList;
    /**
     * Scratch list, emptied and refilled on every grid bind; it holds only the icons of the most
     * recently bound grid row.
     */
    private List<IconInfo> mLiveRoomGridList = new ArrayList<>();
    /**
     * A single builder: each cell's icon, title, tag and new flag are set on it first, and then
     * createLiveRoomGridItemView produces the cell view.
     */
    private LiveRoomGridItemView mLiveRoomGridItemView;

    /**
     * Stays null until setOnGridItemClickCallback is called.
     */
    private OnGridItemClickCallback mOnGridItemClickCallback;

    public LiveRoomAdapter(Context context, List<LiveRoomItemInfo> data) {
        mContext = context;
        mLiveRoomItemInfoList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than top, grid or subtitle falls through to the create-topic layout, so
        // an unknown type code still gets a NewTopicHolder.
        return LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_TOP == viewType ? new ContentViewHolder(mLayoutInflater.inflate(R.layout.old_item_live_room_main, parent, false))
                : LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_GRID == viewType ? new GridViewHolder(mLayoutInflater.inflate(R.layout.item_live_room_grid, parent, false))
                : LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_SUBTITLE == viewType ? new SubtitleHolder(mLayoutInflater.inflate(R.layout.old_item_live_room_subtitle, parent, false))
                : new NewTopicHolder(mLayoutInflater.inflate(R.layout.pager_live_room_create_live, parent, false)) ;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // The item at the same position supplies both the view type and the payload, so the cast
        // in each branch depends on getType matching the object stored in it.
        final LiveRoomItemInfo liveRoomItemInfo = mLiveRoomItemInfoList.get(position);

        if (LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_TOP == itemType) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // The payload must be a LiveRoomInfo for a top item, otherwise this cast throws
            // ClassCastException.
            final LiveRoomInfo liveRoomInfo = (LiveRoomInfo) liveRoomItemInfo.getObject();

            //直播间logo
            String logoUrl = liveRoomInfo.getLogo();
            if(!StringUtils.isBlank(logoUrl)) {
                // The logo URL is passed through Utils.compressOSSImageUrl before it is parsed
                // into a Uri.
                contentViewHolder.logoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
            } else {
                // A blank logo clears the image, so a recycled holder does not keep showing the
                // previous room's logo.
                contentViewHolder.logoView.setImageURI((Uri) null);
            }

            //直播间title
            String title = liveRoomInfo.getName();
            if(!StringUtils.isBlank(title)) {
                contentViewHolder.titleView.setText(title);
            } else {
                // Blank names are reset to empty text for the same reason as the logo.
                contentViewHolder.titleView.setText("");
            }

            //粉丝总数
            String funsNum = liveRoomInfo.getFansNum();
            if(!StringUtils.isBlank(funsNum)) {
                contentViewHolder.fansNumView.setText(funsNum);
            } else {
                contentViewHolder.fansNumView.setText("0");
            }

            //昨日收益
            String profitStr = liveRoomInfo.getProfit();
            if (!StringUtils.isBlank(profitStr)) {
                // Double.valueOf throws NumberFormatException if the non-blank string is not
                // numeric.
                double profitDb = Double.valueOf(liveRoomInfo.getProfit());
                if (profitDb > 0){
                    // The stored value is divided by 100 before display, e.g. "12999" becomes
                    // 129.99.
                    profitDb = profitDb / 100;
                    // A default DecimalFormat shows up to 2 fraction digits, drops trailing zeros
                    // and truncates with FLOOR: "12300" shows "123", "7" shows "0.07", "12.9"
                    // gives 0.129 and shows "0.12".
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    df.setGroupingSize(0);
                    df.setRoundingMode(RoundingMode.FLOOR);
                    profitStr = df.format(profitDb).toString();
                } else {
                    // Zero or negative profit shows "0.0", while a blank profit shows "0" below.
                    profitStr = "0.0";
                }

                contentViewHolder.profitView.setText(profitStr);
            } else {
                contentViewHolder.profitView.setText("0");
            }


            //进入直播点击
            contentViewHolder.newLiveRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the only top-row callback use that checks for null; if no callback
                    // is set, the click does nothing.
                    if (mOnGridItemClickCallback != null) {
                        mOnGridItemClickCallback.onIntoLiveClick(liveRoomInfo);
                    }
                }
            });

            /**
             * 新建频道
             */
            contentViewHolder.newChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the new-channel screen for this room, passing empty strings for the
                    // last two arguments.
                    NewChannelActivity.startThisActivity(mContext, liveRoomInfo.getId(), "", "");
                }
            });

            //更换直播间
            contentViewHolder.changeRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // SwitchoverLiveActivity receives the current room id under the key
                    // "switchover_live_id".
                    data.putString("switchover_live_id", liveRoomInfo.getId());
                    Utils.startActivity(mContext, SwitchoverLiveActivity.class, data);
                }
            });

            //粉丝总数
            contentViewHolder.fansNumArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click that FastClickUtils reports as too quick is dropped, so a double tap
                    // does not open two browsers.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    String token = AccountManager.getInstance().getAccountInfo().getToken();
                    WebViewBrowserParams params = new WebViewBrowserParams();
                    String url = UriConfig.live_main_fans_num;
                    // The URL template's {liveId} and {token} placeholders are filled with the
                    // room id and the current account token.
                    url = url.replace("{liveId}", liveRoomInfo.getId()).replace("{token}", token);
                    params.url = url;


                    Intent intent = new Intent(mContext, WebViewSimpleBrowser.class);
                    // WebViewSimpleBrowser reads its settings from the "key_params" extra.
                    intent.putExtra("key_params", params);

                    mContext.startActivity(intent);
                }
            });

            //昨日收益
            contentViewHolder.yesterdayProfitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // This handler follows the same flow as the fans handler, using the profit URL
                    // template instead.
                    String token = AccountManager.getInstance().getAccountInfo().getToken();
                    WebViewBrowserParams params = new WebViewBrowserParams();
                    String url = UriConfig.live_main_profit_num;
                    url = url.replace("{liveId}", liveRoomInfo.getId()).replace("{token}", token);
                    params.url = url;

                    Intent intent = new Intent(mContext, WebViewSimpleBrowser.class);
                    intent.putExtra("key_params", params);

                    mContext.startActivity(intent);
                }
            });

            //是否是大v直播间
            String isLiveV = liveRoomInfo.getIsLiveV();
            if (!StringUtils.isBlank(isLiveV)) {
                // Only the exact string "Y" shows the V badge. Any other value, and a blank one,
                // hides it.
                if ("Y".equals(isLiveV)) {
                    contentViewHolder.markIconView.setVisibility(View.VISIBLE);
                    // The listener is attached only when the badge is visible, and it calls the
                    // callback without a null check.
                    contentViewHolder.markIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnGridItemClickCallback.onVmarkClick(liveRoomInfo);
                        }
                    });
                } else {
                    // Hiding the badge leaves any listener from an earlier bind in place, but a
                    // GONE view receives no clicks.
                    contentViewHolder.markIconView.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.markIconView.setVisibility(View.GONE);
            }

            //是否是老师直播间
            String isLiveT = liveRoomInfo.getIsLiveT();
            if (!StringUtils.isBlank(isLiveT)) {
                // The teacher badge follows the same "Y"-only rule as the V badge.
                if ("Y".equals(isLiveT)) {
                    contentViewHolder.teacherIconView.setVisibility(View.VISIBLE);
                    contentViewHolder.teacherIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnGridItemClickCallback.onTmarkClick(liveRoomInfo);
                        }
                    });
                } else {
                    contentViewHolder.teacherIconView.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.teacherIconView.setVisibility(View.GONE);
            }
        } else if (LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_GRID == itemType) {
            final GridViewHolder gridViewHolder = ((GridViewHolder) holder);

            // The scratch list and all child rows are cleared first, so rebinding a recycled grid
            // holder does not stack new rows onto old ones.
            mLiveRoomGridList.clear();
            gridViewHolder.gridAreaView.removeAllViews();
            ViewGroup gridItemView;
            mLiveRoomGridList.addAll((List<IconInfo>) liveRoomItemInfo.getObject());
            // A new builder is created on each grid bind and replaces the one from the previous
            // bind.
            mLiveRoomGridItemView = new LiveRoomGridItemView(mContext);
            LinearLayout tempLl = null;
            // The index is 1-based, so i % 3 == 0 marks the third cell of a row. For 5 icons: i=1
            // creates a row and adds cell 1, i=2 adds cell 2, i=3 adds cell 3 and attaches the
            // row, and i=4 and 5 fill a new row that is padded with one blank cell and attached.
            for(int i = 1; i <= mLiveRoomGridList.size(); i++) {
                // The branch for every third cell always comes after two else-branch iterations,
                // so tempLl has already been created when it is used here.
                if(i%3 == 0) {
                    IconInfo iconInfo = mLiveRoomGridList.get(i - 1);
                    mLiveRoomGridItemView.setIconUrl(iconInfo.getIcon());
                    mLiveRoomGridItemView.setTitle(iconInfo.getName());
                    mLiveRoomGridItemView.setTag(iconInfo);
                    mLiveRoomGridItemView.setIsNew(iconInfo.getIsNew());
                    // A width of 0 with weight 1 splits each row into three equal columns.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;

                    gridItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                    // The cell's tag is the IconInfo, which is how onGridItemClick can tell from
                    // the view which icon was tapped.
                    gridItemView.setTag(mLiveRoomGridList.get(i - 1));
                    gridItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onGridItemClick(v);
                        }
                    });
                    // The view returned by the ripple helper is the one added to the row, so it
                    // has to replace gridItemView before addView.
                    gridItemView = (ViewGroup) RippleEffectHelper.addRippleEffectInView(gridItemView);
                    tempLl.addView(gridItemView, lp);
                    gridViewHolder.gridAreaView.addView(tempLl);
                    // A fresh horizontal row is started after each full row. When the icon count
                    // is a multiple of 3, this last row stays empty and is never attached.
                    tempLl = new LinearLayout(mContext);
                    tempLl.setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    // The first row is created lazily when the first icon is added.
                    if (tempLl == null) {
                        tempLl = new LinearLayout(mContext);
                        tempLl.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    IconInfo iconInfo = mLiveRoomGridList.get(i - 1);
                    mLiveRoomGridItemView.setIconUrl(iconInfo.getIcon());
                    mLiveRoomGridItemView.setTitle(iconInfo.getName());
                    mLiveRoomGridItemView.setTag(iconInfo);
                    mLiveRoomGridItemView.setIsNew(iconInfo.getIsNew());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    gridItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                    gridItemView.setTag(mLiveRoomGridList.get(i - 1));
                    gridItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridItemClickCallback.onGridItemClick(v);
                        }
                    });
                    gridItemView = (ViewGroup) RippleEffectHelper.addRippleEffectInView(gridItemView);
                    tempLl.addView(gridItemView, lp);

                    //不够的补齐
                    int residueNum = mLiveRoomGridList.size() % 3;
                    if(residueNum > 0 && i == mLiveRoomGridList.size()) {
                        for(int j = 0;j < 3 - residueNum; j++) {
                            // Blank cells clear the icon, title and new flag on the shared
                            // builder. They get no click listener or cell tag and reuse the last
                            // cell's layout params.
                            mLiveRoomGridItemView.setIconUrl("");
                            mLiveRoomGridItemView.setTitle("");
                            mLiveRoomGridItemView.setIsNew("N");
                            View gridNullItemView = mLiveRoomGridItemView.createLiveRoomGridItemView();
                            tempLl.addView(gridNullItemView, lp);
                        }
                        // The padded row is attached here, because a short last row never reaches
                        // the i % 3 branch.
                        gridViewHolder.gridAreaView.addView(tempLl);
                    }
                }
            }
        } else if (LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_NEW_TOPIC == itemType) {
            NewTopicHolder newTopicHolder = (NewTopicHolder) holder;
            //点击创建新话题
            newTopicHolder.newTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens LiveYanZhengAct with the argument 1.
                    LiveYanZhengAct.startThisActivity(mContext, 1);
                }
            });

        } else if (LiveRoomConstant.LIVE_ROOM_ITEM_TYPE_SUBTITLE == itemType) {
            final SubtitleHolder subtitleHolder = (SubtitleHolder) holder;
            // The payload must be a SubtitleInfo for a subtitle item.
            final SubtitleInfo subtitleInfo = (SubtitleInfo) liveRoomItemInfo.getObject();

            //title
            final String title = subtitleInfo.getContent();
            // Blank content hides the whole subtitle area, not just the text.
            if(!StringUtils.isBlank(title)) {
                subtitleHolder.titleView.setText(title);
                subtitleHolder.subtitleAreaView.setVisibility(View.VISIBLE);
                subtitleHolder.subtitleAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkUrl = subtitleInfo.getLink();
                        // The link is read when the click happens. A blank link makes the click do
                        // nothing, and a non-blank one passes both title and link to the callback.
                        if(!StringUtils.isBlank(linkUrl)) {
                            mOnGridItemClickCallback.onSubtitleClick(title, linkUrl);
                        }
                    }
                });
            } else {
                subtitleHolder.subtitleAreaView.setVisibility(View.GONE);
            }

            //icon
            String iconUrl = subtitleInfo.getIcon();
            if(!StringUtils.isBlank(iconUrl)) {
                subtitleHolder.iconView.setImageURI(Uri.parse(iconUrl));
            } else {
                // Clearing the icon stops a recycled holder from showing the previous subtitle's
                // icon.
                subtitleHolder.iconView.setImageURI((Uri) null);
            }

            //new
            String isNew = subtitleInfo.getIsNew();
            // When isNew is blank, the new mark keeps whatever visibility the holder had from its
            // previous bind.
            if(!StringUtils.isBlank(isNew)) {
                if ("Y".equals(isNew)) {
                    subtitleHolder.newMarkView.setVisibility(View.VISIBLE);
                } else {
                    subtitleHolder.newMarkView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One row per list entry, with no extra header or footer rows.
     */
    public int getItemCount() {
        return mLiveRoomItemInfoList.size();
    }

    public int getItemViewType(int position) {
        // The view type is the item's own getType value, which is compared against the
        // LiveRoomConstant item-type constants.
        return mLiveRoomItemInfoList.get(position).getType();
    }


    /**
     * Holds the top-row views, looked up once by id so that rebinding only updates their content.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logoView;
        TextView titleView;
        TextView changeRoomView;
        TextView fansNumView;
        TextView profitView;

        LinearLayout newLiveRoomView;
        LinearLayout liveRoomGridArea;
        View newChannelView;
        LinearLayout fansNumArea;
        LinearLayout yesterdayProfitArea;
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
     * Holds the container that onBindViewHolder fills with horizontal rows of three icon cells.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {

        LinearLayout gridAreaView;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridAreaView = (LinearLayout) itemView.findViewById(R.id.live_room_grid_area);
        }
    }

    /**
     * Holds the frame whose click opens LiveYanZhengAct.
     */
    public class NewTopicHolder extends RecyclerView.ViewHolder {

        FrameLayout newTopicView;

        public NewTopicHolder(View itemView) {
            super(itemView);

            newTopicView = (FrameLayout) itemView.findViewById(R.id.fl_new_topic);
        }
    }

    /**
     * Holds the subtitle row's icon, marquee title, new mark and the clickable area that wraps
     * them.
     */
    public class SubtitleHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        MarqueeTextView titleView;
        TextView newMarkView;
        LinearLayout subtitleAreaView;

        public SubtitleHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sv_icon);
            titleView = (MarqueeTextView) itemView.findViewById(R.id.tv_subtitle);
            newMarkView = (TextView) itemView.findViewById(R.id.tv_new_mark);
            subtitleAreaView = (LinearLayout) itemView.findViewById(R.id.ll_subtitle_area);
        }
    }

    /**
     * Replaces any earlier callback. The listeners read the field when a click happens, so a
     * callback set after binding still takes effect.
     */
    public void setOnGridItemClickCallback(OnGridItemClickCallback onGridItemClickCallback) {
        mOnGridItemClickCallback = onGridItemClickCallback;
    }

    /**
     * onGridItemClick receives the tapped cell, whose tag is its IconInfo; onSubtitleClick
     * receives the subtitle text and its non-blank link; the other three receive the bound room.
     */
    public interface OnGridItemClickCallback {
        void onGridItemClick(View view);
        void onSubtitleClick(String title, String linkUrl);
        void onIntoLiveClick(LiveRoomInfo liveRoomInfo);
        void onVmarkClick(LiveRoomInfo liveRoomInfo);
        void onTmarkClick(LiveRoomInfo liveRoomInfo);
    }
}
