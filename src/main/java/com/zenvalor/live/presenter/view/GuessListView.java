/*
 * Recommendation list callbacks: data delivery, load success carrying isHideAll, load failure, and
 * removal success.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.GuessYouLikeModel;

public interface GuessListView extends IBaseView{

    void onShowGuess(GuessYouLikeModel guessYouLikeModel);

    void onLoadSuccess(boolean isHideAll);

    void onLoadFailure();

    void onRemoveSuccess();
}
