/*
 * Recommendation callbacks: init failure, GuessYouLikeModel delivery, success, and an isHideAll
 * flag passed to onSetHasMore.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.GuessYouLikeModel;

public interface GuessLikeView extends IBaseView{

    /**
     * Init fail
     */
    void onInitFailure();

    void onShowGuess(GuessYouLikeModel guessYouLikeModel);

    void onSuccess();

    void onSetHasMore(boolean isHideAll);
}
