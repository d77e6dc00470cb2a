/*
 * Sends share requests to WeChat and Weibo through the SDK APIs held by MyApplication, and offers
 * a system chooser share for a local image file. Callers pass a ShareInfo to shareImage or
 * shareWebPager. When it carries an image URL, a background thread downloads the bitmap, stores it
 * in mShareInfo and posts a message to mHandler, which then calls sendReqOfImage or
 * sendReqOfWebPager on the handler's thread. mShareInfo holds only the current share, so a pending
 * download stores its bitmap into whichever ShareInfo is current when it finishes. The optional
 * ShareResult receives shareFinish after a link share is handed to an SDK.
 */
package com.zenvalor.live.manager.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.util.BitmapUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareHelper {

    /**
     * Length in pixels of the longer side of the WeChat image thumbnail built in sendReqOfImage;
     * the other side is scaled to keep the aspect ratio.
     */
    private static final int THUMB_SIZE = 600;

    /**
     * Message codes for mHandler, posted once a downloaded bitmap is stored: SHARE_LINK continues
     * a web page share and SHARE_PHONE continues an image share.
     */
    private static final int SHARE_LINK = 1;
    private static final int SHARE_PHONE = 2;

    /**
     * Used for toasts and resources, and cast to Activity in shareLinkToWeibo, so it must be an
     * Activity on that path.
     */
    private Context mContext;
    private ShareInfo mShareInfo;
    private ShareResult mShareResult;


    public ShareHelper(Context context) {
        mContext = context;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * helper, so download threads post here to run the SDK calls and toasts back on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_LINK:
                    sendReqOfWebPager();
                    break;
                case SHARE_PHONE:
                    sendReqOfImage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shares an image to WeChat. With an image URL it downloads the full image, without the suffix
     * that getBitmapForUrl adds, and continues through SHARE_PHONE. Without a URL it sends the
     * bitmap already in shareInfo at once. If the download throws, nothing is posted and no share
     * happens.
     */
    public void shareImage(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(mShareInfo.getImageUrl())
                            .build();
                    InputStream inputStream = null;
                    try {
                        Call call = okHttpClient.newCall(request);
                        Response response = call.execute();
                        inputStream = response.body().byteStream();
                        // decodeStream returns null for data it cannot decode; that null is
                        // stored, and sendReqOfImage then shows the empty-image toast.
                        Bitmap thumb = BitmapFactory.decodeStream(inputStream);
                        Message message = Message.obtain();
                        message.what = SHARE_PHONE;
                        mShareInfo.setImage(thumb);
                        mHandler.sendMessage(message);
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else {
            sendReqOfImage();
        }
    }

    /**
     * Wraps the stored bitmap in a WeChat image message with a scaled thumbnail; a null bitmap
     * only shows a toast and sends nothing.
     */
    private void sendReqOfImage() {
        Bitmap bmp = mShareInfo.getImage();
        if (bmp == null) {
            Toast.makeText(mContext, "分享图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            int newWidth = THUMB_SIZE;
            int newHeight = THUMB_SIZE;
            // The longer side becomes THUMB_SIZE. A 800x1200 (w x h) bitmap gives newWidth
            // 600*800/1200 = 400, so 400x600, and 1200x800 gives 600x400. A square 500x500 takes
            // the else branch and becomes 600x600, scaled up.
            if (bmp.getHeight() > bmp.getWidth()) {
                newWidth = THUMB_SIZE * bmp.getWidth() / bmp.getHeight();
            } else {
                newHeight = THUMB_SIZE * bmp.getHeight() / bmp.getWidth();
            }

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp);
            // The source bitmap is recycled once the thumbnail exists; sendReqOfWebPager and
            // shareLinkToWeibo fall back to a bundled icon when they meet a recycled bitmap.
            bmp.recycle();
            sendReq(mShareInfo.getShareMedia(), msg);
        }
    }

    /**
     * Opens the system share chooser for a local image file; an empty path does nothing. A
     * non-Activity context is replaced by AppManager's current Activity, and if there is none the
     * share is dropped. Any exception from starting the chooser is printed and swallowed.
     */
    public void shareImageForSystem(Context context, String shareImagePath){
        if (!TextUtils.isEmpty(shareImagePath)){
            Uri uri = Uri.fromFile(new File(shareImagePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                if(context instanceof Activity) {
                    context.startActivity(Intent.createChooser(intent, "分享图片"));
                }else{
                    Activity activity = AppManager.getInstance().currentActivity();
                    if(activity != null){
                        activity.startActivity(Intent.createChooser(intent, "分享图片"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares a link. With an image URL the thumbnail is fetched in the background and the share
     * continues through SHARE_LINK. Otherwise it goes out at once with whatever image the
     * ShareInfo already holds.
     */
    public void shareWebPager(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        String imageUrl  = mShareInfo.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)){
            getBitmapForUrl(imageUrl, SHARE_LINK);
        }else {
            sendReqOfWebPager();
        }
    }


    /**
     * Sends to Weibo for ShareMedia.WEIBO and to WeChat for every other value, COPY included. The
     * defaulted title and description feed only the WeChat message, because shareLinkToWeibo reads
     * the raw ShareInfo fields.
     */
    private void sendReqOfWebPager() {
        String title = mShareInfo.getTitle();
        if (TextUtils.isEmpty(title)){
            title = "分享";
        }
        String description = mShareInfo.getDescription();
        if (TextUtils.isEmpty(description)){
            description = "分享";
        }
        ShareMedia sharePhoto = mShareInfo.getShareMedia();
        if (sharePhoto == ShareMedia.WEIBO) {
            shareLinkToWeibo();
        } else {
            // 初始化一个WXWebpageObject对象，填写分享的网页地址
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareInfo.getShareUrl();
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap bitmap = mShareInfo.getImage();
            // A missing or recycled image falls back to a bundled icon, so the message always
            // carries thumbnail data.
            if (bitmap == null || bitmap.isRecycled()){
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_occupied);
            }
            msg.thumbData = BitmapUtils.bmpToByteArray(bitmap);
            // 发送请求，调用微信分享
            sendReq(sharePhoto, msg);
            // shareFinish fires as soon as the request is handed to the SDK, not when the user
            // completes the share.
            if (mShareResult != null){
                mShareResult.shareFinish();
            }
        }
    }

    /**
     * Builds the WeChat request with a millisecond-timestamp transaction id and the scene from
     * buildScene, then sends it through the app-wide API.
     */
    private void sendReq(ShareMedia sharePhoto, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction();
        req.message = msg;
        req.scene = buildScene(sharePhoto);
        MyApplication.getWXApi().sendReq(req);
    }

    /**
     * Builds a Weibo multi-message with optional text, an image and a web page object, both using
     * one compressed bitmap. If the Weibo app is missing it shows a toast, still calls shareFinish
     * and stops.
     */
    public void shareLinkToWeibo(){
        if (!MyApplication.getmWeiboShareAPI().isWeiboAppInstalled()) {
            ToastUtil.shortShow("请先安装新浪微博应用");
            if (mShareResult != null){
                mShareResult.shareFinish();
            }
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        long startTime = mShareInfo.getStartTime();
        //分享标题
        if (startTime > 0){
            TextObject mTextObject = new TextObject();
            mTextObject.text = TimeUtil.longToString(startTime, "MM月dd日 HH:mm") + " " + mShareInfo.getTitle();
            weiboMessage.textObject = mTextObject;
        }
        Bitmap bitmap = mShareInfo.getImage();
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share_live);
        }
        // This one compressed bitmap serves as both the shared image and the web page thumbnail.
        Bitmap compressImage = BitmapUtils.compressImage(bitmap);

        //图片分享
        ImageObject mImageObject = new ImageObject();
        mImageObject.setImageObject(compressImage);
        weiboMessage.imageObject = mImageObject;
        //多媒体分享
        WebpageObject mMediaObject = new WebpageObject();
        // Each web page object gets a fresh GUID from the Weibo SDK utility.
        mMediaObject.identify = Utility.generateGUID();
        //有开始时间时标题已放在文本中
        if (startTime > 0){
            mMediaObject.title = "";
        }else{
            mMediaObject.title = mShareInfo.getTitle();
        }
        mMediaObject.description = mShareInfo.getDescription();
        mMediaObject.setThumbImage(compressImage);
        mMediaObject.actionUrl = mShareInfo.getShareUrl();
        weiboMessage.mediaObject = mMediaObject;
        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 发送请求消息到微博，唤起微博分享界面
        MyApplication.getmWeiboShareAPI().sendRequest((Activity)mContext, request);
        if (mShareResult != null){
            mShareResult.shareFinish();
        }
    }

    /**
     * Ids are unique only across different milliseconds.
     */
    private String buildTransaction() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * WEIXIN_CIRCLE maps to the timeline scene; every other ShareMedia, including WEIBO and COPY,
     * stays on the chat session scene.
     */
    private int buildScene(ShareMedia sharePhoto) {
        int scene = SendMessageToWX.Req.WXSceneSession;
        switch (sharePhoto) {
            case WEIXIN_CIRCLE:
                scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        return scene;
    }

    /**
     * Downloads a thumbnail on a new thread. It first tries the URL with compressOSSImageUrl's
     * suffix, then the original URL if that does not decode. The result, which may still be null,
     * is stored in mShareInfo and shareType is posted to mHandler. An exception in either request
     * posts nothing, so the share never continues.
     */
    private void getBitmapForUrl(final String url, final int shareType) {
        synchronized (this) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Bitmap bitmap = null;
                    InputStream inputStream = null;
                    try {
                        Request request = new Request.Builder()
                                .url(compressOSSImageUrl(url))
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        inputStream = response.body().byteStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        //如果没图片则用原图
                        if (bitmap == null){
                            // The first stream is closed here before it is replaced, since the
                            // finally block closes only the last stream.
                            inputStream.close();
                            Request oldRequest = new Request.Builder().url(url).build();
                            Response oldResponse = okHttpClient.newCall(oldRequest).execute();
                            inputStream = oldResponse.body().byteStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }
                        Message message = Message.obtain();
                        message.what = shareType;
                        mShareInfo.setImage(bitmap);
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 如果url含有对应的OSS图片域名且未带缩略图参数，则追加缩略图参数
     */
    private static String compressOSSImageUrl(String url) {
        // Appends the suffix only when the URL is non-empty, lacks the longer suffix, and either
        // no OSS domain is configured or the URL contains it. With no configured domain, every
        // non-empty URL gets the suffix; a URL on another host is returned unchanged.
        String recommend_img_url = InitParamManager.getInstance().getInitParams().getApp_oss_img_url();
        if (!TextUtils.isEmpty(url) && !url.contains("@132h_132w_1e_1c_2o")) {
            if (TextUtils.isEmpty(recommend_img_url) || url.contains(recommend_img_url)) {
                url += "@132h_132w_1e_1c";
            }
        }
        return url;
    }


    /**
     * Optional; while it is null, no finish callback is made.
     */
    public void setShareResult(ShareResult shareResult) {
        this.mShareResult = shareResult;
    }

    /**
     * Called after a link share is handed to the WeChat or Weibo SDK, or when Weibo is not
     * installed.
     */
    public interface ShareResult {
        void shareFinish();
    }

}
