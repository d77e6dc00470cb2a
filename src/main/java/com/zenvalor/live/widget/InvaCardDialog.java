/*
 * Turns the action sheet into an invitation card: the inherited image view is made visible and
 * loaded from imgUrl with Glide, and three actions are added below it. The two share actions pass
 * the original URL to ShareHelper, each with a different ShareMedia. Saving uses the pixels
 * already shown in the image view, so it succeeds only once Glide has set a drawable. Every action
 * dismisses the sheet.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.util.ToastUtil;

/**
 * Shows an invitation card (an image from a web page) with actions to send it to a WeChat
 * friend, post it to WeChat moments or save it to the gallery.
 */
public class InvaCardDialog extends ActionSheetDialog {

    public InvaCardDialog(final Context context, final String imgUrl) {
        super(context);
        mImageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(imgUrl).into(mImageView);
        addAction("发送给朋友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(context, imgUrl, ShareMedia.WEIXIN);
            }
        });
        addAction("分享到朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(context, imgUrl, ShareMedia.WEIXIN_CIRCLE);
            }
        });
        addAction("保存到相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves from the ImageView rather than fetching imgUrl again. If the image has not
                // loaded yet, saveImage may find no usable drawable and then shows the failure
                // toast.
                saveImage(mImageView);
                dismiss();
            }
        });
    }

    /**
     * Shares by URL rather than by the displayed bitmap, then dismisses the sheet.
     */
    private void share(Context context, String imgUrl, ShareMedia media) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareMedia(media);
        shareInfo.setImageUrl(imgUrl);
        new ShareHelper(context).shareImage(shareInfo);
        dismiss();
    }

    /**
     * Saves the picture an ImageView shows into the system gallery and tells the user how it went.
     */
    public static void saveImage(ImageView imageView) {
        // A BitmapDrawable's bitmap is used directly. Any other drawable with a positive intrinsic
        // size is drawn into a new ARGB_8888 bitmap of that size. A null drawable, or one with no
        // intrinsic size (reported as -1, as for a plain colour), leaves bitmap null.
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        String saved = null;
        if (bitmap != null) {
            // insertImage returns the new image's URI as a string, or null on failure. The title
            // uses the current time in milliseconds, so repeated saves get different names.
            saved = MediaStore.Images.Media.insertImage(imageView.getContext().getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
        }
        ToastUtil.shortShow(saved != null ? "已保存到相册" : "图片保存失败");
    }
}
