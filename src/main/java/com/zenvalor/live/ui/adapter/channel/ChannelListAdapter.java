/*
 * Binds channel records to rows of a RecyclerView. onCreateViewHolder inflates the row layout, and
 * the inner holder looks up its child views once. onBindViewHolder then fills in the logo, title,
 * new mark, latest-topic text and time for each position. Taps on a row or on its delete icon go
 * to the ChannelListItemCallback set by the owner, and the role given through setRole decides
 * whether the delete icon shows. The list passed to the constructor is kept as is and read on
 * every bind and count.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ChannelListAdapter";
    /**
     * The initializer's empty list is replaced in the constructor, so the adapter always works on
     * the caller's list; changes the caller makes appear after a notify call.
     */
    private List<ChannelListBean> mChannelListBeans = new ArrayList<>();
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Compared only against the creator and manager roles in onBindViewHolder. Setting it does not
     * notify the adapter, so rows already bound keep their delete-icon visibility until they are
     * bound again.
     */
    private String mRole;//角色

    public void setRole(String role) {
        this.mRole = role;
    }

    //频道上回调
    private ChannelListItemCallback mChannelListItemCallback;

    public ChannelListAdapter(Context context, List<ChannelListBean> channelListBeans) {
        this.mContext = context;
        this.mChannelListBeans = channelListBeans;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelListViewHolder(mLayoutInflater.inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelListViewHolder viewHolder = (ChannelListViewHolder) holder;
        // Each branch below sets an explicit value, including the else cases, because a recycled
        // holder would otherwise show the previous row's logo, text or mark.
        final ChannelListBean channelListBean = mChannelListBeans.get(position);

        //设置频道的logo
        String logoUrl = channelListBean.getHeadImage();
        if (!TextUtils.isEmpty(logoUrl)) {
            // The URL is passed through Utils.compressOSSImageUrl before parsing; a null Uri
            // clears the drawee for rows without a logo.
            viewHolder.channelLogoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
        } else {
            viewHolder.channelLogoView.setImageURI((Uri) null);
        }

        //设置频道的标题
        String title = channelListBean.getName();
        if (!TextUtils.isEmpty(title)) {
            viewHolder.channelTitleView.setText(title);
        } else {
            viewHolder.channelTitleView.setText("");
        }

        //设置频道的类型
        String markType = channelListBean.getHasLatest();
        if (!TextUtils.isEmpty(markType)) {
            // Only the exact value "Y" shows the mark; null, empty or any other value hides it.
            if ("Y".equals(markType)) {
                viewHolder.channelMarkTypeView.setVisibility(View.VISIBLE);
                viewHolder.channelMarkTypeView.setText(ResourceHelper.getString(R.string.channel_new_text));
            } else {
                viewHolder.channelMarkTypeView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.channelMarkTypeView.setVisibility(View.GONE);
        }

        //设置频道的简介
        String introduceText = channelListBean.getLatestTopicName();
        if (!TextUtils.isEmpty(introduceText)) {
            viewHolder.channelIntroduceView.setText(introduceText);
        } else {
            viewHolder.channelIntroduceView.setText(ResourceHelper.getString(R.string.channel_no_courses_text));
        }

        //设置频道的建立时间
        String time = channelListBean.getCreateTimeView();
        // The time text is shown as the bean supplies it, without going through timeHandle.
        viewHolder.channelTimeView.setText(time);

        // Listeners are re-attached on every bind so each one captures this position's bean, not
        // one from an earlier use of the holder.
        viewHolder.channelDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelListItemCallback != null) {
                    mChannelListItemCallback.onChannelDeleteClick(channelListBean);
                }
            }
        });

        viewHolder.channelItemAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelListItemCallback != null) {
                    mChannelListItemCallback.onChannelListItemClick(channelListBean.getId());
                }
            }
        });

        // The delete icon shows only for the creator or manager role; a null, empty or any other
        // role hides it.
        if (TextUtils.isEmpty(mRole)) {
            viewHolder.channelDeleteView.setVisibility(View.GONE);
        } else if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
            viewHolder.channelDeleteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.channelDeleteView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mChannelListBeans.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    public class ChannelListViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView channelLogoView;
        TextView channelTitleView;
        TextView channelMarkTypeView;
        TextView channelIntroduceView;
        TextView channelTimeView;
        ImageView channelDeleteView;
        LinearLayout channelItemAllView;

        public ChannelListViewHolder(View itemView) {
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
     * 处理时间的逻辑
     */
    private String timeHandle(String time) {
        // Returned unchanged (empty) when the input is empty or when parsing fails.
        String tag = "";
        //时间处理
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting now and parsing it back drops the milliseconds, so both sides of the
            // subtraction have whole-second precision in the same pattern.
            String currentTime = sd.format(new Date());

            try {
                // The difference in whole minutes picks the unit. For example, a time 200 minutes
                // ago gives 200, which takes the hours branch: 12,000,000 ms / 3,600,000 = 3,
                // followed by that branch's suffix string.
                long result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / 60000L;
                if (result >= 24 * 60) {
                    result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / 86400000L;
                    tag = (int) result + "\u5929\u4ee5\u524d";
                } else if (result >= 60) {
                    result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / 3600000L;
                    tag = (int) result + "\u5c0f\u65f6\u4ee5\u524d";
                } else {
                    tag = (int) result + "\u5206\u949f\u4ee5\u524d";
                }
            } catch (Exception e) {
                // Any parse error is only logged, and the empty tag is returned.
                Log.e(TAG, "\u65f6\u95f4\u8f6c\u6362\u51fa\u9519");
            }
        }

        return tag;
    }

    /**
     * 频道页面的回调接口集合
     */
    public interface ChannelListItemCallback {
        /**
         * Receives just the channel id of the tapped row; the delete callback receives the whole
         * bean.
         */
        void onChannelListItemClick(String channelID);

        void onChannelDeleteClick(ChannelListBean channelListBean);
    }

    public void setChannelListItemCallback(ChannelListItemCallback channelListItemCallback) {
        mChannelListItemCallback = channelListItemCallback;
    }
}
