/*
 * Shows a QR image loaded from a URL in a cancelable dialog with an optional title, and saves the
 * displayed image as a PNG on long press. showQrDialog builds a new Dialog on each call.
 * saveBitmap writes to the root of external storage under a millisecond-based name and reports
 * success or failure with a toast.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能描述:查看二维码
 */

public class QrCodeDialog {

    private Context mContext;
    
    public QrCodeDialog(Context context) {
        mContext = context;
    }

    public void showQrDialog(String qrCodeUrl,String title) {
        Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_qr_image,null);
        TextView titleView = (TextView)view.findViewById(R.id.tv_title);
        // A blank title hides the title view so no empty header line is shown.
        if(!StringUtils.isBlank(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        mDialog.setCancelable(true);
        mDialog.setContentView(view);
        mDialog.show();

        SimpleDraweeView qrImage = (SimpleDraweeView)view.findViewById(R.id.qr_image);
        qrImage.setImageURI(qrCodeUrl);
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Takes the view's rendered drawing cache rather than the source image; if nothing
                // is rendered the bitmap may be null, and saveBitmap then does nothing.
                qrImage.setDrawingCacheEnabled(true);
                Bitmap bitmap = qrImage.getDrawingCache();
                saveBitmap(bitmap);
                return true;
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The name is the current time in milliseconds plus ".png", so an existing file is
            // only found and deleted when two saves fall in the same millisecond.
            File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext,"保存失败",Toast.LENGTH_SHORT).show();
            } finally {
                // Closes the stream again in case compress or flush threw before the close in the
                // try block; errors from this close are ignored.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
    
}
