/*
 * Backs a TitleView screen with three server requests and one local file lookup. loadTitleList,
 * saveAccountInfo and saveTitle each follow the same path: wrap a payload in BaseParams, call a
 * Retrofit interface, pass the result through RxUtil.handleResult, register the subscription with
 * addSubscribe, and report to the view through mViewRef.get(). The two save methods do not use the
 * server reply and hand back the caller's own arguments. getPathFromUri is separate from this
 * flow. It reads a MediaStore DATA path for a content Uri and uses no presenter state.
 */
package com.zenvalor.live.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.topicsetting.TitleListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IEditInfoApis;
import com.zenvalor.live.net.apiservice.ITopicMemberApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.EditAccountInfoParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.UpdateTitleParams;
import com.zenvalor.live.presenter.view.TitleView;
import com.zenvalor.live.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class EditAccountInfoPresenter extends BasePresenter<TitleView> {

    /**
     * Both API interfaces are created once, in the constructor, from the shared BaseRetrofitClient
     * instance, and every request reuses them.
     */
    IEditInfoApis editInfoApis;
    ITopicMemberApis topicMemberApis;
    List<String> titles = new ArrayList<>();

    public EditAccountInfoPresenter() {
        editInfoApis = BaseRetrofitClient.getInstance().create(IEditInfoApis.class);
        topicMemberApis = BaseRetrofitClient.getInstance().create(ITopicMemberApis.class);
    }

    /**
     * Sends an empty NoDataParams payload. On success the view gets only
     * titleListModel.getTitles(), not the whole model.
     */
    public void loadTitleList() {
        NoDataParams noDataParams = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(noDataParams);
        addSubscribe(topicMemberApis.getTitleList(baseParams)
                .compose(RxUtil.<TitleListModel>handleResult())
                .subscribe(new rx.functions.Action1<TitleListModel>() {
                    @Override
                    public void call(TitleListModel titleListModel) {
                        mViewRef.get().getTitleListCallback(titleListModel.getTitles());
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages go straight to the view. Any other failure passes
                        // its message to Logger.e and shows the error with null, so raw
                        // exception text is never displayed.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );
    }

    /**
     * The argument order differs from EditAccountInfoParams, which takes (nickname, introduction),
     * so swapping either call would store each value in the other field.
     */
    public void saveAccountInfo(final String introduction, final String nickname) {

        EditAccountInfoParams params = new EditAccountInfoParams(nickname, introduction);
        BaseParams<EditAccountInfoParams> baseParams = new BaseParams<>(params);

        // handleResult has no type witness here, so the success value is a plain Object that the
        // handler ignores.
        addSubscribe(editInfoApis.updateUserInfo(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The view gets the values that were sent, so it can update its fields
                        // without another fetch.
                        mViewRef.get().onSaveInfoCallback(nickname, introduction);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );

    }

    /**
     * Queries only the MediaStore.Images.Media.DATA column with the caller's selection and args
     * and no sort order. It returns null when the resolver gives no cursor or the cursor has no
     * rows, and otherwise returns the first row's value. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider lacks that column.
     */
    public String getPathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] column = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, column, selection, selectionArgs,
                    null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
                return cursor.getString(columnIndex);
            }
        } finally {
            // The finally block also runs for the early returns inside try, so the cursor is
            // closed on every path. The string is read before the close, so it is still valid.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * UpdateTitleParams takes (topicId, small, big), which is the reverse of this method's
     * big/small order. A mix-up would swap the two titles.
     */
    public void saveTitle(final String topicId, String big, String small) {

        UpdateTitleParams updateTitleParams = new UpdateTitleParams(topicId, small, big);

        BaseParams<UpdateTitleParams> baseParams = new BaseParams<>(updateTitleParams);

        addSubscribe(topicMemberApis.setTopicTitle(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // On success the view gets only the topicId.
                        mViewRef.get().onSaveTitleCallback(topicId);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );

    }
}
