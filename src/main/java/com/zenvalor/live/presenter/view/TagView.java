/*
 * Declares only getTag, a callback with no arguments and no result.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface TagView extends IBaseView {

    void getTag();


}
