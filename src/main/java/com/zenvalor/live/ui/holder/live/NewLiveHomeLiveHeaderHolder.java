/*
 * Binds a channel header row with an avatar, a name, a follower count, a follow/unfollow button
 * and a horizontal strip of icons. Each setter returns the holder so that calls can be chained
 * after Builder inflates the layout. The name and count setters skip empty input, so the text left
 * from an earlier bind stays on a reused holder. The follow button's look comes from setIsFocus,
 * and its taps go to whatever listener setFocusClick supplied.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.IconModel;
import com.zenvalor.live.ui.adapter.IconListAdapter;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.ViewControlUtil;

import java.util.List;

public class NewLiveHomeLiveHeaderHolder extends RecyclerView.ViewHolder {
    private ImageView civ_live_header;
    private TextView tv_live_name;
    private TextView tv_live_focus_num;
    private TextView tv_live_focus;
    private RecyclerView sign_recyclerview;

    public static NewLiveHomeLiveHeaderHolder Builder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_live_header_area, parent, false);
        return new NewLiveHomeLiveHeaderHolder(itemView);
    }

    public NewLiveHomeLiveHeaderHolder(View itemView) {
        super(itemView);

        civ_live_header = (ImageView) itemView.findViewById(R.id.civ_live_header);
        tv_live_name = (TextView) itemView.findViewById(R.id.tv_live_name);
        tv_live_focus_num = (TextView) itemView.findViewById(R.id.tv_live_focus_num);
        tv_live_focus = (TextView) itemView.findViewById(R.id.tv_live_focus);
        sign_recyclerview = (RecyclerView) itemView.findViewById(R.id.sign_recyclerview);
        // The horizontal layout manager is set once here, and setIconList only swaps adapters.
        LinearLayoutManager layoutManager = new LinearLayoutManager(sign_recyclerview.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sign_recyclerview.setLayoutManager(layoutManager);
    }


    public NewLiveHomeLiveHeaderHolder setLiveHeader(String url) {
        // The URL passes through Utils.compressOSSImageUrl before Glide loads it into the avatar
        // view.
        Glide.with(civ_live_header.getContext()).load(Utils.compressOSSImageUrl(url)).into(civ_live_header);
        return this;
    }

    public NewLiveHomeLiveHeaderHolder setLiveName(String liveName) {
        if (!TextUtils.isEmpty(liveName)) {
            // A name of 10 or more characters is cut to its first 9 plus "...". A 12-character
            // name shows 9 characters and "...", while a 9-character name is shown whole.
            if (liveName.length() >= 10) {
                liveName = liveName.substring(0, 9) + "...";
                tv_live_name.setText(liveName);
            } else {
                tv_live_name.setText(liveName);
            }
        }
        return this;
    }

    public NewLiveHomeLiveHeaderHolder setFocusNum(String focusNum) {
        if (!TextUtils.isEmpty(focusNum)) {
            // The count gets the "人关注" suffix, so "128" becomes "128人关注".
            tv_live_focus_num.setText(focusNum + "人关注");
        }
        return this;
    }

    public NewLiveHomeLiveHeaderHolder setIsFocus(boolean isHideFocus, boolean isFocus) {
        // isHideFocus takes priority over isFocus. The other branch never sets visibility, so a
        // button hidden here stays hidden on later calls.
        if (isHideFocus) {
            tv_live_focus.setVisibility(View.GONE);
        } else {
            if (isFocus) {
                // The followed state marks the button selected, removes its icon and shows "取消关注".
                tv_live_focus.setSelected(true);
                tv_live_focus.setCompoundDrawables(null, null, null, null);
                tv_live_focus.setText("取消关注");
            } else {
                tv_live_focus.setSelected(false);
                tv_live_focus.setText("关注");
                Drawable drawable = tv_live_focus.getContext()
                        .getResources()
                        .getDrawable(R.mipmap.icon_channel_home_attention_live);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are first set to its minimum size. Without them the icon would have empty bounds
                // and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_live_focus.setCompoundDrawables(drawable, null, null, null);
            }
        }
        return this;
    }


    public NewLiveHomeLiveHeaderHolder setIconList(List<IconModel> iconModels, Context context) {
        // A new adapter is built on every call, replacing the previous one.
        IconListAdapter adapter = new IconListAdapter(iconModels, context);
        sign_recyclerview.setAdapter(adapter);

        return this;
    }

    public NewLiveHomeLiveHeaderHolder setFocusClick(View.OnClickListener listener) {
        tv_live_focus.setOnClickListener(listener);
        return this;
    }

    /**
     * This hides the follower count label, not the follow button.
     */
    public void hideFocus() {
        if (tv_live_focus_num != null)
            ViewControlUtil.setViewVisStatus(tv_live_focus_num, View.GONE);
    }
}
