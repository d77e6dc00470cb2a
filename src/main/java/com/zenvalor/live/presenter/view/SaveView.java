/*
 * Single callback reporting a save, passing back the saved key.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface SaveView extends IBaseView {

    void saveSuccessCallback(String key);
}
