/*
 * Lists every topic not yet in status 2, newest first, with buttons to start or pause all
 * downloads and to delete selected topics. A RealmChangeListener on the query result refreshes the
 * adapter and chooses which of the two buttons to show, by comparing the list size with the
 * manager's downloading count. It is attached in initData and must be detached in onDestroyView.
 * Deletion follows the same three stages as the downloaded lists: stop the download or playback,
 * delete files on io, then delete records and rows on the main thread.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.adapter.DownloadingAdapter;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadingFragment extends DownloadFragment<DownloadTopicRealmModel, RealmResults<DownloadTopicRealmModel>> {

    /**
     * Filled in by DownloadingFragment_ViewBinding.
     */
    @BindView(R.id.pauseAll)
    TextView pauseAll;

    public static Fragment newInstance() {
        return new DownloadingFragment();
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        super.setupView(savedInstanceState, rootView);
        // Both buttons route to onClick, which tells them apart by view id.
        mTvDownloadAll.setOnClickListener(this);
        pauseAll.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty text is set after super.onViewCreated, once mEmptyView is available.
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        textView.setText("暂无下载中内容");
    }

    private RealmChangeListener<RealmResults<DownloadTopicRealmModel>> realmChangeListener = new RealmChangeListener<RealmResults<DownloadTopicRealmModel>>() {
        @Override
        public void onChange(RealmResults<DownloadTopicRealmModel> element) {
            // The null check covers a change that arrives while no adapter exists yet.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                updateCheckAllView();
            }

        }
    };

    @Override
    protected void initData() {
        // Status 2 topics are left out. sort returns a newly sorted result, and the listener is
        // attached to that sorted result.
        mData = mRealm.where(DownloadTopicRealmModel.class)
                .notEqualTo("downloadStatue", 2)
                .findAll().sort("time", Sort.DESCENDING);
        // The listener keeps a reference to this fragment, which is why onDestroyView detaches it.
        mData.addChangeListener(realmChangeListener);
        updateCheckAllView();
    }

    private void updateCheckAllView() {
        // "pause all" is offered only while every listed topic is downloading
        if (mData.size() == DownloadVoiceManager.getInstance().getDownloading().size()) {
            mTvDownloadAll.setVisibility(View.GONE);
            pauseAll.setVisibility(View.VISIBLE);
        } else {
            mTvDownloadAll.setVisibility(View.VISIBLE);
            pauseAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DownloadingAdapter(mData, mIsCheckList, iNotifyDataChange, activity);
    }

    @Override
    protected void deleteDownload() {
        // As in the other lists, the selection itself is walked first to stop downloads and
        // playback.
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
        // onNext removes topics from mIsCheckList during the stream, so emission runs over this
        // copy.
        downloadTopicRealmModels.addAll(deletes);
        activity.showLoadingDialog("正在删除");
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
                // An exception here goes to onError and ends the stream.
                FileUtil.delete((String) objects[0]);
                return (DownloadTopicRealmModel) objects[1];
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadTopicRealmModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("rxonCompleted-----");
                        ToastUtil.shortShow("删除成功");
                        cancelDelete();
                        updateOperateView();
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
                        // Taken before the record, and with it the row, is deleted.
                        int pos = mData.indexOf(downloadTopicRealmModel);
                        try {
                            mRealm.beginTransaction();
                            if (downloadTopicRealmModel.isAudioType()) {
                                downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().deleteFromRealm();
                            } else {
                                downloadTopicRealmModel.getVoiceList().deleteAllFromRealm();
                            }
                            mIsCheckList.remove(downloadTopicRealmModel);
                            ((OrderedRealmCollection) mData).deleteFromRealm(pos);
                            mRealm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRealm.cancelTransaction();
                        }
                        mAdapter.notifyItemRemoved(pos);
                        updateCount();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.downloadAll) {
            // Downloads start only when a network connection is reported.
            if (!NetWorkUtil.isNetworkConnected()) {
                ToastUtil.shortShow("网络连接失败");
            } else {
                DownloadVoiceService.startDownloadTopicVoice(getContext(), mData, mRealm);
                // The buttons switch at once rather than waiting for the change listener to
                // recompute them.
                mTvDownloadAll.setVisibility(View.GONE);
                pauseAll.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.pauseAll) {
            mTvDownloadAll.setVisibility(View.VISIBLE);
            pauseAll.setVisibility(View.GONE);
            // Downloads are stopped before the rows are refreshed, so the refreshed rows are drawn
            // after the stop.
            DownloadVoiceService.stopAllDownload();
            mAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startNewTopic(DownloadTopicState downloadTopicState) {
        // Unlike the downloaded lists, every status triggers a refresh here.
        mAdapter.notifyDataSetChanged();
        updateCount();
        updateOperateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops Realm changes from touching views that have already been destroyed.
        mData.removeChangeListener(realmChangeListener);
    }
}
