/*
 * Renders a list of followed lives or people in a RecyclerView. Any entry whose id equals
 * TYPE_LINE_ID is drawn as a plain divider row, and the rest as full cards. A card shows a logo, a
 * name, either an official badge or a fan count, the introduction and a title badge. Tapping a
 * card opens LiveHomeActivity for that entry's id. Follow and unfollow taps are not applied here:
 * they go back to the OnAttentionClickListener with the row position and the requested state, and
 * the caller changes the data and refreshes.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter {

    /**
     * Card holder; the five views are looked up once from item_attention, so binding only sets
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CircleImageView liveLogo; //直播或人的头像
        public TextView liveName;   // 你关注的人或直播的名称
        public TextView liveAttention; //你关注的人的粉丝数量
        public TextView liveDescribe; // 你关注的人或直播的描述
        public TextView userTitle; // [已关注]or [管理员] or [创建者]

        public ViewHolder(View a_ItemView) {
            super(a_ItemView);
            rootView = a_ItemView;
            liveLogo = (CircleImageView) a_ItemView.findViewById(R.id.live_logo);
            liveName = (TextView) a_ItemView.findViewById(R.id.live_name);
            userTitle = (TextView) a_ItemView.findViewById(R.id.user_title);
            liveAttention = (TextView) a_ItemView.findViewById(R.id.live_attention);
            liveDescribe = (TextView) a_ItemView.findViewById(R.id.live_describe);
        }
    }

    // 直播列表Line布局
    public class LineHolder extends RecyclerView.ViewHolder {

        public LineHolder(View a_ItemView) {
            super(a_ItemView);
        }
    }

    private Context mContext;
    /**
     * The list reference passed in is kept as is, and each entry's id decides both the row type
     * and the id passed to LiveHomeActivity.
     */
    private List<AttentionModel.Entity> mData;
    private static final int VIEW_TYPE_LINE = 1;
    public static final int VIEW_TYPE_NORMAL = 2;
    private OnAttentionClickListener mClickListener;
    /**
     * Sentinel id: entries carrying it become VIEW_TYPE_LINE rows, so a caller inserts one
     * wherever a divider should appear.
     */
    public static final String TYPE_LINE_ID = "-1";


    public MyAttentionAdapter(Context context, List<AttentionModel.Entity> data, OnAttentionClickListener listener) {
        mContext = context;
        mData = data;
        mClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE_ID.equals(mData.get(position).getId()) ? VIEW_TYPE_LINE : VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_NORMAL gets the line layout, which LineHolder wraps
        // without binding anything.
        return viewType == VIEW_TYPE_NORMAL ? new ViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_attention, parent, false)) : new LineHolder
                (LayoutInflater.from(mContext).inflate(R.layout.item_attention_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Line rows need no binding, so only normal rows are filled.
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final AttentionModel.Entity entity = mData.get(position);
            // 点击事件
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String liveId = entity.getId();
                    LiveHomeActivity.start(mContext, liveId);

                }
            });
            // 头像
            ImageUtil.displayImage(viewHolder.liveLogo, Utils.compressOSSImageUrl(entity.getLogo()));
            // 直播的名称或用户的昵称
            viewHolder.liveName.setText(entity.getName());

            // 直播的关注数量
            if (MyApplication.getQlLive() != null && MyApplication.getQlLive().contains(entity.getId())) {
                // Ids listed by MyApplication.getQlLive() get the official badge instead of a fan
                // count, and the text is cleared so that no count from a recycled row remains.
                Drawable drawable = ResourceHelper.getDrawable(R.mipmap.guanfang);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the badge would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.liveAttention.setCompoundDrawables(drawable,null,null,null);
                viewHolder.liveAttention.setText("");
            } else {
                viewHolder.liveAttention.setText(entity.getFansNum() + "人关注");
                // Removes any badge left from an earlier bind of this recycled view.
                viewHolder.liveAttention.setCompoundDrawables(null,null,null,null);
            }

            // 直播的描述
            if (!TextUtils.isEmpty(entity.getIntroduce())) {
                viewHolder.liveDescribe.setText(entity.getIntroduce());
            } else {
                // Cleared explicitly because holders are reused and would otherwise keep the
                // previous row's introduction.
                viewHolder.liveDescribe.setText("");
            }

            // 创建者 [创建者] [管理员]
            String type = null;
            // The role stays null when the entry has no role entity, which skips both role
            // branches below.
            if (entity.getRoleEntity() != null) {
                type = entity.getRoleEntity().getEntityRole();
            }
            // 是否已经关注  [Y:已关注] [N:关注]
            String attention = entity.getIsFollow();
            // Holders are recycled, so the listener and clickable state from the previous row are
            // removed before the branches below decide whether this row gets one.
            viewHolder.userTitle.setOnClickListener(null);
            viewHolder.userTitle.setClickable(false);
            // A role outranks the follow state. For example, a creator role with isFollow "N"
            // shows 创建者 and no follow button.
            if (RoleUtils.LiveRoleCreater.equals(type)) {
                viewHolder.userTitle.setText("创建者");
                viewHolder.userTitle.setCompoundDrawables(null, null, null, null);
                viewHolder.userTitle.setTextColor(ResourceHelper.getColor(R.color.color_84888c));
                viewHolder.userTitle.setBackgroundResource(R.color.white);
            } else if (RoleUtils.LiveRoleManager.equals(type)) {
                viewHolder.userTitle.setText("管理员");
                viewHolder.userTitle.setCompoundDrawables(null, null, null, null);
                viewHolder.userTitle.setTextColor(ResourceHelper.getColor(R.color.color_84888c));
                viewHolder.userTitle.setBackgroundResource(R.color.white);
            } else if ("Y".equals(attention)) {
                // 已关注
                viewHolder.userTitle.setText("已关注");
                viewHolder.userTitle.setTextColor(ResourceHelper.getColor(R.color.color_84888c));
                viewHolder.userTitle.setCompoundDrawables(null, null, null, null);
                viewHolder.userTitle.setBackgroundResource(R.drawable.background_gray_rect);

                viewHolder.userTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the followed badge asks the listener for "N", that is, unfollow;
                        // the adapter itself neither changes the entity nor redraws.
                        mClickListener.attention(position, "N");
                    }
                });

            } else if ("N".equals(attention)) {
                // 未关注
                viewHolder.userTitle.setText("关注");
                Drawable drawable = ResourceHelper.getDrawable(R.mipmap.icon_channel_home_attention_live);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.userTitle.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
                viewHolder.userTitle.setCompoundDrawables(drawable, null, null, null);
                viewHolder.userTitle.setBackgroundResource(R.drawable.bg_channel_home_attention_live);
                viewHolder.userTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reverse case: an unfollowed row reports "Y" for the same position.
                        mClickListener.attention(position, "Y");
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Implemented by the hosting screen: index is the adapter position of the tapped row, and
     * attentionType is the requested state, "Y" or "N".
     */
    public interface OnAttentionClickListener {
        void attention(int index, String attentionType);
    }

}
