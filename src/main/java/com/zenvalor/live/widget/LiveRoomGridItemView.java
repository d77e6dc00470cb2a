/*
 * Holds the data for one live-room grid cell (icon URL, title, a new flag and an arbitrary tag),
 * filled through setters, and inflates a cell view from it in createLiveRoomGridItemView. Each
 * call inflates a new view with no parent, so the caller must add it to a container. The stored
 * tag is copied onto the returned view, so whoever reads that view's tag gets this item's tag
 * object.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

/**
 * 功能描述:直播间GridView Item 控件
 */

public class LiveRoomGridItemView {

    private Object mTag;

    private String mIconUrl;//头像地址
    private String mTitle;//标题
    private String mIsNew;//是否为new标签 Y为new

    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    public LiveRoomGridItemView(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public ViewGroup createLiveRoomGridItemView() {
        ViewGroup viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.item_live_room_grid_main_mid, null);
        SimpleDraweeView iconView = (SimpleDraweeView) viewGroup.findViewById(R.id.sv_icon);
        TextView titleView = (TextView) viewGroup.findViewById(R.id.tv_title);
        TextView isNewView = (TextView) viewGroup.findViewById(R.id.tv_new_mark);


        String isNew = getIsNew();

        // The new mark is shown only when the flag is exactly "Y"; null, blank or any other value
        // hides it.
        if (!StringUtils.isBlank(isNew)) {
            if ("Y".equals(isNew)) {
                isNewView.setVisibility(View.VISIBLE);
            } else {
                isNewView.setVisibility(View.GONE);
            }
        } else {
            isNewView.setVisibility(View.GONE);
        }

        // getIconUrl turns a blank URL into "", so Uri.parse is never handed null.
        iconView.setImageURI(Uri.parse(getIconUrl()));
        titleView.setText(getTitle());
        viewGroup.setTag(getTag());

        return viewGroup;
    }

    public String getTitle() {
        // Blank titles become the empty string, so setText gets no null.
        return StringUtils.isBlank(mTitle) ? "" : mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getIconUrl() {
        return StringUtils.isBlank(mIconUrl) ? "" : mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public String getIsNew() {
        return mIsNew;
    }

    public void setIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

}
