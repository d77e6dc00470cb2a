/*
 * A popup that shows the album list view from its own layout, full width and as tall as its
 * content by default. It has a transparent background, the system dialog animation, focus, and
 * outside-touch handling.
 */
package me.iwf.photopicker.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PopupDirectoryListAdapter;

public class AlbumListPopWindow extends PopupWindow {

    private Context mContext;
    private View mRootView;
    private ListView albumListView;
    private PopupDirectoryListAdapter listAdapter;

    public AlbumListPopWindow(Context mContext) {
        this(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public AlbumListPopWindow(Context mContext, int width, int height) {
        this.mContext = mContext;
        setWidth(width);
        setHeight(height);

        // An alpha of zero gives a fully transparent background drawable, so the window has a
        // background while only the layout's own look shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setFocusable(true);//设置获取焦点
        setOutsideTouchable(true);//设置外部可触摸
        initView(mContext);
    }

    private void initView(Context mContext) {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.album_pop_main, null);
        // The list is found inside the inflated root, so this depends on lv_album_pop existing in
        // album_pop_main.
        albumListView = (ListView) mRootView.findViewById(R.id.lv_album_pop);
        super.setContentView(mRootView);


    }



}
