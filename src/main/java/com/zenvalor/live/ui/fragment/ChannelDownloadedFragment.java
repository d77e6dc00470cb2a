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
        bundle.putString("channelId", channelId);
        channelDownloadedFragment.setArguments(bundle);
        return channelDownloadedFragment;
    }

    /**
     * After topics are deleted, the channel record is removed once it has no downloaded topics
     * left.
     */
    @Override
    protected void deleteCompleted() {
        super.deleteCompleted();
        // mData is the live query built in initData, so it already reflects the deletion.
        if (mData == null || mData.size() == 0) {
            Realm realm = MyApplication.getRealm();
            try {
                realm.b();
                DownloadChannelInfoRealmModel info = realm.b(DownloadChannelInfoRealmModel.class).a("channelId", channelId).b();
                if (info != null) {
                    info.deleteFromRealm();
                }
                realm.c();
            } catch (Exception e) {
                e.printStackTrace();
                realm.d();
            }
        }
    }

    @Override
    protected void initData() {
        channelId = getArguments().getString("channelId");
        // Lists topics of this channel whose downloadStatue equals 2.
        mData = mRealm.b(DownloadTopicRealmModel.class).a("channel.channelId", channelId).a("downloadStatue", 2).a();
    }
}
