package com.zenvalor.live.widget;

import android.app.Activity;
import android.view.View;

/**
 * Share target picker of the web pages; the same window as ui.activity.web.sharewindow's.
 */
public class ShareSelectPopupWindow extends com.zenvalor.live.ui.activity.web.sharewindow.ShareSelectPopupWindow {

    public ShareSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
