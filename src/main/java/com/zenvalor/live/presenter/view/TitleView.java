/*
 * Title callbacks: the available title list, a saved title, and saved edit text paired with its
 * title.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

import java.util.List;

public interface TitleView extends IBaseView {

    void getTitleListCallback(List<String> titleList);

    void onSaveTitleCallback(String title);

    void onSaveInfoCallback(String editText, String title);
}
