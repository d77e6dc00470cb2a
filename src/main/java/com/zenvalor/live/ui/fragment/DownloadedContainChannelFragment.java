/*
 * Builds a mixed list of finished downloads and deletes the rows the user selects. Channels that
 * still hold a finished topic come first, followed by finished topics that belong to no channel.
 * initData fills the shared mData from Realm queries, and update() runs it again when a
 * topic-state event with status 2 arrives. Deleting happens in three stages: stop the downloads
 * and playback of every affected topic, remove voice directories on an io thread, then delete
 * Realm records and adapter rows one topic at a time on the main thread. A final pass over the
 * selected channels runs once the stream completes.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.adapter.DownloadedContainChannelAdapter;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Items are typed as RealmObject because mData holds both DownloadChannelInfoRealmModel and
 * DownloadTopicRealmModel entries, in a plain List that initData fills by hand rather than a live
 * query.
 */
public class DownloadedContainChannelFragment extends DownloadFragment<RealmObject, List<RealmObject>> {


    public static DownloadedContainChannelFragment newInstance() {
        return new DownloadedContainChannelFragment();

    }

    /**
     * Every stored channel from the last initData, whether or not it has a finished topic.
     */
    private RealmResults<DownloadChannelInfoRealmModel> mChannel;

    @Override
    protected void initData() {
        Realm realm = MyApplication.getRealm();
        // Only the first call creates the list. Later calls clear and refill the same object, so
        // anything holding the mData reference sees the rebuilt content.
        if (mData == null) {
            mData = new ArrayList<RealmObject>();
        } else {
            mData.clear();
        }
        mChannel = realm.where(DownloadChannelInfoRealmModel.class)
                .findAll();
        // channels that still have at least one finished topic
        for (DownloadChannelInfoRealmModel channelInfoRealmModel : mChannel) {
            // One query per channel, matching topics through the channel.channelId link. A channel
            // whose topics are all unfinished gets an empty result and is left out of the list.
            RealmResults<DownloadTopicRealmModel> topic = realm.where(DownloadTopicRealmModel.class)
                    .equalTo("channel.channelId", channelInfoRealmModel.getChannelId())
                    .equalTo("downloadStatue", 2)
                    .findAll();
            if (topic != null && topic.size() > 0) {
                mData.add(channelInfoRealmModel);
            }
        }
        // finished topics that belong to no channel, newest first
        OrderedRealmCollection<DownloadTopicRealmModel> validAudioType = realm.where(DownloadTopicRealmModel.class)
                .equalTo("downloadStatue", 2)
                .findAll();
        // sort returns a new ordered collection, so validAudioType keeps its stored order and only
        // finalAudio is newest first.
        OrderedRealmCollection<DownloadTopicRealmModel> finalAudio = validAudioType.sort("time", Sort.DESCENDING);
        for (DownloadTopicRealmModel model : finalAudio) {
            // Topics with a channel are skipped here because they are reached through their
            // channel row. For example, channel A with two finished topics, channel B with none,
            // and loose topics t1 (time 5) and t2 (time 9) give [A, t2, t1].
            if (model.getChannel() == null) {
                mData.add(model);
            }
        }
    }

    @Override
    public void setupView(Bundle savedInstanceState, View rootView) {
        super.setupView(savedInstanceState, rootView);
        // mEmptyView comes from the base class and is shown with this text when the list has no
        // rows.
        TextView textView = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        textView.setText("暂无已下载内容");
    }


    @Override
    protected void createAdapter() {
        // The raw List casts drop the RealmObject element type so the mixed lists can be handed to
        // the adapter.
        mAdapter = new DownloadedContainChannelAdapter((List) mData, (List) mIsCheckList, iNotifyDataChange, activity);
    }

