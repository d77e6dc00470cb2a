/*
 * Declares callbacks returning a saved name and introduction, a saved title, and a list of title
 * strings.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

import java.util.List;

public interface IEditAccountInfoView extends IBaseView {
    void onSaveInfoCallback(String userName, String userIntroduce);
    void onSaveTitleCallback(String title);
    void getTitleListCallback(List<String> titleListModel);
}
