/*
 * Subscriber that turns a fetched voice list into a queued topic download. On success it saves the
 * voices and the topic's download record to the fragment's Realm in one transaction. It then
 * starts DownloadVoiceService and publishes the record as the only entry of the download channel.
 * On failure it sets the fragment's download status to 1 and shows the ApiException message. For
 * any other error it shows a network toast and sends an error report instead.
 */
package com.zenvalor.live.ui.fragment.topic;

import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

class NewTopicDetailFragment$7 extends ResultSubscriber<RealmList<DownloadVoiceRealmModel>>
{

  final NewTopicDetailFragment fragment;

  NewTopicDetailFragment$7(NewTopicDetailFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onFailure(Throwable e)
  {
    super.onFailure(e);
    fragment.setDownloadStatus(1);
    if ((e instanceof ApiException))
      ToastUtil.shortShow(((ApiException)e).getMessage());
    else {
      ToastUtil.shortShow("下载失败，请检查网络");
      Utils.sendReport((Exception)e);
    }
  }

  @Override
  public void onSuccess(RealmList<DownloadVoiceRealmModel> voiceList) {
    List newVoiceList = null;
    DownloadTopicRealmModel downloadTopicRealmModel = null;
    try {
      fragment.realm.beginTransaction();
      // copyToRealmOrUpdate inserts or overwrites each voice by primary key. The topic record
      // links to the returned managed copies, not to the input list.
      newVoiceList = fragment.realm.copyToRealmOrUpdate((Iterable) voiceList);
      downloadTopicRealmModel = (DownloadTopicRealmModel)fragment.realm.where(DownloadTopicRealmModel.class).equalTo("topicId", fragment.mTopicId).findFirst();
      // On the first download of this topic, the record is created with mTopicId as its primary
      // key value.
      if(downloadTopicRealmModel == null) {
        downloadTopicRealmModel = fragment.realm.createObject(DownloadTopicRealmModel.class, fragment.mTopicId);
      }

      downloadTopicRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
      // Clearing the links and zeroing the download count makes a repeated download start over
      // rather than add to the old voice list.
      downloadTopicRealmModel.getVoiceList().clear();
      downloadTopicRealmModel.setDownloadNum(0);
      downloadTopicRealmModel.getVoiceList().addAll(newVoiceList);
      downloadTopicRealmModel.setVoiceNum(voiceList.size());
      downloadTopicRealmModel.setLiveId(fragment.mLiveId);
      downloadTopicRealmModel.setTime(System.currentTimeMillis());
      downloadTopicRealmModel.setImgUrl(fragment.mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl());
      downloadTopicRealmModel.setName(fragment.mTopicDetailInitBean.getLiveTopicView().getTopic());
      downloadTopicRealmModel.setVoiceDirectory(Utils.getVoiceDirectory(fragment.mTopicId));
      fragment.realm.commitTransaction();
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception in the block rolls the whole transaction back, so the record is never
      // half-written. The exception then goes to onFailure, where anything other than an
      // ApiException takes the network-toast branch.
      fragment.realm.cancelTransaction();
      onFailure(e);
      return;
    }
    // Reached only when the block above completed, so downloadTopicRealmModel is fully set.
    ToastUtil.shortShow("已加入下载队列");
    DownloadVoiceService.startDownloadTopicVoice(fragment.getActivity(), downloadTopicRealmModel, fragment.realm);
    ArrayList<DownloadTopicRealmModel> donwloadTopicChannel = new ArrayList<>();
    donwloadTopicChannel.add(downloadTopicRealmModel);
    DownloadVoiceManager.getInstance().setDonwloadTopicChannel(donwloadTopicChannel);
  }
}
