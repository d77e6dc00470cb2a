/*
 * Shows a channel's detail page as one RecyclerView list that mixes three row kinds: a channel
 * header (type 1), topic rows (type 2) and a placeholder row for any other type. getItemViewType
 * reads each ChannelDetailItem's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item's object to a ChannelBean or a ChannelTopicListBean and fills
 * the views. What each row shows depends on the viewer's role and on the charge, VIP, purchase and
 * status fields of the beans. Clicks are passed to an OnOperationCallback, which
 * setOperationCallback should install before rows can be clicked, because most listeners call it
 * directly.
 */
package com.zenvalor.live.ui.adapter.channel;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.channel.ChannelDetailItem;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.ChannelTopicListBean;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.TopicIntroducePagerActivity;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.textview.ExpandTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChannelDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with the channel's getChargeType(): a teacher viewing an "absolutely" channel sees
     * the first charge config's price, while a listener viewing a "flexible" channel sees the VIP
     * entry instead of a price.
     */
    private static final String CHARGE_TYPE_ABSOLUTELY = "absolutely";
    private static final String CHARGE_TYPE_FLEXIBLE = "flexible";

    /**
     * Holds the list passed to the constructor by reference, so a caller that changes its list and
     * then notifies the adapter sees the change here; getItemCount and getItemViewType both read
     * it.
     */
    List<ChannelDetailItem> mChannelDetailItemList = new ArrayList<>();
    Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Receives every user action this adapter does not handle itself; it stays null until
     * setOperationCallback is called.
     */
    private OnOperationCallback mOperationCallback;

    /**
     * The inflater is built once from the same context that later starts activities, so the
     * context must stay valid for the adapter's lifetime.
     */
    public ChannelDetailAdapter(Context context, List<ChannelDetailItem> channelDetailItemList) {
        this.mContext = context;
        this.mChannelDetailItemList = channelDetailItemList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 创建ViewHolder通过view的type来创建对应的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the channel header, type 2 inflates a topic row, and every other value
        // (for example 0 or 3) falls through to the placeholder layout, whose holder binds
        // nothing.
        return 1 == viewType ? new TopViewHolder(mLayoutInflater.inflate(R.layout.channel_detail_item_top_mid, parent,
                false))
                : 2 == viewType ? new ItemListViewHolder(mLayoutInflater.inflate(R.layout.live_detail_list_item_mid,
                parent, false))
                : new NoItemListViewHolder(mLayoutInflater.inflate(R.layout.channel_detail_topic_item_no_data, parent,
                false));
    }

    /**
     * Binds by the row's type; placeholder rows (any type other than 1 or 2) get no binding. Every
     * visibility set here has to be reset on each bind, because RecyclerView reuses holders
     * between rows of the same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemType = getItemViewType(position);
        ChannelDetailItem channelDetailItem = mChannelDetailItemList.get(position);
        // Money fields are stored in hundredths and divided by 100 before formatting with two
        // decimals, so a stored 1990 becomes 19.9 and is shown as "19.90".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (1 == itemType) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            final NewChannelHomeModel.ChannelBean channelSingleBean = (NewChannelHomeModel.ChannelBean) channelDetailItem.getObject();
            // The viewer counts as a teacher unless both the entity role and the topic role are
            // null, so having either role is enough to get the teacher controls.
            boolean isTeacher = true; //是否是老师
            RoleEntityModel roleEntityModel = channelSingleBean.getRoleEntity();
            if (roleEntityModel.getEntityRole() == null
                    && roleEntityModel.getTopicRole() == null) {
                isTeacher = false;
            }

            ///////////////////////////////设置频道资料///////////////////////////
            //头像图片设置
            String logoUrl = channelSingleBean.getHeadImage();
            // The head image URL goes through Utils.compressOSSImageUrl before the drawee loads
            // it.
            topViewHolder.liveRoomLogoView.setImageURI(Utils.compressOSSImageUrl(logoUrl));

            //频道室名称
            String roomTitle = channelSingleBean.getName();
            topViewHolder.roomTitleView.setText(roomTitle);

            //所在直播间的名称
            String liveRoomName = channelSingleBean.getLiveName();
            topViewHolder.liveRoomNameView.setText(liveRoomName);

            topViewHolder.liveRoomNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the live room's name asks the host to open that live room's main
                    // page.
                    mOperationCallback.onTurnToLiveRoomMain();
                }
            });

            String chargeType = channelSingleBean.getChargeType();
            // Teachers get the promotion code entry and the create-topic area, and the VIP entry
            // is hidden for them; listeners get the opposite, plus either the VIP text or a price.
            if (isTeacher) {
                //老师端显示领取码设置入口(可点击)
                topViewHolder.promotionCodeInfoView.setVisibility(View.VISIBLE);
                topViewHolder.promotionCodeInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperationCallback.onSetPromotionCode();
                    }
                });

                topViewHolder.vipView.setVisibility(View.GONE);
                //创建新的付费直播(都显示)
                topViewHolder.newTopicAreaAllView.setVisibility(View.VISIBLE);
                if (CHARGE_TYPE_ABSOLUTELY.equals(chargeType)) {
                    // Only the first charge config is read: a price of 2500 gives 25.0, which is
                    // formatted as "25.00" and inserted into the ticket price template.
                    double price = Double.valueOf(channelSingleBean.getChargeConfigs().get(0).getPrice()) / 100;
                    String priceDecimal = decimalFormat.format(price);
                    String priceString = ResourceHelper.getString(R.string.channel_detail_ticket_price_text);
                    final String priceResult = String.format(priceString, priceDecimal);
                    topViewHolder.chargeInfoView.setText(priceResult);
                } else {
                    // For any charge type other than "absolutely", including null, teachers see a
                    // fixed explanatory text instead of a price.
                    topViewHolder.chargeInfoView.setText(ResourceHelper.getString(R.string.channel_detail_teacher_charge_info_text));
                }
            } else {
                //听众端隐藏领取码
                topViewHolder.promotionCodeInfoView.setVisibility(View.GONE);
                //创建新的付费直播(都隐藏)
                topViewHolder.newTopicAreaAllView.setVisibility(View.GONE);
                if (CHARGE_TYPE_FLEXIBLE.equals(chargeType)) {
                    //vip显示,收费不显示
                    topViewHolder.vipView.setVisibility(View.VISIBLE);
                    topViewHolder.chargeInfoView.setVisibility(View.GONE);
                    String listenerChargeInfoString = ResourceHelper.getString(R.string.channel_detail_listener_charge_info_text);
                    // vipMonths is converted with Integer.valueOf; the VIP entry stays visible and
                    // clickable only for a value above zero, for example "3" fills the template
                    // with 3, while "0" hides it.
                    if (Integer.valueOf(channelSingleBean.getVip().getVipMonths()) > 0) {
                        final String listenerChargeInfoResult = String.format(listenerChargeInfoString, channelSingleBean.getVip().getVipMonths());
                        topViewHolder.vipView.setText(listenerChargeInfoResult);
                        topViewHolder.vipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback receives the whole VIP model, so the host decides
                                // what to show for it.
                                mOperationCallback.onVipInfoClick(channelSingleBean.getVip());
                            }
                        });
                    } else {
                        //vip不存在,不显示
                        topViewHolder.vipView.setVisibility(View.GONE);
                    }
                } else {
                    //vip不显示,收费显示
                    topViewHolder.vipView.setVisibility(View.GONE);
                    topViewHolder.chargeInfoView.setVisibility(View.VISIBLE);
                    // Listeners on a channel that is not "flexible" see the first charge config's
                    // price; a price of 0 (or below) shows the free label instead of "0.00".
                    double price = Double.valueOf(channelSingleBean.getChargeConfigs().get(0).getPrice()) / 100;
                    String priceResult;
                    if (price > 0) {
                        String priceDecimal = decimalFormat.format(price);
                        String priceString = ResourceHelper.getString(R.string.channel_detail_ticket_price_text);
                        priceResult = String.format(priceString, priceDecimal);
                    } else {
                        priceResult = "免费";
                    }
                    topViewHolder.chargeInfoView.setText(priceResult);
                }

            }

            ///////////////////////////////设置加入频道的用户///////////////////////////
            List<String> userImages = channelSingleBean.getUserImgs();

            // With no joined users, the member strip and its divider are hidden, and the member
            // count and its listeners are not bound.
            if (userImages.size() < 1) {
                topViewHolder.memberAreaAll.setVisibility(View.GONE);
                topViewHolder.line.setVisibility(View.GONE);

            } else {
                topViewHolder.memberAreaAll.setVisibility(View.VISIBLE);
                topViewHolder.line.setVisibility(View.VISIBLE);
                //添加member的View
                if (userImages != null && userImages.size() > 0) {
                    // Old avatar views are removed first because a recycled header may still hold
                    // the avatars from its previous bind.
                    topViewHolder.memberAreaView.removeAllViews();
                    int index = 0;
                    for (String url : userImages) {
                        // index is incremented after this check, so the loop breaks on the eighth
                        // URL: at most seven avatars are added.
                        if (index > 6) {
                            break;
                        }
                        index++;
                        // Each avatar is inflated without a parent and gets its FrameLayout params
                        // when added below.
                        View view = mLayoutInflater.inflate(R.layout.channel_detail_member_main, null, false);
                        SimpleDraweeView memberView = (SimpleDraweeView) view.findViewById(R.id.sv_member_head);
                        memberView.setImageURI(Uri.parse(url));

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Avatars stack in a FrameLayout, each shifted 20dp further right than the
                        // one before, so they overlap: the first sits at 0, the second at 20dp and
                        // the seventh at 120dp.
                        if (index == 1) {
                            layoutParams.setMargins(0, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(ScreenUtils.dp2px(mContext, 20) * (index - 1), 0, 0, 0);

                        }
                        topViewHolder.memberAreaView.addView(view, layoutParams);
                    }
                }

                //加入频道的用户数设置
                String joinMembersText = ResourceHelper.getString(R.string.channel_detail_join_members_text);
                // The count comes from getMemberCount, not from the number of avatars drawn, so it
                // can exceed seven.
                String joinMembersResult = String.format(joinMembersText, channelSingleBean.getMemberCount());

                topViewHolder.memberNumView.setText(joinMembersResult);

                // The avatar strip and the count text both open the member list for this channel's
                // id.
                topViewHolder.memberAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperationCallback.onOpenMemberList(channelSingleBean.getId());
                    }
                });
                topViewHolder.memberNumView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOperationCallback.onOpenMemberList(channelSingleBean.getId());
                    }
                });


            }

            //////////////////////////////设置频道介绍///////////////////////////
            String channelIntroduce = channelSingleBean.getDescription();
            // ExpandTextView receives the full description text.
            topViewHolder.channelIntroduceView.setText(channelIntroduce);

            //////////////////////////////设置创建新的付费直播///////////////////////////
            topViewHolder.newTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationCallback.onCreateChannelTopic();
                }
            });


        } else if (2 == itemType) {
            ItemListViewHolder itemListViewHolder = (ItemListViewHolder) holder;
            final ChannelTopicListBean channelTopicListBean = (ChannelTopicListBean) channelDetailItem.getObject();

            // The tag lets code that gets hold of the row's view find the topic bean without going
            // through the adapter.
            itemListViewHolder.itemView.setTag(channelTopicListBean);
            //////////////////////////////设置body部分/////////////////////////////////
            //设置付费类型
            String type = channelTopicListBean.getType();
            // Alpha 90 of 255 makes the badge background mostly transparent; it is set on each
            // bind, before the badge is shown or hidden.
            itemListViewHolder.payTypeAreaView.getBackground().setAlpha(90);

            //是否购买了话题
            final String userAuth = channelTopicListBean.getUserAuth();

            if (!StringUtils.isBlank(type)) {
                // "public" topics show no badge, "encrypt" shows the private icon, "charge" shows
                // the pay icon, and a blank type hides the badge.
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

            //图片设置
            String bgUrl = channelTopicListBean.getBackgroundUrl();
            if (!StringUtils.isBlank(bgUrl)) {
                itemListViewHolder.topicBgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(bgUrl)));
            } else {
                Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
                itemListViewHolder.topicBgView.setImageURI(uri);
            }

            //标题设置
            String topicName = channelTopicListBean.getTopic();
            if (!StringUtils.isBlank(topicName)) {
                itemListViewHolder.titleView.setText(topicName);
            } else {
                itemListViewHolder.titleView.setText("");
            }

            //时间设置
            String startTime = channelTopicListBean.getStartTime();
            if (!StringUtils.isBlank(startTime)) {
                String startTimeString = mContext.getResources().getString(R.string.live_detail_time_text);
                // startTime is a numeric string read with Long.parseLong and shown as "yyyy-MM-dd
                // HH:mm" inside the localized time template; a blank value leaves the time text as
                // it was.
                long longTime = Long.parseLong(startTime);
                String time = TimeUtil.longToString(longTime, "yyyy-MM-dd HH:mm");
                String startTimeResult = String.format(startTimeString, time);
                itemListViewHolder.timeView.setText(startTimeResult);
            }

            //是否可单独购买
            String isSingleBuy = channelTopicListBean.getIsSingleBuy();
            //话题的开始结束情况
            String status = channelTopicListBean.getStatus();
            itemListViewHolder.liveTypeView.getBackground().setAlpha(90);
            // The status label is hidden first, so only "beginning" (live text) and "plan"
            // (planned text) make it visible; "ended", blank and unknown statuses stay hidden.
            itemListViewHolder.liveTypeView.setVisibility(View.GONE);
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

            //分割线
            itemListViewHolder.lineView.setVisibility(View.GONE);

            //底部部分
            String role = channelTopicListBean.getRoleEntity().getEntityRole();
            String ticketPriceString = ResourceHelper.getString(R.string.channel_detail_item_ticket_price_text);
            // The ticket price template is shared by the teacher and listener paths.
            if (!StringUtils.isBlank(role)) {
                itemListViewHolder.teacherAreaView.setVisibility(View.VISIBLE);
                itemListViewHolder.listenerAreaView.setVisibility(View.GONE);
                //查看话题详情
                itemListViewHolder.teacherIntroduceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The introduction page gets the topic id under the literal "topic_id"
                        // key.
                        Intent intent = new Intent(mContext, TopicIntroducePagerActivity.class);
                        intent.putExtra("topic_id", channelTopicListBean.getId());
                        mContext.startActivity(intent);
                    }
                });
                // Only the creator and manager roles from RoleUtils get the operation button;
                // other teacher roles see the row without it.
                if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
                    itemListViewHolder.teacherOperationView.setVisibility(View.VISIBLE);
                    //操作
                    itemListViewHolder.teacherOperationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This listener checks for a missing callback, unlike most others in
                            // this adapter, and passes the tapped view so the host can anchor its
                            // menu or dialog to it.
                            if (mOperationCallback != null) {
                                mOperationCallback.onOperation(view, channelTopicListBean);
                            }
                        }
                    });
                } else {
                    itemListViewHolder.teacherOperationView.setVisibility(View.GONE);
                }

                // For topics that can be bought singly, teachers see the single-topic price;
                // otherwise the ticket area is INVISIBLE, which keeps its space in the layout.
                if ("Y".equals(isSingleBuy)) {
                    itemListViewHolder.ticketAreaView.setVisibility(View.VISIBLE);
                    // getMoney is in hundredths: 990 becomes 9.9 and is shown as "9.90".
                    double price = Double.valueOf(channelTopicListBean.getMoney()) / 100;
                    String priceString = decimalFormat.format(price);
                    final String priceResult = String.format(ticketPriceString, priceString);
                    itemListViewHolder.ticketPriceView.setText(priceResult);
                } else {
                    itemListViewHolder.ticketAreaView.setVisibility(View.INVISIBLE);
                }
            } else {
                itemListViewHolder.teacherAreaView.setVisibility(View.GONE);
                //听众端隐藏票价区
                itemListViewHolder.ticketAreaView.setVisibility(View.INVISIBLE);

                if ("Y".equals(isSingleBuy)) {
                    itemListViewHolder.listenerAreaView.setVisibility(View.VISIBLE);
                    // A userAuth of "Y" means the listener already has access, so the price and
                    // buy button give way to the already-bought label.
                    if ("Y".equals(userAuth)) {
                        itemListViewHolder.listenerPriceView.setVisibility(View.GONE);
                        itemListViewHolder.listenerBuyView.setVisibility(View.GONE);
                        itemListViewHolder.listenerAlreadyBuyView.setVisibility(View.VISIBLE);
                    } else {
                        itemListViewHolder.listenerPriceView.setVisibility(View.VISIBLE);
                        itemListViewHolder.listenerBuyView.setVisibility(View.VISIBLE);
                        itemListViewHolder.listenerAlreadyBuyView.setVisibility(View.GONE);

                        // money is final so the buy listener can capture it; the callback receives
                        // it in units (9.9, not 990) together with the topic id.
                        final double money = Double.valueOf(channelTopicListBean.getMoney()) / 100;
                        String priceString = decimalFormat.format(money);
                        final String priceResult = String.format(ticketPriceString, priceString);

                        itemListViewHolder.listenerPriceView.setText(priceResult);

                        //立即购买按钮点击监听
                        itemListViewHolder.listenerBuyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOperationCallback.onSingleBuy(money, channelTopicListBean.getId());
                            }
                        });
                    }

                } else {
                    // Topics that cannot be bought singly show no listener purchase area.
                    itemListViewHolder.listenerAreaView.setVisibility(View.GONE);

                }

            }

            //体验话题
            String isAuditionOpen = channelTopicListBean.getIsAuditionOpen();
            // "Y" shows the audition label, any other non-blank value hides it, and a blank value
            // leaves its visibility unchanged.
            if (!StringUtils.isBlank(isAuditionOpen)) {
                if ("Y".equals(isAuditionOpen)) {
                    itemListViewHolder.topicTypeView.setVisibility(View.VISIBLE);
                } else {
                    itemListViewHolder.topicTypeView.setVisibility(View.GONE);
                }
            }


            //item的整体点击区域监听
            itemListViewHolder.gridItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FastClickUtils filters repeated taps, so a double tap does not start the
                    // detail page twice.
                    if (!FastClickUtils.isFastClick()) {
                        if ("Y".equals(userAuth)) {
                            //已经购买或者已经开始进入直播间
                            turnToTopicDetail(channelTopicListBean);

                        } else {
                            //如果没有购买或者没有进入直播间
                            ToastUtil.shortShow("请先购买频道再进入话题");
                        }
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Counts header, topic and placeholder items together, because all of them share the one
        // list.
        return mChannelDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field chooses the layout; onBindViewHolder reads the same value, so
        // type and object class have to agree (type 1 holds a ChannelBean, type 2 a
        // ChannelTopicListBean).
        return mChannelDetailItemList.get(position).getType();
    }

    /**
     * Looks up the header's views once per inflated layout so repeated binds do not search the
     * view tree again.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView memberNumView;
        SimpleDraweeView liveRoomLogoView;
        TextView roomTitleView;
        LinearLayout newTopicView;
        /**
         * A FrameLayout, so the avatar margins set during binding make the avatars overlap instead
         * of lining up in a row.
         */
        FrameLayout memberAreaView;
        TextView liveRoomNameView;
        TextView chargeInfoView;
        TextView promotionCodeInfoView;
        ExpandTextView channelIntroduceView;
        TextView vipView;
        /**
         * Wraps the avatar strip and the member count, so hiding it removes the whole member
         * section.
         */
        LinearLayout memberAreaAll;
        View line;
        LinearLayout newTopicAreaAllView;


        public TopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            memberNumView = (TextView) itemView.findViewById(R.id.tv_member_num);
            liveRoomLogoView = (SimpleDraweeView) itemView.findViewById(R.id.sv_live_room_logo);
            roomTitleView = (TextView) itemView.findViewById(R.id.tv_room_title);
            newTopicView = (LinearLayout) itemView.findViewById(R.id.tv_new_live_topic_area);
            memberAreaView = (FrameLayout) itemView.findViewById(R.id.ll_member_area);
            liveRoomNameView = (TextView) itemView.findViewById(R.id.tv_live_room_name);
            chargeInfoView = (TextView) itemView.findViewById(R.id.tv_charge_info);
            promotionCodeInfoView = (TextView) itemView.findViewById(R.id.tv_promotion_code_info);
            channelIntroduceView = (ExpandTextView) itemView.findViewById(R.id.tv_channel_introduce);
            vipView = (TextView) itemView.findViewById(R.id.tv_vip_info);
            memberAreaAll = (LinearLayout) itemView.findViewById(R.id.ll_member_area_all);
            line = itemView.findViewById(R.id.line);
            newTopicAreaAllView = (LinearLayout) itemView.findViewById(R.id.ll_new_topic_area_all);
        }
    }

    /**
     * Keeps references to every view of a topic row; the teacher and listener areas share the row
     * and are switched by visibility during binding.
     */
    public class ItemListViewHolder extends RecyclerView.ViewHolder {
        ImageView payTypeView;
        TextView liveTypeView;
        SimpleDraweeView topicBgView;
        TextView titleView;
        TextView timeView;
        TextView teacherOperationView;
        TextView teacherIntroduceView;
        LinearLayout payTypeAreaView;
        RelativeLayout gridItemAllView;
        View lineView;
        TextView topicTypeView;
        LinearLayout teacherAreaView;
        LinearLayout listenerAreaView;
        TextView listenerIntroduceView;
        TextView listenerPriceView;
        TextView listenerBuyView;
        TextView listenerAlreadyBuyView;
        /**
         * Teacher-only price area; it is set to INVISIBLE rather than GONE so the row keeps its
         * layout when no price is shown.
         */
        LinearLayout ticketAreaView;
        TextView ticketPriceView;

        public ItemListViewHolder(View itemView) {

            super(itemView);
            payTypeView = (ImageView) itemView.findViewById(R.id.iv_pay_type);
            liveTypeView = (TextView) itemView.findViewById(R.id.tv_live_type);
            topicBgView = (SimpleDraweeView) itemView.findViewById(R.id.sv_topic_bg);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            teacherOperationView = (TextView) itemView.findViewById(R.id.tv_teacher_operation);
            teacherIntroduceView = (TextView) itemView.findViewById(R.id.tv_teacher_introduce);
            payTypeAreaView = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
            gridItemAllView = (RelativeLayout) itemView.findViewById(R.id.ll_live_detail_grid_item_all);
            lineView = itemView.findViewById(R.id.line);
            topicTypeView = (TextView) itemView.findViewById(R.id.tv_topic_type);
            teacherAreaView = (LinearLayout) itemView.findViewById(R.id.ll_teacher_area);
            listenerAreaView = (LinearLayout) itemView.findViewById(R.id.ll_listener_area);
            listenerIntroduceView = (TextView) itemView.findViewById(R.id.tv_listener_introduce);
            listenerPriceView = (TextView) itemView.findViewById(R.id.tv_listener_price);
            listenerBuyView = (TextView) itemView.findViewById(R.id.tv_listener_buy);
            listenerAlreadyBuyView = (TextView) itemView.findViewById(R.id.tv_listener_already_buy);
            ticketAreaView = (LinearLayout) itemView.findViewById(R.id.ll_ticket_area);
            ticketPriceView = (TextView) itemView.findViewById(R.id.tv_ticket_price);
        }
    }

    /**
     * Placeholder row with nothing to bind; it only shows the static no-data layout.
     */
    public class NoItemListViewHolder extends RecyclerView.ViewHolder {

        public NoItemListViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Opens the topic detail screen, passing the topic id in a Bundle under
     * NewTopicDetailActivity.TOPIC_ID; it starts from the adapter's context.
     */
    private void turnToTopicDetail(ChannelTopicListBean channelTopicListBean) {
        Bundle data = new Bundle();
        data.putString(NewTopicDetailActivity.TOPIC_ID, channelTopicListBean.getId());
        Intent intent = new Intent(mContext, NewTopicDetailActivity.class);
        intent.putExtras(data);
        mContext.startActivity(intent);
    }

    /**
     * Implemented by the host screen: this adapter only builds the UI and reports taps, and the
     * callback does the navigation, purchase, member list, promotion code and topic operations.
     */
    public interface OnOperationCallback {
        void onJump();

        /**
         * money is already divided by 100, for example 9.9 for a stored 990.
         */
        void onSingleBuy(double money, String topicId);

        void onCreateChannelTopic();

        void onOpenMemberList(String channelId);

        void onTurnToLiveRoomMain();

        void onVipInfoClick(NewChannelHomeModel.ChannelBean.VipModel vip);

        void onSetPromotionCode();

        /**
         * The view is the tapped operation button, given so the host can place UI relative to it.
         */
        void onOperation(View view, ChannelTopicListBean channelTopicListBean);
    }

    /**
     * Replaces any earlier callback; it should be set before the user can tap rows, since most
     * listeners call it without checking for null.
     */
    public void setOperationCallback(OnOperationCallback operationCallback) {
        mOperationCallback = operationCallback;
    }

}
