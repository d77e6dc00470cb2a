/*
 * On click, opens the photo picker for a single photo, in a four-column grid with a camera tile,
 * and the result is returned to the outer activity.
 */
package com.zenvalor.live.ui.activity.topic;

import android.Manifest;
import android.view.View;

import com.zenvalor.live.aop.annotation.NeedsPermission;

class MediaDetailActivity$9 implements View.OnClickListener {
   final MediaDetailActivity outer;

   MediaDetailActivity$9(MediaDetailActivity outer) {
      this.outer = outer;
   }

   @Override
   @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onClick(View v) {
       me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setShowCamera(true).start(outer);
   }
}
