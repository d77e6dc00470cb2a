package com.zenvalor.live.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.LiveAbstractParams;
import com.zenvalor.live.presenter.view.ConfirmView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * Presenter of the topic summary screen (LiveAbstractActivity): saves the summary text with its
 * images through v1/topic/profile-save and resolves picked image URIs to file paths.
 */
public class LiveAbstractPresenter extends BasePresenter<ConfirmView> {

    private ITopicApis topicApis;

    public LiveAbstractPresenter() {
        topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * Sends the whole image list and the summary text of the topic in one request. Success reaches
     * the view as onConfirmSuccess; server errors show their own message, other failures a generic
     * one.
     */
    public void saveLiveAbstract(List<LiveAbstractInfo> profiles, String topicId, String remark) {
        LiveAbstractParams params = new LiveAbstractParams(profiles, topicId, remark);
        BaseParams<LiveAbstractParams> baseParams = new BaseParams<>(params);
        addSubscribe(topicApis.liveAbstract(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (mViewRef.get() != null) {
                            mViewRef.get().onConfirmSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mViewRef.get() == null) {
                            return;
                        }
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("LiveAbstractPresenter", String.valueOf(throwable.getMessage()));
                            mViewRef.get().showError("保存失败");
                        }
                    }
                }));
    }

    /**
     * Returns the MediaStore DATA column (the file path) of the first row the query gives, or null
     * when there is no cursor or no row.
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
