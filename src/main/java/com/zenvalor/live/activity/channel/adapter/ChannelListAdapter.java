/*
 * Binds each channel from the given list into a row that shows its logo, name, a new-content mark,
 * its latest topic name and a creation-time label. Tapping a row or its delete icon sends the
 * channel id to the ChannelListItemCallback registered through setChannelListItemCallback. On
 * every bind, the role set through setRole decides whether the delete icon is shown, so call
 * notifyDataSetChanged after changing the role. The constructor keeps the caller's list itself, so
 * the caller's later edits appear after a notify call.
 */
package com.zenvalor.live.activity.channel.adapter;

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
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "ChannelListAdapter";
    private final LayoutInflater mLayoutInflater;

    private List<ChannelListBean> mChannelListBeans = new ArrayList<>();
    private Context mContext;
    private ChannelListItemCallback mChannelListItemCallback;
    /**
     * The role is compared with the RoleUtils creator and manager constants on each bind; a null
     * or empty role hides the delete icon.
     */
    private String mRole;

    public ChannelListAdapter(Context context, List<ChannelListBean> channelListBeens) {
        mContext = context;
        mChannelListBeans = channelListBeens;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving RecyclerView to attach the view itself.
        return new ChannelListViewHolder(mLayoutInflater.inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelListViewHolder viewHolder = (ChannelListViewHolder) holder;

        // The bean is final so the click listeners below capture this row's bean. Each bind
        // replaces both listeners, so a recycled holder reports the id of the row it now shows.
        final ChannelListBean channelListBean = mChannelListBeans.get(position);

        String logoUrl = channelListBean.getHeadImage();
        if (!StringUtils.isBlank(logoUrl)) {
            // A non-blank head image URL goes through Utils.compressOSSImageUrl before parsing. A
            // blank one sets a null URI so a recycled row drops the previous logo.
            viewHolder.channelLogoView.setImageURI(Uri.parse(Utils.compressOSSImageUrl(logoUrl)));
        } else {
            viewHolder.channelLogoView.setImageURI((Uri) null);
        }

        String title = channelListBean.getName();
        if (!StringUtils.isBlank(title)) {
            viewHolder.channelTitleView.setText(title);
        } else {
            // The title is cleared explicitly so a recycled holder does not keep the previous
            // row's title.
            viewHolder.channelTitleView.setText("");
        }

        // Only "Y" shows the new mark; any other value, blank too, hides it.
        String markType = channelListBean.getHasLatest();
        if (!StringUtils.isBlank(markType)) {
            if ("Y".equals(markType)) {
                viewHolder.channelMarkTypeView.setVisibility(View.VISIBLE);
                viewHolder.channelMarkTypeView.setText(ResourceHelper.getString(R.string.channel_new_text));
            } else {
                viewHolder.channelMarkTypeView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.channelMarkTypeView.setVisibility(View.GONE);
        }

        String latestTopicName = channelListBean.getLatestTopicName();
        if (!StringUtils.isBlank(latestTopicName)) {
            viewHolder.channelIntroduceView.setText(latestTopicName);
        } else {
            // When there is no latest topic, the row falls back to the no-courses resource string.
            viewHolder.channelIntroduceView.setText(ResourceHelper.getString(R.string.channel_no_courses_text));
        }

        String time = channelListBean.getCreateTimeView();
        // The prepared createTimeView string is shown unchanged; no formatting happens here.
        viewHolder.channelTimeView.setText(time);

        viewHolder.channelDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setChannelListItemCallback must
                // run before the user can tap a row.
                mChannelListItemCallback.onChannelDeleteClick(channelListBean.getId());
            }
        });

        viewHolder.channelItemAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChannelListItemCallback.onChannelListItemClick(channelListBean.getId());
            }
        });
        // The delete icon is visible only for the creator and manager roles; any other role, null
        // or empty, hides it.
        if (TextUtils.isEmpty(mRole)) {
            viewHolder.channelDeleteView.setVisibility(View.GONE);
        } else {
            if (RoleUtils.LiveRoleCreater.equals(mRole) ||
                    RoleUtils.LiveRoleManager.equals(mRole)) {
                viewHolder.channelDeleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.channelDeleteView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mChannelListBeans.size();
    }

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
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into an elapsed-time label. The current time is
     * formatted and reparsed with the same pattern, so both sides drop milliseconds, and the
     * whole-minute difference picks the unit. Example: 90 minutes is at least 60 but under 1440,
     * so the label is 90/60 = 1 with the hours suffix, while 3000 minutes gives 3000/1440 = 2 with
     * the days suffix. Blank input or a parse failure returns the empty string.
     */
    private String timeHandle(String time) {
        String tag = "";
        if (!StringUtils.isBlank(time)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = sd.format(new Date());
            try {
                long result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / (1000 * 60);
                if (result >= 24 * 60) {
                    result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / (1000 * 60 * 60 * 24);
                    tag = (int) result + "天以前";
                } else if (result >= 60) {
                    result = (sd.parse(currentTime).getTime() - sd.parse(time).getTime()) / (1000 * 60 * 60);
                    tag = (int) result + "小时以前";
                } else {
                    tag = (int) result + "分钟以前";
                }
            } catch (Exception e) {
                Log.e(TAG, "时间转换出错");
            }
        }
        return tag;
    }

    public void setChannelListItemCallback(ChannelListItemCallback mChannelListItemCallback) {
        this.mChannelListItemCallback = mChannelListItemCallback;
    }

    /**
     * Both methods receive the id of the channel bound to the tapped row.
     */
    public interface ChannelListItemCallback {
        void onChannelListItemClick(String channelId);

        void onChannelDeleteClick(String channelId);
    }
}
