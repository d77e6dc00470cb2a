/*
 * Adds a single delete action to the sheet at construction and keeps that action's view, so a
 * click listener can be attached to it later.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Action sheet with a single "删除" action.
 */
public class OperaDialog extends ActionSheetDialog {

    private final TextView mDeleteView;

    public OperaDialog(Context context) {
        super(context);
        mDeleteView = addAction("删除", null);
    }

    public void setDeletOnclickListener(View.OnClickListener listener) {
        mDeleteView.setOnClickListener(listener);
    }
}
