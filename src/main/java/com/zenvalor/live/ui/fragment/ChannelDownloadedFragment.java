/*
 * Lists the downloaded topics of one channel, passed in by id. Only topics whose downloadStatue is
 * 2 are included. When a deletion leaves the channel with no topics, its
 * DownloadChannelInfoRealmModel record is also removed from Realm.
 */
package com.zenvalor.live.ui.fragment;

import android.os.Bundle;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;

import io.realm.Realm;

public class ChannelDownloadedFragment extends DownloadedFragment {

    private String channelId;

    public static ChannelDownloadedFragment newInstance(String channelId) {
        ChannelDownloadedFragment channelDownloadedFragment = new ChannelDownloadedFragment();
        Bundle bundle = new Bundle();
        // Stored under "channelId", the same key initData reads back.
        bundle.putString("channelId", channelId);
        channelDownloadedFragment.setArguments(bundle);
        return channelDownloadedFragment;
    }

    @Override
    protected void deleteCompleted() {
        super.deleteCompleted();
        // The channel record is deleted only once the base deletion has left no topics for this
        // channel.
        if (mData == null || mData.size() == 0) {
            Realm realm = MyApplication.getRealm();
            try {
                // The lookup and delete run inside one transaction. On any exception the
                // transaction is cancelled, so the Realm is not left open in a transaction.
                realm.beginTransaction();
                DownloadChannelInfoRealmModel info = realm.where(DownloadChannelInfoRealmModel.class).equalTo("channelId", channelId).findFirst();
                if (info != null) {
                    info.deleteFromRealm();
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }
        }
    }

    @Override
    protected void initData() {
        channelId = getArguments().getString("channelId");
        // Relies on mRealm, which the base class sets in onCreate before the view is set up.
        mData = mRealm.where(DownloadTopicRealmModel.class).equalTo("channel.channelId", channelId).equalTo("downloadStatue", 2).findAll();
    }
}
