/*
 * Declares a refresh-state setter and access to the view's RecyclerView.Adapter, which is declared
 * raw-typed.
 */
package com.zenvalor.live.presenter.iview;

import android.support.v7.widget.RecyclerView;

import com.zenvalor.live.base.IBaseView;

public interface IFindFragmentView extends IBaseView{
    void setRefresh(boolean isRefresh);
    RecyclerView.Adapter getAdapter();
}
