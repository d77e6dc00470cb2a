/*
 * Lists the members of a live room with avatar, name and a role label, plus a control shown for
 * manager members when allowed. The owner passes the member list, a canDelete flag and a CallBack.
 * The adapter never changes the list itself and only reports the tapped position through
 * onDeleteMember.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ViewHolder> {


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView text_cj;
        TextView text_set;
        CircleImageView head;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            text_cj = (TextView) itemView.findViewById(R.id.text_cj);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            text_set = (TextView) itemView.findViewById(R.id.text_set);
        }
    }

    private LayoutInflater mInflater;
    private List<ManagerPersonInfo> imageList;


    public interface CallBack {
        void onDeleteMember(int position);
    }

    private CallBack mCallBack;
    private Boolean canDelete = true;

    public ManagerAdapter(Activity context, List<ManagerPersonInfo> list, Boolean canDelete, CallBack callBack) {
        mInflater = LayoutInflater.from(context);
        this.imageList = list;
        this.canDelete = canDelete;
        this.mCallBack = callBack;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. It is read directly on each count and bind, so changes made
        // by the owner appear after the owner notifies the adapter.
        return imageList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_live_manager_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String url = imageList.get(position).getHeadImgUrl();
        String role = imageList.get(position).getRole();
        // Role codes from RoleUtils map to fixed Chinese labels for creator, manager, follower and
        // visitor. A role outside these four sets no label here.
        if (RoleUtils.LiveRoleCreater.equals(role))
            holder.text_cj.setText("创建者");
        else if (RoleUtils.LiveRoleManager.equals(role))
            holder.text_cj.setText("管理者");
        else if (RoleUtils.LiveRoleFollower.equals(role))
            holder.text_cj.setText("关注人");
        else if (RoleUtils.LiveRoleVisitor.equals(role))
            holder.text_cj.setText("游客");
        // With no URL, any earlier load on the avatar is replaced and the image is cleared.
        if (!TextUtils.isEmpty(url))
            Glide.with(holder.head.getContext()).load(Utils.compressOSSImageUrl(url)).into(holder.head);
        else
            Glide.with(holder.head.getContext()).load((String) null).into(holder.head);
        holder.name.setText(imageList.get(position).getName());

        // The control appears only when the adapter was built with canDelete and
        // RoleUtils.isLiveManger accepts the member's role. Otherwise it is hidden with GONE,
        // which a recycled holder needs because its view may have been made visible for another
        // member.
        if (canDelete && RoleUtils.isLiveManger(role)) {
            holder.text_set.setVisibility(View.VISIBLE);
            holder.text_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallBack) {
                        // Passes the position captured at this bind. The callback owner must
                        // remove the member and notify the adapter so that rows rebind with
                        // current positions.
                        mCallBack.onDeleteMember(position);
                    }
                }
            });
        } else {
            holder.text_set.setVisibility(View.GONE);
        }
    }
}
