/*
 * Shows the version name, and the version state with its share image URL.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.version.VersionModel;

public interface VersionView extends IBaseView {

    void showVersionName(String versionName);

    void showVersionState(VersionModel model, String shareImageUrl);

}
