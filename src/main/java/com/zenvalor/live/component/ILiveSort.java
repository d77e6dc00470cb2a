/*
 * Callback for sort labels: OnClick reports a tapped label view, and setSelectView reports a label
 * that starts out selected.
 */
package com.zenvalor.live.component;

import android.view.View;

public interface ILiveSort {
    void OnClick(View view);
    void setSelectView(View view);
}
