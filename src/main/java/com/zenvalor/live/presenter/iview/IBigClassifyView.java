/*
 * Declares one method, getTag, on top of the IBaseView contract.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IBigClassifyView extends IBaseView{
    /**
     * 获取分类数据
     */
    void getTag();
}
