/*
 * Declares the callbacks an about screen implements: one to show the version name, and one to show
 * a version state paired with its VersionModel.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.version.VersionModel;

public interface IAboutView extends IBaseView {
    /**
     * 显示版本
     */
    void showVersionName(String versionName);

    /**
     * 显示版本状态
     * @param versionModel
     * @param state
     */
    void showVersionState(VersionModel versionModel, String state);
}
