/*
 * Lists the topics returned by DownloadVoiceManager.getSuccess() and deletes the selected ones.
 * Deletion stops each topic's download or playback, removes its voice directory on an io thread,
 * then on the main thread deletes its Realm records one at a time and tells the adapter which
 * position went. mData is a RealmResults that Realm keeps current, so a status-2 topic-state event
 * only refreshes the views and counts instead of running a new query.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.adapter.DownloadedAdapter;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadedFragment extends DownloadFragment<DownloadTopicRealmModel, RealmResults<DownloadTopicRealmModel>> {

    public static Fragment newInstance() {
        return new DownloadedFragment();
    }

    @Override
    protected void initData() {
        // The manager's result is used directly as mData, with no copy.
        mData = DownloadVoiceManager.getInstance().getSuccess();
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        super.setupView(savedInstanceState, rootView);
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        textView.setText("暂无已下载内容");
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DownloadedAdapter(mData, mIsCheckList, iNotifyDataChange, activity);
    }

    @Override
    protected void deleteDownload() {
        // deletes is the selection list itself, not a copy.
        List<DownloadTopicRealmModel> deletes = mIsCheckList;
        for (DownloadTopicRealmModel model : deletes) {
            if (model.getDownloadStatue() == 1) {
                DownloadVoiceService.stopDownloadTopic(model);
            }
            if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                if (MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(model.getTopicId())) {
                    MinimalModeManager.getInstance().stop();
                }
            }
        }
        List<DownloadTopicRealmModel> downloadTopicRealmModels = new ArrayList<>();
        // The stream emits from this copy because onNext removes each topic from mIsCheckList
        // while emission is still going on.
        downloadTopicRealmModels.addAll(deletes);
        activity.showLoadingDialog("正在删除");
        // The threading matches the channel fragment: the first map runs on the main thread, file
        // deletion on io, and the subscriber back on the main thread.
        Observable
                .from(downloadTopicRealmModels)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DownloadTopicRealmModel, Object[]>() {
                    @Override
                    public Object[] call(DownloadTopicRealmModel downloadTopicRealmModel) {
                        Object[] o = new Object[2];
                        o[0] = downloadTopicRealmModel.getVoiceDirectory();
                        o[1] = downloadTopicRealmModel;
                        LogUtil.e("rxonCall1-----" + downloadTopicRealmModel.getTopicId());
                        return o;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Object[], DownloadTopicRealmModel>() {
            @Override
            public DownloadTopicRealmModel call(Object[] objects) {

                LogUtil.e("rxonCall2-----");
                // There is no try here, so a failing delete goes to onError and ends the stream,
                // and the topics that follow keep their records.
                FileUtil.delete((String) objects[0]);
                return (DownloadTopicRealmModel) objects[1];
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadTopicRealmModel>() {
                    @Override
                    public void onCompleted() {
                        deleteCompleted();
                        activity.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("rxonError-----" + e.getMessage());
                        e.printStackTrace();
                        ToastUtil.shortShow(e.getMessage());
                        activity.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(DownloadTopicRealmModel downloadTopicRealmModel) {
                        LogUtil.e("rxonNext-----" + downloadTopicRealmModel.getTopicId());
                        // The position is read while the row still exists.
                        int pos = mData.indexOf(downloadTopicRealmModel);
                        try {
                            mRealm.beginTransaction();
                            if (downloadTopicRealmModel.isAudioType()) {
                                downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().deleteFromRealm();
                            } else {
                                downloadTopicRealmModel.getVoiceList().deleteAllFromRealm();
                            }
                            // The topic leaves the selection in the same step as its record, so
                            // the selection shrinks as rows disappear.
                            mIsCheckList.remove(downloadTopicRealmModel);
                            ((OrderedRealmCollection) mData).deleteFromRealm(pos);
                            mRealm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRealm.cancelTransaction();
                        }
                        // Each topic that reaches onNext produces exactly one notifyItemRemoved.
                        mAdapter.notifyItemRemoved(pos);
                        updateCount();

                    }
                });
    }


    /**
     * Called from onCompleted after the last topic has been handled, before the loading dialog is
     * hidden.
     */
    protected void deleteCompleted() {
        LogUtil.e("rxonCompleted-----");
        ToastUtil.shortShow("删除成功");
        cancelDelete();
        updateOperateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startNewTopic(DownloadTopicState downloadTopicState) {
        // Events with any other status are ignored here.
        if (downloadTopicState.getStatus() == 2) {
            mAdapter.notifyDataSetChanged();
            updateCount();
            updateOperateView();
        }
    }
}
