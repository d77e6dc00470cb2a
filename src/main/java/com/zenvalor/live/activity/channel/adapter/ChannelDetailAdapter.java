/*
 * Binds a channel detail screen made of a header row that describes the channel and a list of
 * topic rows, chosen per position by the type each ChannelDetailItem reports. Type 1 builds a
 * TopViewHolder over a ChannelSingleBean, type 2 an ItemListViewHolder over a
 * ChannelTopicListBean, and any other type an empty placeholder. Binding the header stores the
 * viewer's role in mRole, which topic rows read afterwards to decide whether to show their
 * operation control, so rows bound before any header see no role. Actions that belong to the
 * hosting screen go out through the OnOperationCallback set with setOnOperation, while opening a
 * topic starts activities directly from mContext.
 */
package com.zenvalor.live.activity.channel.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvalor.live.activity.channel.model.ChannelDetailItem;
import com.zenvalor.live.activity.channel.model.ChannelSingleBean;
import com.zenvalor.live.model.channel.ChannelTopicListBean;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept by reference, so edits to it appear after the owner calls a notify
     * method.
     */
    private List<ChannelDetailItem> mChannelDetailItemList;
    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    public ChannelDetailAdapter(Context context, List<ChannelDetailItem> channelDetailItemList){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mChannelDetailItemList = channelDetailItemList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 map to their holders; every other value, including 0 or a negative one,
        // falls to the no-data layout.
        return (1==viewType)?new TopViewHolder(mLayoutInflater.inflate(R.layout.channel_detail_item_top,parent,false)):
                (2==viewType)?new ItemListViewHolder(mLayoutInflater.inflate(R.layout.live_detail_list_item,parent,false)):
                        new NoItemListViewHolder(mLayoutInflater.inflate(R.layout.channel_detail_topic_item_no_data,parent,false));
    }

    /**
     * Written only while a header item is bound and read by topic rows. It keeps the last header's
     * role until another header is bound.
     */
    private String mRole;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        final ChannelDetailItem dataItem = mChannelDetailItemList.get(position);
        if(1==type){//顶部信息
            TopViewHolder topViewHolder = (TopViewHolder)holder;
            final ChannelSingleBean channelSingleBean = (ChannelSingleBean) dataItem.getObject();
            // The header bean must carry a role entity; its role string drives both the new-topic
            // entry here and the operation control on topic rows.
            mRole = channelSingleBean.getRoleEntity().getEntityRole();

            //课堂标题
            String title = channelSingleBean.getName();
            if(!StringUtils.isBlank(title)){
                topViewHolder.titleView.setText(title);
            }else{
                topViewHolder.titleView.setText("");
            }

            //课堂介绍
            String introduce = channelSingleBean.getDescription();
            if(!StringUtils.isBlank(introduce)){
                topViewHolder.introduceView.setText(introduce);
            }else{
                topViewHolder.introduceView.setText("");
            }

            //成员列表
            List<String> userImages = channelSingleBean.getUserImgs();
            if(userImages != null && userImages.size() > 0) {
                // Clearing first keeps avatars from piling up when a recycled header holder is
                // bound again.
                topViewHolder.memberListAreaView.removeAllViews();
                int index = 0;
                for(String imageUrl:userImages) {
                    // The check runs before the increment, so indexes 0 through 3 are added and
                    // the fifth URL breaks out: at most four avatars show.
                    if(index > 3) {
                        break;
                    }
                    index++;
                    View memberMainView = mLayoutInflater.inflate(R.layout.channel_detail_member_main, null, false);
                    SimpleDraweeView memberView = (SimpleDraweeView) memberMainView.findViewById(R.id.sv_member_head);
                    memberView.setImageURI(Uri.parse(imageUrl));
                    topViewHolder.memberListAreaView.addView(memberMainView);
                }
                //进入课堂成员列表
                topViewHolder.memberAreaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOperation != null){
                            mOperation.onOpenMemberList(channelSingleBean.getId());
                        }
                    }
                });
            }
            //成员数量
            String memberNum = channelSingleBean.getMemberCount();
            if(!StringUtils.isBlank(memberNum)) {
                // memberCount must be a decimal integer string, because Integer.valueOf throws
                // NumberFormatException otherwise. "0" hides the count and "12" shows it, while a
                // blank count only clears the text and leaves visibility unchanged.
                if(Integer.valueOf(memberNum) > 0) {
                    topViewHolder.memberNumView.setVisibility(View.VISIBLE);
                    topViewHolder.memberNumView.setText(memberNum);
                }else {
                    topViewHolder.memberNumView.setVisibility(View.GONE);
                }
            }else{
                topViewHolder.memberNumView.setText("");
            }

            //直播间Logo
            String liveRoomLog = channelSingleBean.getLiveLogo();
            if(!StringUtils.isBlank(liveRoomLog)){
                // The URL goes through compressOSSImageUrl before loading; with a blank logo the
                // view keeps whatever image it already had.
                topViewHolder.liveRoomLogoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(liveRoomLog)));
            }

            //直播间标题
            String liveRoomTitle = channelSingleBean.getLiveName();
            if(!StringUtils.isBlank(liveRoomTitle)){
                topViewHolder.roomTitleView.setText(liveRoomTitle);
            }else{
                topViewHolder.roomTitleView.setText("");
            }

            //创建者或者管理者权限进行创建话题,否则无此权限
            if(!StringUtils.isBlank(mRole)){
                // Only the creator and manager roles see the new-topic entry; any other role, or a
                // blank one, hides it.
                if(RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)){
                    topViewHolder.newTopicView.setVisibility(View.VISIBLE);
                    topViewHolder.newTopicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOperation.onCreateChannelTopic();
                        }
                    });
                }else{
                    topViewHolder.newTopicView.setVisibility(View.GONE);
                }
            }else{
                topViewHolder.newTopicView.setVisibility(View.GONE);
            }

            //对跳转按钮点击事件
            topViewHolder.liveRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperation.onJump();
                }
            });

            //收费模式显示
            String chargeType = channelSingleBean.getChargeType();
            // A blank chargeType leaves the course title untouched. For "absolutely", the first
            // charge config's price is formatted into the resource string; price 99 passes "￥99"
            // as the argument. A price of 0 or less shows the free text, and a null or empty
            // config list leaves the title as it was. Any other non-blank type shows the per-time
            // text.
            if(!StringUtils.isBlank(chargeType)){
                if("absolutely".equals(chargeType)){//绝对收费
                    if((channelSingleBean.getChargeConfigs() != null) && (channelSingleBean.getChargeConfigs().size() > 0)){
                        int price = channelSingleBean.getChargeConfigs().get(0).getPrice();
                        if(price > 0){
                            String title2 = ResourceHelper.getString(R.string.channel_absolutely_courses_text);
                            String result = String.format(title2,"￥"+price);
                            topViewHolder.courseTitleView.setText(result);
                        }else{
                            topViewHolder.courseTitleView.setText(ResourceHelper.getString(R.string.channel_course_free_text));
                        }
                    }
                }else{//按时收费
                    topViewHolder.courseTitleView.setText(ResourceHelper.getString(R.string.channel_private_courses_text));
                }
            }

        } else if (2 == type) {//列表

            ItemListViewHolder listViewHolder = (ItemListViewHolder) holder;

            final ChannelTopicListBean channelTopicListBean = (ChannelTopicListBean) dataItem.getObject();

            // The bound bean is stored as the row's tag, so it can be reached from the row view
            // alone.
            listViewHolder.itemView.setTag(channelTopicListBean);

            //判断收费类型
            String payType = channelTopicListBean.getType();
            listViewHolder.payTypeAreaView.getBackground().setAlpha(0x5a);
            // public hides the badge, while encrypt and charge show it with their own icon; an
            // unrecognised non-blank type leaves visibility and icon as the recycled holder had
            // them.
            if(!StringUtils.isBlank(payType)){
                if("public".equals(payType)) {
                    listViewHolder.payTypeAreaView.setVisibility(View.GONE);
                } else if ("encrypt".equals(payType)) {
                    listViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    listViewHolder.payTypeView.setImageResource(R.drawable.live_detail_list_private_icon);
                } else if ("charge".equals(payType)) {
                    listViewHolder.payTypeAreaView.setVisibility(View.VISIBLE);
                    listViewHolder.payTypeView.setImageResource(R.drawable.live_detail_list_pay_icon);
                }
            }else{
                //公开
                listViewHolder.payTypeAreaView.setVisibility(View.GONE);
            }

            //直播背景
            String topicBgUrl = channelTopicListBean.getBackgroundUrl();
            if(!StringUtils.isBlank(topicBgUrl)){
                listViewHolder.topicBgView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(topicBgUrl)));
            }else{
                Uri uri = Uri.parse("res:///" + R.mipmap.topic_list_default_icon);
                listViewHolder.topicBgView.setImageURI(uri);
            }

            //标题
            String title = channelTopicListBean.getTopic();
            if(!StringUtils.isBlank(title)){
                listViewHolder.titleView.setText(title);
            }else{
                listViewHolder.titleView.setText("");
            }

            //直播时间
            String time = channelTopicListBean.getStartTime();
            if(!StringUtils.isBlank(time)){
                // The start time string is placed unchanged into the resource's format pattern.
                String timeTitle = mContext.getResources().getString(R.string.live_detail_time_text);
                String result = String.format(timeTitle,time);
                listViewHolder.timeView.setText(result);
            }else{
                listViewHolder.timeView.setText("");
            }
            //加入人数
            listViewHolder.joinNumView.setVisibility(View.GONE);

            //直播状态
            String liveStatus = channelTopicListBean.getStatus();
            // Same 0x5a alpha as the pay-type badge. A blank or unknown status hides the label, as
            // "ended" does.
            listViewHolder.liveTypeView.getBackground().setAlpha(0x5a);
            listViewHolder.liveTypeView.setVisibility(View.GONE);
            if(!StringUtils.isBlank(liveStatus)){
                if("beginning".equals(liveStatus)) {
                    listViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    listViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_living_text));
                } else if ("ended".equals(liveStatus)) {
                    listViewHolder.liveTypeView.setVisibility(View.GONE);
                } else if ("plan".equals(liveStatus)) {
                    listViewHolder.liveTypeView.setVisibility(View.VISIBLE);
                    listViewHolder.liveTypeView.setText(ResourceHelper.getString(R.string.live_detail_live_type_play_text));
                }
            }

            //进入介绍页
            listViewHolder.lineView.setVisibility(View.GONE);
            // The introduce entry is hidden but still wired. Its click opens
            // TopicIntroducePagerActivity with the id under "topic_id", a different key from the
            // "topicId" that turnToStudioDetail uses.
            listViewHolder.introduceView.setVisibility(View.GONE);
            listViewHolder.introduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicIntroducePagerActivity.class);
                    intent.putExtra("topic_id", channelTopicListBean.getId());
                    mContext.startActivity(intent);
                }
            });

            //试听显示
            final String isAuditionOpen = channelTopicListBean.getIsAuditionOpen();
            // Only an exact "Y" shows the audition tag and any other non-blank value hides it; a
            // blank value leaves the tag as it was.
            if(!StringUtils.isBlank(isAuditionOpen)){
                if("Y".equals(isAuditionOpen)){
                    listViewHolder.topicTypeView.setVisibility(View.VISIBLE);
                }else{
                    listViewHolder.topicTypeView.setVisibility(View.GONE);
                }
            }

            //点击话题事件
            listViewHolder.gridItemAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FastClickUtils drops rapid repeat taps. Only a topic whose audition flag is
                    // "N" checks isUserAuth: "Y" opens the studio, and anything else shows the
                    // no-authority toast. A flag of "Y", null or any other value opens the studio
                    // directly.
                    if (!FastClickUtils.isFastClick()) {
                        if("N".equals(isAuditionOpen)) {
                            boolean isUserAuth = "Y".equals(channelTopicListBean.isUserAuth());
                            if (isUserAuth) {
                                turnToStudioDetail(channelTopicListBean);
                            } else {
                                showToast(ResourceHelper.getString(R.string.no_authority_text));
                            }
                        }else {
                            turnToStudioDetail(channelTopicListBean);
                        }
                    }
                }
            });

            //创建者或者管理者权限进行操作,否则无此权限
            if(!StringUtils.isBlank(mRole)){
                // The same creator/manager rule as the header, using the role captured from the
                // last bound header. The callback receives the tapped view and the whole item.
                if(RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)){
                    listViewHolder.operationView.setVisibility(View.VISIBLE);
                    listViewHolder.operationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mOperation != null){
                                mOperation.onOperation(view, dataItem);
                            }
                        }
                    });
                }else{
                    listViewHolder.operationView.setVisibility(View.GONE);
                }
            }else{
                listViewHolder.operationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the topic id is passed, in a Bundle under "topicId".
     */
    private void turnToStudioDetail(ChannelTopicListBean channelTopicListBean) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", channelTopicListBean.getId());
        Intent i = new Intent(mContext, StudioDetailActivity.class);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return mChannelDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value picks the holder, which onCreateViewHolder then builds.
        return mChannelDetailItemList.get(position).getType();
    }

    /**
     * Header views are looked up once per holder; onBindViewHolder fills them from a
     * ChannelSingleBean.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView introduceView;
        LinearLayout memberListAreaView;
        TextView memberNumView;
        LinearLayout memberAreaView;

        TextView courseTitleView;

        SimpleDraweeView liveRoomLogoView;
        TextView roomTitleView;
        LinearLayout newTopicView;
        LinearLayout liveRoomView;
        public TopViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introduceView = (TextView)itemView.findViewById(R.id.tv_introduce);
            memberListAreaView = (LinearLayout) itemView.findViewById(R.id.ll_member_list);
            memberNumView = (TextView)itemView.findViewById(R.id.tv_member_num);
            liveRoomLogoView = (SimpleDraweeView)itemView.findViewById(R.id.sv_live_room_logo);
            roomTitleView = (TextView) itemView.findViewById(R.id.tv_room_title);
            newTopicView = (LinearLayout)itemView.findViewById(R.id.tv_new_live_topic_area);
            liveRoomView = (LinearLayout)itemView.findViewById(R.id.ll_live_room_turn_area);
            memberAreaView = (LinearLayout) itemView.findViewById(R.id.ll_member_area);
            courseTitleView = (TextView) itemView.findViewById(R.id.tv_course_title);
        }
    }

    /**
     * Topic row views are looked up once per holder and filled from a ChannelTopicListBean on each
     * bind.
     */
    public class ItemListViewHolder extends RecyclerView.ViewHolder{

        ImageView payTypeView;
        TextView liveTypeView;
        SimpleDraweeView topicBgView;
        TextView joinNumView;
        TextView titleView;
        TextView timeView;
        TextView operationView;
        TextView introduceView;
        LinearLayout payTypeAreaView;
        RelativeLayout gridItemAllView;
        View lineView;
        TextView topicTypeView;
        public ItemListViewHolder(View itemView) {
            super(itemView);
            payTypeView = (ImageView) itemView.findViewById(R.id.iv_pay_type);
            liveTypeView = (TextView)itemView.findViewById(R.id.tv_live_type);
            topicBgView = (SimpleDraweeView)itemView.findViewById(R.id.sv_topic_bg);
            joinNumView = (TextView)itemView.findViewById(R.id.tv_join_num);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            operationView = (TextView) itemView.findViewById(R.id.tv_operation);
            introduceView = (TextView) itemView.findViewById(R.id.tv_introduce);
            payTypeAreaView = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
            gridItemAllView = (RelativeLayout) itemView.findViewById(R.id.ll_live_detail_grid_item_all);
            lineView = itemView.findViewById(R.id.line);
            topicTypeView = (TextView) itemView.findViewById(R.id.tv_topic_type);
        }
    }

    /**
     * Placeholder for any type other than 1 or 2; the no-data layout has nothing to bind.
     */
    public class NoItemListViewHolder extends RecyclerView.ViewHolder{
        public NoItemListViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Receives the actions the adapter leaves to its host; the member-list and operation clicks
     * skip the call when it is null.
     */
    private OnOperationCallback mOperation;

    public void setOnOperation(OnOperationCallback operation){
        this.mOperation = operation;
    }

    public void showToast(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The hosting screen creates a topic, acts on a topic item from the tapped view, handles the
     * live-room area tap and opens the member list for a channel id.
     */
    public interface OnOperationCallback{
        void onCreateChannelTopic();
        void onOperation(View view, ChannelDetailItem item);
        void onJump();
        void onOpenMemberList(String channelId);
    }
}