    @Override
    protected void deleteDownload() {
        // The selection can hold both channel rows and loose topic rows.
        List<RealmObject> realmModels = mIsCheckList;
        List<DownloadTopicRealmModel> deletes = new ArrayList<>();
        final Realm realm = MyApplication.getRealm();
        for (RealmObject realmModel : realmModels) {
            if (realmModel instanceof DownloadTopicRealmModel) {
                DownloadTopicRealmModel topic = (DownloadTopicRealmModel) realmModel;
                deletes.add(topic);
            } else if (realmModel instanceof DownloadChannelInfoRealmModel) {
                DownloadChannelInfoRealmModel channel = (DownloadChannelInfoRealmModel) realmModel;
                // A selected channel expands to all of its stored topics, whatever their status,
                // so unfinished topics in that channel are deleted with it.
                deletes.addAll(realm.where(DownloadTopicRealmModel.class)
                        .equalTo("channel.channelId", channel.getChannelId())
                        .findAll().sort("time", Sort.DESCENDING));
            }
        }
        // Before any file or record is removed, a topic with status 1 has its download stopped.
        // Playback is stopped when the current play model matches the topic. The
        // getCurrentPlaySong null check comes before getCurrentPlayModel is read.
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
        final List<DownloadTopicRealmModel> downloadTopicRealmModels = new ArrayList<>();
        final List<DownloadTopicRealmModel> removeTopics = new ArrayList<>();
        downloadTopicRealmModels.addAll(deletes);
        // The dialog stays up until onCompleted or onError hides it.
        activity.showLoadingDialog("正在删除");
        // In RxJava the subscribeOn nearest the source decides, so emission and the first map run
        // on the main thread. observeOn(io) moves only the file deletion to an io thread, and the
        // subscriber's Realm writes come back to the main thread.
        Observable
                .from(downloadTopicRealmModels)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DownloadTopicRealmModel, Object[]>() {
                    @Override
                    public Object[] call(DownloadTopicRealmModel downloadTopicRealmModel) {
                        // The directory path is read while still on the main thread. The io step
                        // then needs only the String, and the Realm object is carried through
                        // untouched to onNext.
                        Object[] o = new Object[2];
                        o[0] = downloadTopicRealmModel.getVoiceDirectory();
                        o[1] = downloadTopicRealmModel;
                        LogUtil.e("rxonCall1-----" + downloadTopicRealmModel.getTopicId());
                        return o;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Object[], DownloadTopicRealmModel>() {
            @Override
            public DownloadTopicRealmModel call(Object[] objects) {
                // A failed file deletion is printed and swallowed, so the topic still reaches
                // onNext and its records are removed even if files remain.
                try {
                    LogUtil.e("rxonCall2-----");
                    FileUtil.delete((String) objects[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return (DownloadTopicRealmModel) objects[1];
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadTopicRealmModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("rxonCompleted-----");
                        activity.hideLoadingDialog();
                        // Runs after every topic has passed through onNext. Channels already
                        // deleted from Realm there are no longer valid and are skipped. Any
                        // selected channel still stored loses its row here and is deleted once no
                        // topic references it.
                        Iterator<RealmObject> iterator = mIsCheckList.iterator();
                        while (iterator.hasNext()) {
                            RealmObject model = iterator.next();
                            if (model instanceof DownloadChannelInfoRealmModel && model.isValid()) {
                                DownloadChannelInfoRealmModel info = (DownloadChannelInfoRealmModel) model;
                                RealmResults<DownloadTopicRealmModel> topic = realm.where(DownloadTopicRealmModel.class)
                                        .equalTo("channel.channelId", info.getChannelId())
                                        .findAll();
                                Iterator<RealmObject> iterator1 = mData.iterator();
                                while (iterator1.hasNext()) {
                                    RealmObject temp = iterator1.next();
                                    if (temp instanceof DownloadChannelInfoRealmModel) {
                                        DownloadChannelInfoRealmModel downloadChannelInfoRealmModel = (DownloadChannelInfoRealmModel) temp;
                                        if (TextUtils.equals(downloadChannelInfoRealmModel.getChannelId(), info.getChannelId())) {
                                            // The break right after remove keeps the iterator from
                                            // advancing over a list it no longer matches.
                                            mData.remove(temp);
                                            break;
                                        }
                                    }
                                }
                                // The channel record is deleted only when the query finds no topic
                                // linked to it, in its own transaction that is cancelled if the
                                // delete throws.
                                if (topic == null
                                        || topic.size() == 0) {
                                    try {
                                        realm.beginTransaction();
                                        info.deleteFromRealm();
                                        realm.commitTransaction();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        realm.cancelTransaction();

                                    }

                                }
                            }
                        }

                        ToastUtil.shortShow("删除成功");
                        cancelDelete();
                        updateOperateView();
                        // The selection is cleared only after the pass above, which still reads
                        // it.
                        mIsCheckList.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream, so topics not yet handled keep their records.
                        // The same cleanup as onCompleted runs, and the loading dialog is closed.
                        LogUtil.e("rxonError-----" + e.getMessage());
                        e.printStackTrace();
                        ToastUtil.shortShow(e.getMessage());
                        cancelDelete();
                        updateOperateView();
                        mIsCheckList.clear();
                        activity.hideLoadingDialog();
                    }

                    @Override
                    public void onNext(DownloadTopicRealmModel downloadTopicRealmModel) {
                        try {
                            LogUtil.e("rxonNext-----" + downloadTopicRealmModel.getTopicId());
                            // The position must be taken before deletion. It is -1 for a topic
                            // shown only through its channel row; that row's position is taken
                            // below when the row is removed.
                            int pos = mData.indexOf(downloadTopicRealmModel);
                            try {
                                // The attached audio record or voice list is deleted before the
                                // topic itself, because a Realm object cannot be read once it is
                                // deleted. The topic is removed last, on the line before the
                                // commit.
                                mRealm.beginTransaction();
                                if (downloadTopicRealmModel.isAudioType()) {
                                    downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().deleteFromRealm();
                                } else {
                                    downloadTopicRealmModel.getVoiceList().deleteAllFromRealm();
                                }

                                if (downloadTopicRealmModel.getChannel() == null) {
                                    // A loose topic has its own row, so pos already points at it.
                                    mData.remove(downloadTopicRealmModel);
                                } else {
                                    // the channel goes too unless the next topic belongs to the same channel
                                    int currentIndex = removeTopics.indexOf(downloadTopicRealmModel);
                                    boolean delete;
                                    if (currentIndex + 1 < removeTopics.size()) {
                                        DownloadTopicRealmModel nextTopic = removeTopics.get(currentIndex + 1);
                                        delete = nextTopic.getChannel() == null
                                                || !TextUtils.equals(nextTopic.getChannel().getChannelId(), downloadTopicRealmModel.getChannel().getChannelId());
                                    } else {
                                        delete = true;
                                    }

                                    if (delete) {
                                        Iterator<RealmObject> iterator = mData.iterator();
                                        while (iterator.hasNext()) {
                                            RealmObject temp = iterator.next();
                                            if (temp instanceof DownloadChannelInfoRealmModel) {
                                                DownloadChannelInfoRealmModel downloadChannelInfoRealmModel = (DownloadChannelInfoRealmModel) temp;
                                                if (TextUtils.equals(downloadChannelInfoRealmModel.getChannelId(), downloadTopicRealmModel.getChannel().getChannelId())) {
                                                    // pos is replaced by the channel row's position so
                                                    // that notifyItemRemoved targets the row actually
                                                    // removed from mData.
                                                    pos = mData.indexOf(temp);
                                                    mData.remove(temp);
                                                    break;
                                                }
                                            }
                                        }
                                        // The channel record goes in the same transaction as the
                                        // topic, so a cancel rolls both back together.
                                        downloadTopicRealmModel.getChannel().deleteFromRealm();
                                    }
                                }
                                downloadTopicRealmModel.deleteFromRealm();
                                mRealm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mRealm.cancelTransaction();
                            }
                            // No item notification is sent for topics that had no row of their
                            // own, unless their channel row was removed above.
                            if (pos >= 0) {
                                // updateCount runs only when a row was removed.
                                mAdapter.notifyItemRemoved(pos);
                                updateCount();
                            }
                            removeTopics.remove(downloadTopicRealmModel);

                        } catch (Exception e) {
                            // Catching here keeps an exception for one topic from ending the
                            // stream, so later topics are still processed.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startNewTopic(DownloadTopicState downloadTopicState) {
        // Only status-2 events rebuild the list.
        if (downloadTopicState.getStatus() == 2) {
            update();
            ((DownloadedContainChannelAdapter) mAdapter).updateChannelSize(downloadTopicState);
        }
    }

    public void update() {
        // The list is rebuilt from scratch, so any position may shift and only a full
        // notifyDataSetChanged is reported.
        initData();
        mAdapter.notifyDataSetChanged();
        updateCount();
        updateOperateView();
    }
}
