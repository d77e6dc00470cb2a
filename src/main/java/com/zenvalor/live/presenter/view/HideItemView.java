/*
 * Callbacks for a list whose items can be hidden: init result, data, more flag, empty state, hide
 * outcome.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.GuessYouLikeModel;

public interface HideItemView extends IBaseView{

    /**
     * Init success
     */
    void onInitSuccess();

    void onShowGuess(GuessYouLikeModel data);

    void onInitFail();

    void setHasMore(boolean isHideAll);

    void setEmptyShow();

    /**
     * Receives the list position of the hidden item.
     */
    void hideItemSuccess(int mPosition);

    void hideItemFailure();
}
