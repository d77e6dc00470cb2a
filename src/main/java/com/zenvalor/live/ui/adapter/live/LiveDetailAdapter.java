/*
 * Drives a RecyclerView that shows one live room's detail page as a flat list of
 * LiveDetailItemModel entries. Each entry carries a type number and an object: 1 is the room
 * header (LiveEntityModel), 2 is a topic row (LiveDetailTopicItemModel), 3 is a section heading
 * (LiveDetailItemTopModel), and any other value is a channel row (ChannelListBean).
 * getItemViewType reads the number, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the object and fills the row. Binding the header stores the user's role
 * in mRole, and topic and channel rows read it to decide whether to show management controls. Taps
 * either start activities directly or go out to the host through the two listener interfaces.
 */
package com.zenvalor.live.ui.adapter.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.model.live.LiveDetailItemModel;
import com.zenvalor.live.model.live.LiveDetailItemTopModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.live.LiveManagerActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.TopicIntroducePagerActivity;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.QrCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间详情信息
 */

public class LiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views of the header row (view type 1). They are looked up once here so that each rebind of a
     * recycled header only sets content.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;

        TextView titleView;

        TextView introduceView;

        TextView followNumView;

        TextView qrCodeView;

        TextView liveSetView;

        LinearLayout newTopicView;

        SimpleDraweeView bgView;

        LinearLayout topAreaView;

        LinearLayout newChannelView;

        ImageView markView;

        ImageView teacherMarkView;

        TextView btnAttentionLive;

        /**
         * Every id must exist in live_detail_item_top_mid, which onCreateViewHolder inflates for
         * this holder, because the bind code uses these views without null checks.
         */
        public TopViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            followNumView = (TextView) itemView.findViewById(R.id.tv_follow_num);
            qrCodeView = (TextView) itemView.findViewById(R.id.tv_qrcode);
            liveSetView = (TextView) itemView.findViewById(R.id.tv_live_set);
            newTopicView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_topic_area);
            bgView = (SimpleDraweeView) itemView.findViewById(R.id.sv_top_bg);
            topAreaView = (LinearLayout) itemView.findViewById(R.id.ll_top_area);
            newChannelView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_channel_area);
            markView = (ImageView) itemView.findViewById(R.id.iv_v_mark);
            teacherMarkView = (ImageView) itemView.findViewById(R.id.iv_teacher_mark);
            btnAttentionLive = (TextView) itemView.findViewById(R.id.btn_attention_live);
        }
    }

    /**
     * Views of one topic row (view type 2). gridItemAllView takes the main tap, introduceView
     * opens the introduction page, and operationView with lineView appear only for creators and
     * managers.
     */
    public class ItemListViewHolder extends RecyclerView.ViewHolder {
        ImageView payTypeView;

        TextView liveTypeView;

        SimpleDraweeView topicBgView;

        TextView titleView;

        TextView timeView;

        TextView operationView;

        TextView introduceView;

        LinearLayout payTypeAreaView;

        RelativeLayout gridItemAllView;

        View lineView;

        TextView joinNumView;

        LinearLayout ticketArea;

        public ItemListViewHolder(View itemView) {
            super(itemView);
            payTypeView = (ImageView) itemView.findViewById(R.id.iv_pay_type);
            liveTypeView = (TextView) itemView.findViewById(R.id.tv_live_type);
            topicBgView = (SimpleDraweeView) itemView.findViewById(R.id.sv_topic_bg);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            operationView = (TextView) itemView.findViewById(R.id.tv_teacher_operation);
            introduceView = (TextView) itemView.findViewById(R.id.tv_teacher_introduce);
            payTypeAreaView = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
            gridItemAllView = (RelativeLayout) itemView.findViewById(R.id.ll_live_detail_grid_item_all);
            lineView = itemView.findViewById(R.id.line);
            joinNumView = (TextView) itemView.findViewById(R.id.tv_join_num);
            ticketArea = (LinearLayout) itemView.findViewById(R.id.ll_ticket_area);
        }
    }

    /**
     * Views of a section heading row (view type 3): the heading text and a "more" link that only
     * channel headings with more than three channels show.
     */
    public class ItemTopViewHolder extends RecyclerView.ViewHolder {
        TextView classifyNameView;

        TextView moreView;

        public ItemTopViewHolder(View itemView) {
            super(itemView);
            classifyNameView = (TextView) itemView.findViewById(R.id.tv_name);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Views of one channel row, used for every view type other than 1, 2 and 3.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView channelLogoView;

        TextView channelTitleView;

        TextView channelMarkTypeView;

        TextView channelIntroduceView;

        TextView channelTimeView;

        ImageView channelDeleteView;

        LinearLayout channelItemAllView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelLogoView = (SimpleDraweeView) itemView.findViewById(R.id.sv_channel_logo);
            channelTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            channelMarkTypeView = (TextView) itemView.findViewById(R.id.tv_mark_type);
            channelIntroduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            channelTimeView = (TextView) itemView.findViewById(R.id.tv_time);
            channelDeleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            channelItemAllView = (LinearLayout) itemView.findViewById(R.id.ll_channel_item_all);
        }
    }

    /**
     * Built once from the constructor's context and reused by onCreateViewHolder for every row.
     */
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The constructor replaces the initial ArrayList with the caller's list reference. Item count
     * and view types therefore track whatever the caller later puts in that list.
     */
    private List<LiveDetailItemModel> mLiveDetailItemInfoList = new ArrayList<>();
    /**
     * Receives the topic operation, follow toggle and create-topic taps. Every use checks it for
     * null at tap time, so it may stay unset.
     */
    private OnOperationClickListener mListener;
    /**
     * 当前用户角色
     */
    private String mRole;

    /**
     * The context is also used to start activities, show toasts and read format strings, so it
     * must be one that can start activities.
     */
    public LiveDetailAdapter(Context ct, List<LiveDetailItemModel> itemInfos) {
        this.mContext = ct;
        this.mLiveDetailItemInfoList = itemInfos;
        this.mLayoutInflater = LayoutInflater.from(ct);
    }

    /**
     * Handlers read mListener when tapped, not when bound, so a listener set after rows are bound
     * still receives their taps.
     */
    public void setOnOperationClickListener(OnOperationClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 maps to the header, 2 to a topic row, 3 to a section heading, and every other
        // value, including 0 or an unknown number, to a channel row. onBindViewHolder branches on
        // the same numbers, so the two must change together.
        return viewType == 1 ? new TopViewHolder(mLayoutInflater.inflate(R.layout.live_detail_item_top_mid, parent, false)) :
                viewType == 2 ? new ItemListViewHolder(mLayoutInflater.inflate(R.layout.live_detail_list_item_mid, parent, false))
                        : viewType == 3 ? new ItemTopViewHolder(mLayoutInflater.inflate(R.layout.live_room_item_top_main, parent, false))
                        : new ChannelViewHolder(mLayoutInflater.inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the same value onCreateViewHolder received for this holder, so the holder cast
        // in each branch matches the class created for it.
        int itemType = getItemViewType(position);
        // Each entry's getObject() must match its type, as listed for the header, topic, heading
        // and channel branches. Otherwise the casts below throw ClassCastException.
        final LiveDetailItemModel liveDetailItemInfo = mLiveDetailItemInfoList.get(position);
        final LiveEntityModel liveEntityModel;
        if (itemType == 1) {
            final TopViewHolder topViewHolder = (TopViewHolder) holder;
            liveEntityModel = (LiveEntityModel) liveDetailItemInfo.getObject();

            String headerBgUrl = liveEntityModel.getHeaderBgUrl();
            if (!StringUtils.isBlank(headerBgUrl)) {
                topViewHolder.bgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(headerBgUrl)));
            } else {
                Uri uri = Uri.parse("res:///2130903206");
                topViewHolder.bgView.setImageURI(uri);
            }

            // In contrast to the background, a blank logo URL leaves the image view as it was. The
            // same holds for a blank name, introduction and fan count below.
            String iconUrl = liveEntityModel.getLogo();
            if (!StringUtils.isBlank(iconUrl)) {
                topViewHolder.iconView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(iconUrl)));
            }

            String title = liveEntityModel.getName();
            if (!StringUtils.isBlank(title)) {
                topViewHolder.titleView.setText(title);
            }

            String introduce = liveEntityModel.getIntroduce();
            if (!StringUtils.isBlank(introduce)) {
                topViewHolder.introduceView.setText(introduce);
            }

            String followNum = liveEntityModel.getFansNum();
            if (!StringUtils.isBlank(followNum)) {
                // The fan count string is passed as the single argument of the
                // live_detail_follow_num_text format. For example, "120" fills its placeholder
                // with 120.
                topViewHolder.followNumView.setText(String.format(mContext.getResources().getString(R.string.live_detail_follow_num_text),
                    followNum));
            }

            // Alpha 90 out of 255 makes the QR button background about 35% opaque. The same value
            // is used for every translucent button and badge in this adapter.
            Drawable backgroud = topViewHolder.qrCodeView.getBackground();
            backgroud.setAlpha(90);
            // The QR URL is read from the bound model at tap time. A blank URL shows a short toast
            // with live_detail_live_qrcode_none_text instead of opening QrCodeDialog.
            topViewHolder.qrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = liveEntityModel.getQrCode();
                    if (!StringUtils.isBlank(url)) {
                        new QrCodeDialog(mContext).showQrDialog(url, "");
                    } else {
                        Toast.makeText(mContext, ResourceHelper.getString(R.string.live_detail_live_qrcode_none_text),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // getRoleEntity() must return non-null here. The role is kept on the adapter so topic
            // and channel rows bound after this header can show or hide their management controls.
            mRole = liveEntityModel.getRoleEntity().getEntityRole();
            if (!StringUtils.isBlank(mRole)) {
                // Creators and managers get the settings, new-topic and new-channel entries and
                // never the follow button. A non-blank other role and a blank role both take the
                // follow-button branches, which differ only in the followed label.
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    topViewHolder.liveSetView.setVisibility(View.VISIBLE);
                    topViewHolder.newTopicView.setVisibility(View.VISIBLE);
                    topViewHolder.newChannelView.setVisibility(View.VISIBLE);
                    //顶部角色是主播或者管理员时，取消关注直播间不显示
                    topViewHolder.btnAttentionLive.setVisibility(View.GONE);
                    Drawable background2 = topViewHolder.liveSetView.getBackground();
                    background2.setAlpha(90);
                    // Opens LiveManagerActivity for this room, passing its id under the "live_id"
                    // key.
                    topViewHolder.liveSetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LiveManagerActivity.class);
                            Bundle 	   bundle   = new Bundle();
                            bundle.putString("live_id", liveEntityModel.getId());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                    // Creating a topic is not done here. The whole room model goes to the host
                    // through onIntoCreateLiveClick.
                    topViewHolder.newTopicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                mListener.onIntoCreateLiveClick(liveEntityModel);
                            }
                        }
                    });
                    topViewHolder.newChannelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewChannelActivity.startThisActivity(mContext, liveEntityModel.getId(), "", "");
                        }
                    });
                } else {
                    topViewHolder.liveSetView.setVisibility(View.GONE);
                    topViewHolder.newTopicView.setVisibility(View.GONE);
                    topViewHolder.newChannelView.setVisibility(View.GONE);
                    // Only the exact value "N" counts as not followed. Null, blank or any other
                    // value shows the followed label "已关注直播间".
                    String isFocus = liveEntityModel.getIsFocus();
                    if ("N".equals(isFocus)) {
                        topViewHolder.btnAttentionLive.setVisibility(View.VISIBLE);
                        topViewHolder.btnAttentionLive.setText("关注直播间");
                        Drawable backgroud1 = topViewHolder.btnAttentionLive.getBackground();
                        backgroud1.setAlpha(90);

                        // The button passes the state it asks for: "Y" from the not-followed
                        // button to follow, and "N" from the followed one below to unfollow.
                        topViewHolder.btnAttentionLive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onAttentionLiveClick("Y");
                                }
                            }
                        });
                    } else {
                        topViewHolder.btnAttentionLive.setVisibility(View.VISIBLE);
                        topViewHolder.btnAttentionLive.setText("已关注直播间");
                        Drawable drawable1 = topViewHolder.btnAttentionLive.getBackground();
                        drawable1.setAlpha(90);
                        topViewHolder.btnAttentionLive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onAttentionLiveClick("N");
                                }
                            }
                        });
                    }
                }
            } else {
                topViewHolder.liveSetView.setVisibility(View.GONE);
                topViewHolder.newTopicView.setVisibility(View.GONE);
                topViewHolder.newChannelView.setVisibility(View.GONE);
                // The follow logic is the same as in the non-manager branch above. The only
                // difference is that the followed label here is "取消关注".
                String isFocus = liveEntityModel.getIsFocus();
                if ("N".equals(isFocus)) {
                    topViewHolder.btnAttentionLive.setVisibility(View.VISIBLE);
                    topViewHolder.btnAttentionLive.setText("关注直播间");
                    Drawable background3 = topViewHolder.btnAttentionLive.getBackground();
                    background3.setAlpha(90);
                    topViewHolder.btnAttentionLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onAttentionLiveClick("Y");
                            }
                        }
                    });
                } else {
                    topViewHolder.btnAttentionLive.setVisibility(View.VISIBLE);
                    topViewHolder.btnAttentionLive.setText("取消关注");
                    Drawable background4 = topViewHolder.btnAttentionLive.getBackground();
                    background4.setAlpha(90);
                    topViewHolder.btnAttentionLive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onAttentionLiveClick("N");
                            }
                        }
                    });
                }
            }

            // The mark icon is shown only for exactly "Y". Blank and any other value hide it, so a
            // recycled header never keeps it visible. A tap reports the room model to
            // onVmarkClick.
            String isLiveV = liveEntityModel.getIsLiveV();//V标判断
            if (!StringUtils.isBlank(isLiveV)) {
                if ("Y".equals(isLiveV)) {
                    topViewHolder.markView.setVisibility(View.VISIBLE);
                    topViewHolder.markView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChannelItemCallback.onVmarkClick(liveEntityModel);
                        }
                    });
                } else {
                    topViewHolder.markView.setVisibility(View.GONE);
                }
            } else {
                topViewHolder.markView.setVisibility(View.GONE);
            }

        } else if (2 == itemType) {
            final ItemListViewHolder  itemListViewHolder = (ItemListViewHolder) holder;
            final LiveDetailTopicItemModel liveDetailTopicItemModel =
                    (LiveDetailTopicItemModel) liveDetailItemInfo.getObject();
            // The topic model is stored as the item view's tag, so it can be read back from the
            // view later.
            itemListViewHolder.itemView.setTag(liveDetailTopicItemModel);

            // The type picks the badge. "public" hides it; "encrypt" and "charge" show it with
            // different icons; a blank type hides it. Any other non-blank type leaves the badge's
            // visibility and icon as the recycled row had them.
            String type = liveDetailTopicItemModel.getType();
            Drawable backgroud = itemListViewHolder.payTypeAreaView.getBackground();
            backgroud.setAlpha(90);
            if (!StringUtils.isBlank(type)) {
                if ("public".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.GONE);
                } else if ("encrypt".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    itemListViewHolder.payTypeView.setImageResource(R.mipmap.live_detail_list_private_icon);
                } else if ("charge".equals(type)) {
                    itemListViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    itemListViewHolder.payTypeView.setImageResource(R.mipmap.live_detail_list_pay_icon);
                }
            } else {
                itemListViewHolder.payTypeAreaView.setVisibility(View.GONE);
            }

            String bgUrl = liveDetailTopicItemModel.getBackgroundUrl();
            if (!StringUtils.isBlank(bgUrl)) {
                itemListViewHolder.topicBgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(bgUrl)));
            } else {
                Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
                itemListViewHolder.topicBgView.setImageURI(uri);
            }

            String topicName = liveDetailTopicItemModel.getTopicName();
            if (!StringUtils.isBlank(topicName)) {
                itemListViewHolder.titleView.setText(topicName);
            }

            // The start time must be a numeric string. It is parsed to a long, formatted with
            // TimeUtil using pattern yyyy-MM-dd HH:mm, and put into live_detail_time_text. A value
            // such as "abc" throws NumberFormatException, which is caught and printed, and the
            // time view keeps its previous text.
            String startTime = liveDetailTopicItemModel.getStartTime();
            if (!StringUtils.isBlank(startTime)) {
                String timeString = mContext.getResources().getString(R.string.live_detail_time_text);
                try {
                    long longTime = Long.parseLong(startTime);
                    String time = TimeUtil.longToString(longTime, "yyyy-MM-dd HH:mm");
                    String result = String.format(timeString, time);
                    itemListViewHolder.timeView.setText(result);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            String browseNum = liveDetailTopicItemModel.getBrowseNum();
            if (!StringUtils.isBlank(browseNum)) {
                String joinNumString = mContext.getResources().getString(R.string.live_detail_join_text);
                String joinNumResult = String.format(joinNumString, browseNum);
                itemListViewHolder.joinNumView.setText(joinNumResult);
                // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
                // IntrinsicBounds variant, so the bounds are set from the icon's minimum width and
                // height first.
                Drawable drawable = ResourceHelper.getDrawable(R.mipmap.live_detail_list_join_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                itemListViewHolder.joinNumView.setCompoundDrawables(drawable, null, null, null);
            }

            // "beginning" and "plan" show the status label with different strings, and "ended"
            // hides it. A blank or unrecognised status leaves the label as the recycled row had
            // it.
            String status = liveDetailTopicItemModel.getStatus();
            Drawable background2 = itemListViewHolder.liveTypeView.getBackground();
            background2.setAlpha(90);
            if (!StringUtils.isBlank(status)) {
                if ("beginning".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    itemListViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_living_text));
                } else if ("ended".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.GONE);
                } else if ("plan".equals(status)) {
                    itemListViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    itemListViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_play_text));
                }
            }

            // The introduction link always opens TopicIntroducePagerActivity with the topic id
            // under "topic_id", whatever the user's access.
            itemListViewHolder.introduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(mContext, TopicIntroducePagerActivity.class);
                    intent1.putExtra("topic_id", liveDetailTopicItemModel.getTopicId());
                    mContext.startActivity(intent1);
                }
            });

            itemListViewHolder.gridItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps that FastClickUtils treats as too fast are dropped. An
                    // authorised user ("Y") goes straight to the topic. Otherwise only a public
                    // topic with isNeedAuth "N" skips the introduction page. For example, a
                    // "charge" topic with isUserAuth "N" opens TopicIntroducePagerActivity.
                    if (!FastClickUtils.isFastClick()) {
                        //课题的权限，public时，是否需要授权(Y表示需要N为不用)encrypt需要授权
                        String isUserAuth = liveDetailTopicItemModel.isUserAuth();
                        if ("Y".equals(isUserAuth)) {
                            turnToStudioDetail(liveDetailTopicItemModel.getTopicId());
                        } else {
                            String topicType = liveDetailTopicItemModel.getType();
                            String isNeedAuth = liveDetailTopicItemModel.getIsNeedAuth();
                            if ("public".equals(topicType) && "N".equals(isNeedAuth)) {//免授权
                                turnToStudioDetail(liveDetailTopicItemModel.getTopicId());
                            } else {
                                Intent intent1 = new Intent(mContext, TopicIntroducePagerActivity.class);
                                intent1.putExtra("topic_id", liveDetailTopicItemModel.getTopicId());
                                mContext.startActivity(intent1);
                            }
                        }
                    }
                }
            });

            // mRole is whatever the last header bind stored. If no header has been bound yet, it
            // is null and the operation button and divider stay hidden.
            if (!StringUtils.isBlank(mRole)) {
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    itemListViewHolder.lineView.setVisibility(View.VISIBLE);
                    itemListViewHolder.operationView.setVisibility(View.VISIBLE);

                    itemListViewHolder.operationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                // The host gets the tapped view and the whole list entry, and
                                // decides which operation to run.
                                mListener.onClick(view, liveDetailItemInfo);
                            }
                        }
                    });
                } else {
                    itemListViewHolder.lineView.setVisibility(View.GONE);
                    itemListViewHolder.operationView.setVisibility(View.GONE);
                }
            } else {
                itemListViewHolder.lineView.setVisibility(View.GONE);
                itemListViewHolder.operationView.setVisibility(View.GONE);
            }
            // INVISIBLE hides the ticket area but keeps its space in the layout, on every topic
            // row.
            itemListViewHolder.ticketArea.setVisibility(View.INVISIBLE);
        } else if (3 == itemType) {
            final ItemTopViewHolder itemTopViewHolder = (ItemTopViewHolder) holder;
            // The heading model's type and channel count decide the heading text and whether the
            // "more" link appears.
            LiveDetailItemTopModel liveDetailItemTopModel = (LiveDetailItemTopModel) liveDetailItemInfo.getObject();

            //类型判断 1：频道
            int type = liveDetailItemTopModel.getType();
            if (1 == type) {
                itemTopViewHolder.classifyNameView.setText(ResourceHelper.getString(R.string.channel_text));
                // The "more" link needs more than three channels. For example, getChannelSize() of
                // 4 shows it and 3 hides it. Its tap goes to onChannelListClick.
                if (liveDetailItemTopModel.getChannelSize() > 3) {
                    itemTopViewHolder.moreView.setVisibility(View.VISIBLE);
                    itemTopViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChannelItemCallback.onChannelListClick();
                        }
                    });
                } else {
                    itemTopViewHolder.moreView.setVisibility(View.GONE);
                }

            } else {
                // Every non-channel heading uses the live_text string and never has a "more" link.
                itemTopViewHolder.classifyNameView.setText(ResourceHelper.getString(R.string.live_text));
                itemTopViewHolder.moreView.setVisibility(View.GONE);
            }
        } else {
            final ChannelViewHolder   channelViewHolder = (ChannelViewHolder) holder;
            final ChannelListBean channelListBean = (ChannelListBean) liveDetailItemInfo.getObject();

            // A blank logo URL leaves the recycled image in place, while a blank name is cleared
            // to an empty string.
            String logoUrl = channelListBean.getHeadImage();
            if (!StringUtils.isBlank(logoUrl)) {
                channelViewHolder.channelLogoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
            }

            String title = channelListBean.getName();
            if (!StringUtils.isBlank(title)) {
                channelViewHolder.channelTitleView.setText(title);
            } else {
                channelViewHolder.channelTitleView.setText("");
            }

            // getHasLatest() "Y" shows the channel_new_text tag, and any other non-blank value
            // hides it. A blank value leaves the tag as the recycled row had it.
            String markType = channelListBean.getHasLatest();
            if (!StringUtils.isBlank(markType)) {
                if ("Y".equals(markType)) {
                    channelViewHolder.channelMarkTypeView.setVisibility(View.VISIBLE);
                    channelViewHolder.channelMarkTypeView.setText(ResourceHelper.getString(R.string.channel_new_text));
                } else {
                    channelViewHolder.channelMarkTypeView.setVisibility(View.GONE);
                }
            }

            // A blank latest topic name shows channel_no_courses_text, so the introduction line is
            // never left empty.
            String introduce = channelListBean.getLatestTopicName();
            if (!StringUtils.isBlank(introduce)) {
                channelViewHolder.channelIntroduceView.setText(introduce);
            } else {
                channelViewHolder.channelIntroduceView.setText(ResourceHelper.getString(R.string.channel_no_courses_text));
            }

            // The creation time is shown as the model already formats it, with no parsing.
            String time = channelListBean.getCreateTimeView();
            channelViewHolder.channelTimeView.setText(time);

            // Only creators and managers, by the role last stored from the header, see the delete
            // icon. A tap reports this channel's id to onChannelDeleteClick.
            if (!StringUtils.isBlank(mRole)) {
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    channelViewHolder.channelDeleteView.setVisibility(View.VISIBLE);
                    channelViewHolder.channelDeleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChannelItemCallback.onChannelDeleteClick(channelListBean.getId());
                        }
                    });
                } else {
                    channelViewHolder.channelDeleteView.setVisibility(View.GONE);
                }

            } else {
                channelViewHolder.channelDeleteView.setVisibility(View.GONE);
            }

            // A tap anywhere on the row reports this channel's id to onChannelItemClick.
            channelViewHolder.channelItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mChannelItemCallback.onChannelItemClick(channelListBean.getId());
                }
            });
        }
    }

    /**
     * Opens the topic (NewTopicDetailActivity) with its id in a Bundle.
     */
    private void turnToStudioDetail(String topicId) {
        Bundle bundle = new Bundle();
        // The key is the NewTopicDetailActivity.TOPIC_ID constant, not the literal "topic_id"
        // given to TopicIntroducePagerActivity.
        bundle.putString(NewTopicDetailActivity.TOPIC_ID, topicId);
        Intent intent = new Intent(mContext, NewTopicDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // The count includes the header and section heading rows, since they are ordinary entries
        // of the same list.
        return mLiveDetailItemInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each model, so the order of header, headings, topics and channels
        // depends only on how the caller builds the list.
        LiveDetailItemModel itemInfo = mLiveDetailItemInfoList.get(position);
        return itemInfo.getType();
    }

    /**
     * Host callbacks for actions the adapter does not perform itself: the topic operation button,
     * the follow toggle with the requested "Y" or "N" state, and topic creation for the room.
     */
    public interface OnOperationClickListener {
        void onClick(View view, LiveDetailItemModel liveDetailItemInfo);

        void onAttentionLiveClick(String isFocus);

        void onIntoCreateLiveClick(LiveEntityModel model);
    }

    /**
     * Host callbacks for channel row taps and deletes, the channel heading's "more" link, and the
     * header mark icon.
     */
    public interface ChannelItemCallback {
        void onChannelItemClick(String channelId);

        void onChannelDeleteClick(String channelId);

        void onChannelListClick();

        void onVmarkClick(LiveEntityModel model);

        void onTmarkClick(LiveEntityModel model);
    }

    /**
     * The mark icon, "more" link, delete icon and channel row use this without a null check, so it
     * must be set before those rows can be tapped.
     */
    private ChannelItemCallback mChannelItemCallback;

    public void setChannelItemCallback(ChannelItemCallback channelItemCallback) {
        this.mChannelItemCallback = channelItemCallback;
    }

    /**
     * Shows a short toast with the adapter's context. Null or empty messages are ignored.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
