/*
 * Handles clicks in MediaDetailActivity's play-list popup. Download taps go to the outer
 * activity's minimal-mode presenter, and item taps switch playback to another topic.
 */
package com.zenvalor.live.ui.activity.topic;

import android.text.TextUtils;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

class MediaDetailActivity$5 implements RecyclerViewClickListener<TopicListRealmModel> {
   final MediaDetailActivity outer;

   MediaDetailActivity$5(MediaDetailActivity outer) {
      this.outer = outer;
   }

   /**
    * The tag is an analytics label for this tap.
    */
   @BehaviorTrace("list_download")
   public void onDownloadClick(TopicListRealmModel value) {
      outer.mMinimalModePresenter.downloadTopic3(value, outer);
   }

   public void onItemClick(TopicListRealmModel value) {
      // Tapping the topic already open does nothing.
      if(!TextUtils.equals(value.getId(), outer.mTopicId)) {
         // Topics with status "plan" have not started, so the user only gets a toast and stays on
         // the screen.
         if("plan".equals(value.getStatus())) {
            ToastUtil.shortShow("该课程尚未开播");
         } else {
            String style = value.getStyle();
            // The popup is dismissed before jumping, and the current detail screen is finished so
            // it does not stay under the new one.
            outer.mPlayListPopupWindow.dismiss();
            QLUtil.jump(outer, style, value.getId());
            outer.finish();
         }
      }

   }
}
