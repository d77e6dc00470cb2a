/*
 * Receives the voice list for a topic download. On success, it stores the voices and a per-topic
 * download record in the outer activity's realm within one transaction. It then starts
 * DownloadVoiceService and registers the topic with DownloadVoiceManager. A failed request or a
 * failed write resets the outer download status with setDownloadStatus(1) and starts nothing.
 */
package com.zenvalor.live.ui.activity.topic;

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

class MediaDetailActivity$54 extends ResultSubscriber<RealmList<DownloadVoiceRealmModel>> {
   final MediaDetailActivity outer;

   MediaDetailActivity$54(MediaDetailActivity outer) {
      this.outer = outer;
   }

   public void onSuccess(RealmList<DownloadVoiceRealmModel> voiceRealmModels) {
      DownloadTopicRealmModel downloadTopicRealmModel = null;

      // store the voices and the topic record in one realm transaction, rolled back on failure
      try {
         outer.realm.beginTransaction();
         // copyToRealmOrUpdate returns the managed copies, and it is these, not the incoming
         // objects, that are linked into the topic record.
         List allDownLoadingVoice = outer.realm.copyToRealmOrUpdate((Iterable) voiceRealmModels);
         // The record is keyed by topic id, so an existing one is reused, and a new one is created
         // with the id as its key only when none exists.
         downloadTopicRealmModel = outer.realm.where(DownloadTopicRealmModel.class).equalTo("topicId", outer.mTopicId).findFirst();
         if(downloadTopicRealmModel == null) {
            downloadTopicRealmModel = outer.realm.createObject(DownloadTopicRealmModel.class, outer.mTopicId);
         }
         downloadTopicRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
         // The list and counter are reset so a repeated download starts clean. For example, 12
         // incoming voices give voiceNum 12 and downloadNum 0, whatever was stored before.
         downloadTopicRealmModel.getVoiceList().clear();
         downloadTopicRealmModel.setDownloadNum(0);
         downloadTopicRealmModel.getVoiceList().addAll(allDownLoadingVoice);
         downloadTopicRealmModel.setVoiceNum(voiceRealmModels.size());
         downloadTopicRealmModel.setLiveId(outer.mLiveId);
         downloadTopicRealmModel.setTime(System.currentTimeMillis());
         downloadTopicRealmModel.setImgUrl(outer.mTopicDetailInitBean.getLiveTopicView().getBackgroundUrl());
         downloadTopicRealmModel.setName(outer.mTopicDetailInitBean.getLiveTopicView().getTopic());
         downloadTopicRealmModel.setVoiceDirectory(Utils.getVoiceDirectory(outer.mTopicId));
         outer.realm.commitTransaction();
      } catch (Exception e) {
         e.printStackTrace();
         outer.realm.cancelTransaction();
         outer.setDownloadStatus(1);
         return;
      }

      ToastUtil.shortShow("已加入下载队列");
      // Runs only after the commit, so the service receives the saved record.
      DownloadVoiceService.startDownloadTopicVoice(outer, downloadTopicRealmModel, outer.realm);
      ArrayList list = new ArrayList();
      list.add(downloadTopicRealmModel);
      DownloadVoiceManager.getInstance().setDonwloadTopicChannel(list);
   }

   public void onFailure(Throwable e) {
      super.onFailure(e);
      outer.setDownloadStatus(1);
      // Server errors show their own message; any other error gets a generic network toast and is
      // sent as a report.
      if(e instanceof ApiException) {
         ToastUtil.shortShow(((ApiException)e).getMessage());
      } else {
         ToastUtil.shortShow("下载失败，请检查网络");
         Utils.sendReport((Exception)e);
      }

   }
}
