/*
 * Minimal refreshable view: signals success and exposes an ISuperRefreshView typed to
 * RecyclerView.Adapter.
 */
package com.zenvalor.live.presenter.view;

import android.support.v7.widget.RecyclerView;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

public interface RefreshView extends IBaseView {

    void showSuccess();

    ISuperRefreshView<RecyclerView.Adapter> getRefreshView();

}
