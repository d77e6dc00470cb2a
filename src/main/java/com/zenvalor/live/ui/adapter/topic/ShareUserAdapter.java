/*
 * Shows a ranked list of users who invited others, with name, avatar and invite count per row and
 * rank icons picked by position. When the list is empty the adapter still reports one row and
 * binds it as an empty state panel instead of content. Every row's whole view uses the same click
 * listener given to the constructor.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.InvitedModel;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class ShareUserAdapter extends RecyclerView.Adapter<ShareUserAdapter.ViewHolder> {

    private Context mContext;
    private List<InvitedModel> mList;
    private View.OnClickListener mOnClickListener;


    public ShareUserAdapter(Context context, List<InvitedModel> list, View.OnClickListener onClickListener) {
        mContext = context;
        mList = list;
        mOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the row's root layout params from the XML are not applied
        // against the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_share_user, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The one listener is shared by every row, so it must work out the clicked row from the
        // view it receives.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty list still yields one row (see getItemCount), and that row at position 0 is
        // bound here as the empty state.
        if (mList.size() > 0) {
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.vEmptyContent.setVisibility(View.GONE);
            InvitedModel model = mList.get(position);
            holder.tvShareName.setText(model.getUserName());
            Glide.with(mContext).load(model.getUserHeadImg()).into(holder.ivShareHeader);
            // Builds HTML so only the invite count is shown in a separate highlight color between
            // two grey text segments.
            String content = "<font color=\"#b3b3b3\">推荐了</font><font color=\"#f73657\">" + model.getInvitedCount() + "</font><font color=\"#b3b3b3\">个好友</font>";
            holder.tvShareNum.setText(Html.fromHtml(content));
            // Defaults to the third-place icons, so rows from position 3 onward, e.g. position 5,
            // show the same icons as third place.
            int numIcon = R.mipmap.ic_number_3;
            int crownIcon = R.mipmap.ic_crown_3;
            if (position == 0) {
                numIcon = R.mipmap.ic_number_1;
                crownIcon = R.mipmap.ic_crown_1;
            } else if (position == 1) {
                numIcon = R.mipmap.ic_number_2;
                crownIcon = R.mipmap.ic_crown_2;
            } else if (position == 2) {
                numIcon = R.mipmap.ic_number_3;
                crownIcon = R.mipmap.ic_crown_3;
            }
            holder.ivNumIcon.setImageResource(numIcon);
            holder.ivShareLevelIcon.setImageResource(crownIcon);
        } else {
            holder.rlContent.setVisibility(View.GONE);
            holder.vEmptyContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 0 users reports 1 row (the empty state) and 4 users reports 4.
        return mList.size() > 0 ? mList.size() : 1;
    }

    /**
     * Looks up all row views once, for both the content panel and the empty state panel.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivNumIcon;
        public CircleImageView ivShareHeader;
        public TextView tvShareName;
        public TextView tvShareNum;
        public ImageView ivShareLevelIcon;
        public View rlContent;
        public View vEmptyContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivNumIcon = (ImageView) itemView.findViewById(R.id.ivNumIcon);
            ivShareHeader = (CircleImageView) itemView.findViewById(R.id.ivShareHeader);
            tvShareName = (TextView) itemView.findViewById(R.id.tvShareName);
            tvShareNum = (TextView) itemView.findViewById(R.id.tvShareNum);
            ivShareLevelIcon = (ImageView) itemView.findViewById(R.id.ivShareLevelIcon);
            rlContent = itemView.findViewById(R.id.rlContent);
            vEmptyContent = itemView.findViewById(R.id.vEmptyContent);
        }
    }
}
