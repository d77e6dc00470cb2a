/*
 * Turns deep-link strings into app actions: opening screens, sharing links or images, or closing
 * the current activity. checkUrl is the entry point. A URI starting with "cyrabex" is dispatched
 * as is; any other URI is tried against server-supplied rewrite rules, and the first rule that
 * matches produces a deep link that is dispatched instead. checkProtocol splits the query with
 * structure and picks one branch by prefix. Share branches either show a picker popup, forward to
 * the hosting WebViewBrowser's service messenger, or call ShareHelper directly. The static mUri is
 * set by checkUrl and read by compile, so compile only works during a checkUrl call.
 */
package com.zenvalor.live.ui.activity.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.StartNewTopicEvent;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.activity.ListenBookListActivity;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MessageCenterActivity;
import com.zenvalor.live.ui.activity.NewHomePageMoreClickJumpActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveVipDetailActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.TopicSettingActivity;
import com.zenvalor.live.ui.activity.topic.introduce.EditTopicIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.ui.activity.web.sharewindow.ShareSelectPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsFactory {
    /**
     * URI most recently passed to checkUrl, read by compile as the text to match and to copy the
     * query from; it keeps its value after the call returns.
     */
    private static String mUri;

    public static boolean checkUrl(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        mUri = uri;
        if (mUri.startsWith("cyrabex")) {
            checkProtocol(context, mUri);
            return true;
        } else {
            // The rules are a JSON array of objects, each with "protocol" (a template deep link)
            // and "regexp" keys. A missing key makes getString throw, which ends the loop through
            // the catch below and gives false.
            String protocols = InitParamManager.getClientProtocol(context);
            if (!TextUtils.isEmpty(protocols))
                try {
                    JSONArray protocolArray = new JSONArray(protocols);
                    for (int i = 0; i < protocolArray.length(); i++) {
                        JSONObject jsonObject = protocolArray.getJSONObject(i);
                        // compile returns null when the regex does not match, so the loop goes on
                        // to the next rule; the first rule that matches wins.
                        String newProtocol = compile(jsonObject.getString("protocol"), jsonObject.getString("regexp"));
                        if (!TextUtils.isEmpty(newProtocol)) {
                            checkProtocol(context, newProtocol);
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return false;
    }

    private static String compile(String client, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mUri);
        if (matcher.find()) {
            List<String> paramList = structureList(client);
            for (int i = 0; i < paramList.size(); i++) {
                String param = paramList.get(i);
                String key = matcher.group(i + 1);
                // String.replace swaps every literal occurrence of the placeholder, including any
                // in the template's path, not just the one in the query.
                client = client.replace(param, key);
            }
        } else return null;
        // getParam adds a leading "&" so the source query joins the template's own query rather
        // than starting a second "?".
        return client + getParam(mUri);
    }

    /**
     * Returns the text after the first "?" with a leading "&". For example, "a?x=1" gives "&x=1".
     * A URI with no "?", or one whose "?" is the last character, gives "".
     */
    private static String getParam(String uri) {
        String param = "";
        int start = uri.indexOf("?");
        if (start >= 0 && start + 1 < uri.length()) {
            param = "&" + uri.substring(start + 1, uri.length());
        }
        return param;
    }

    /**
     * Lists the query values of a template in order, to be used as placeholders. A pair without
     * "=" adds its whole text. For "x?id=$1&flag" the result is ["$1", "flag"]. For "a=b=c" only
     * "b" is kept, because split drops what follows the second "=". A "?" at index 0 yields no
     * values.
     */
    private static List<String> structureList(String uri) {
        List<String> paramList = new ArrayList<>();
        if (!TextUtils.isEmpty(uri)) {
            int start = uri.indexOf("?");
            String[] leftSplit = new String[]{};
            // The check is start > 0 rather than >= 0, so a URI that begins with "?" is treated as
            // having no query.
            if (start > 0) {
                String left = uri.substring(start + 1, uri.length());
                leftSplit = left.split("&");
            }
            for (int j = 0; j < leftSplit.length; j++) {
                String split = leftSplit[j];
                String[] values = split.split("=");
                if (values.length > 1) {
                    String value = values[1];
                    paramList.add(value);
                } else {
                    String value = values[0];
                    paramList.add(value);
                }
            }
        }
        return paramList;
    }

    /**
     * Parses the query into a map after URL-decoding keys and values with StringUtils.utf8Decoder.
     * Each value keeps everything after the first "=". Pairs with no "=" or an empty key are
     * skipped. For a repeated key, the first occurrence wins. Example: "?x&url=a=b&id=1&id=2"
     * becomes url→"a=b", id→"1". Because pairs are split on "&" first, a nested URL in a value is
     * cut at its first "&" unless it is encoded.
     */
    public static Map<String, String> structure(String uri) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(uri)) {
            int start = uri.indexOf("?");
            String[] leftSplit = new String[]{};
            if (start > 0) {
                String left = uri.substring(start + 1, uri.length());
                leftSplit = left.split("&");
            }
            for (int j = 0; j < leftSplit.length; j++) {
                String split = leftSplit[j];
                int ct = split.indexOf("=");
                if (ct > 0) {
                    String key = split.substring(0, ct);
                    key = StringUtils.utf8Decoder(key);
                    String value = split.substring(ct + 1, split.length());
                    value = StringUtils.utf8Decoder(value);
                    // Without this check, later duplicates would overwrite earlier ones, so the
                    // first-wins rule depends on it.
                    if (!paramsMap.containsKey(key)) {
                        paramsMap.put(key, value);
                    }
                }
            }
        }
        return paramsMap;
    }

    /**
     * Branches are tested in order with startsWith, so a longer prefix must come before any
     * shorter prefix it extends. "topic/introduce/settings" is checked before "topic/introduce",
     * which is checked before "topic". A URI that matches no branch does nothing. Activity
     * launches add FLAG_ACTIVITY_NEW_TASK when the context is not a QLActivity, because Android
     * requires that flag to start an activity from a context that is not an Activity.
     */
    private static void checkProtocol(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) return;
        Map<String, String> paramMap = structure(uri);
        // Both keys are null when absent from the query. The "lshareKey" value is passed on under
        // the extra name "lsharekey" in the live homepage branch.
        String lsharekey = paramMap.get("lshareKey");
        String shareKey = paramMap.get("shareKey");
        if (uri.startsWith("cyrabex://dl/live/backstage")) {
            Intent intent = NewLiveRoomActivity.newIntent(context, paramMap.get("liveId"));
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/live/homepage")) {//跳直播详情
            Intent intent = new Intent(context, NewLiveHomeActivity.class);
            intent.putExtra("liveId", paramMap.get("liveId"));
            intent.putExtra("lsharekey", lsharekey);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (uri.startsWith("cyrabex://dl/live/topic/introduce/settings")) {//话题简介编辑页
            // the editor is handed the topic's data, as the intro page hands it over
            new TopicApisImpl().initTopicById(paramMap.get("topicId")).subscribe(new ApiSubscriber<TopicDetailInitBean>() {
                @Override
                public void onSuccess(TopicDetailInitBean topicDetail) {
                    Intent intent = new Intent(context, EditTopicIntroduceActivity.class);
                    intent.putExtra("topic_detail", topicDetail);
                    if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (uri.startsWith("cyrabex://dl/live/topic/introduce")) {
            String topicId = paramMap.get("topicId");


            // These defaults make absent parameters reach the screen as empty strings, whereas
            // topicId is passed as null when it is missing.
            String couponId = "";
            String ch = "";
            String payType = "";
            String sourceKey = "";
            String couponType = "";

            if (paramMap.containsKey("couponId")) {
                couponId = paramMap.get("couponId");
            }

            if (paramMap.containsKey("ch")) {
                ch = paramMap.get("ch");
            }

            if (paramMap.containsKey("payType")) {
                payType = paramMap.get("payType");
            }

            if (paramMap.containsKey("sourceKey")) {
                sourceKey = paramMap.get("sourceKey");
            }

            if (paramMap.containsKey("couponType")) {
                couponType = paramMap.get("couponType");
            }

            Intent intent = NewIntroduceActivity.newIntent(context, topicId, lsharekey, shareKey, couponId, ch, payType, sourceKey, couponType);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/live/topic") && !uri.startsWith("cyrabex://dl/live/topic/operation")) {
            String topicId = paramMap.get("topicId");

            String ch = "";
            String payType = "";
            String sourceKey = "";
            String couponId = "";
            String couponType = "";

            if (paramMap.containsKey("ch")) {
                ch = paramMap.get("ch");
            }

            if (paramMap.containsKey("payType")) {
                payType = paramMap.get("payType");
            }

            if (paramMap.containsKey("sourceKey")) {
                sourceKey = paramMap.get("sourceKey");
            }

            if (paramMap.containsKey("couponId")) {
                couponId = paramMap.get("couponId");
            }

            if (paramMap.containsKey("couponType")) {
                couponType = paramMap.get("couponType");
            }

            // When a topic detail screen already exists, only the topic id is sent through
            // StartNewTopicEvent. The ch, payType, sourceKey and coupon values are not passed on
            // that path.
            if (!AppManager.getInstance().isHasNewTopicDetailActivity()) {
                NewTopicDetailActivity.startThisActivity(context, topicId, lsharekey, shareKey, 0, couponId, ch, payType, sourceKey, couponType);
            } else {
                StartNewTopicEvent startNewTopicEvent = new StartNewTopicEvent();
                startNewTopicEvent.setId(topicId);
                EventBus.getDefault().post(startNewTopicEvent);
            }
        } else if (uri.startsWith("cyrabex://dl/system/msgcenter")) {//消息中心
            String liveId = paramMap.get("liveId");
            String type = paramMap.get("type");
            MessageCenterActivity.startThisActivity(context, liveId, type);
        } else if (uri.startsWith("cyrabex://dl/live/topic/operation")) {//话题设置页
            Intent intent = new Intent(context, TopicSettingActivity.class);
            intent.putExtra("topic_id", paramMap.get("topicId"));
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/live/channel/homepage")) {//频道首页主页
            String ch = "";
            String payType = "";
            String sourceKey = "";
            String couponId = "";
            String couponType = "";
            if (paramMap.containsKey("ch")) {
                ch = paramMap.get("ch");
            }

            if (paramMap.containsKey("payType")) {
                payType = paramMap.get("payType");
            }

            if (paramMap.containsKey("sourceKey")) {
                sourceKey = paramMap.get("sourceKey");
            }

            if (paramMap.containsKey("couponId")) {
                couponId = paramMap.get("couponId");
            }

            if (paramMap.containsKey("couponType")) {
                couponType = paramMap.get("couponType");
            }

            Intent intent = NewChannelHomeActivity.newIntent(context, paramMap.get("channelId"), lsharekey, shareKey, couponId, ch, payType, sourceKey);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/live/channel/settings")) {//频道设置页
            Intent intent = new Intent(context, NewChannelActivity.class);
            // The live id is left empty, so the channel settings screen gets only the channelId
            // from the link.
            intent.putExtra(NewChannelActivity.LIVEID, "");
            intent.putExtra(NewChannelActivity.CHANNELID, paramMap.get("channelId"));
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/share/link")) {//分享链接
            // Any of these values is null if its key is missing; they are passed to the picker
            // popup unchanged.
            String title = paramMap.get("title");
            String content = paramMap.get("content");
            String shareUrl = paramMap.get("shareUrl");
            String thumbImageUrl = paramMap.get("thumbImageUrl");
            shareActionForMedia(context, thumbImageUrl, shareUrl, title, content);
        } else if (uri.startsWith("cyrabex://dl/share/photo")) {//分享图片至微信或者微信朋友圈
            String photoUrl = paramMap.get("photoUrl");
            sharePhotoForMedia(context, photoUrl);
        } else if (uri.startsWith("cyrabex://dl/share/system/photo")) {//分享图片至系统
            String photoUrl = paramMap.get("photoUrl");
            shareSystemPhoto(context, photoUrl);
        } else if (uri.startsWith("action/share/link/wechat/timeline")) {//打开分享链接至微信朋友圈功能
            String title = paramMap.get("title");
            String content = paramMap.get("content");
            String shareUrl = paramMap.get("shareUrl");
            String thumbImageUrl = paramMap.get("thumbImageUrl");
            ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN_CIRCLE, thumbImageUrl, null, shareUrl, title, content, 0);
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareWebPager(shareInfo);
        } else if (uri.startsWith("action/share/link/wechat/session")) {//打开分享链接至微信会话功能
            String title = paramMap.get("title");
            String content = paramMap.get("content");
            String shareUrl = paramMap.get("shareUrl");
            String thumbImageUrl = paramMap.get("thumbImageUrl");
            ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN, thumbImageUrl, null, shareUrl, title, content, 0);
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareWebPager(shareInfo);
        } else if (uri.startsWith("action/share/photo/wechat/timeline")) {//打开分享图片至微信朋友圈功能
            String photoUrl = paramMap.get("photoUrl");
            ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN_CIRCLE, photoUrl, null, null, null, null, 0);
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareImage(shareInfo);
        } else if (uri.startsWith("action/share/photo/wechat/session")) {//打开分享图片至微信会话功能
            String photoUrl = paramMap.get("photoUrl");
            ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN, photoUrl, null, null, null, null, 0);
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareImage(shareInfo);
        } else if (uri.startsWith("cyrabex://dl/news/list")) {
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // startActivity does not wait for the activity to be created, so this string event is
            // posted while MainActivity may not yet exist; it reaches only subscribers that are
            // registered at that moment.
            EventBus.getDefault().post("dynamic_event");
        } else if (uri.startsWith("cyrabex://dl/webpage")) {
            Intent intent = WebViewBrowser.newIntent(context, paramMap.get("url"));
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/close")) {
            // Only an Activity that AppManager still tracks and that is not already finishing is
            // closed. Any other context is left alone.
            if (context instanceof Activity && !isFinishing(context)) {
                ((Activity) context).finish();
            }
        } else if (uri.startsWith("cyrabex://dl/live/vip")) {//直播购买页
            String couponId = "";
            String ch = "";
            String payType = "";
            String sourceKey = "";
            String couponType = "";

            if (paramMap.containsKey("couponId")) {
                couponId = paramMap.get("couponId");
            }

            if (paramMap.containsKey("ch")) {
                ch = paramMap.get("ch");
            }

            if (paramMap.containsKey("payType")) {
                payType = paramMap.get("payType");
            }

            if (paramMap.containsKey("sourceKey")) {
                sourceKey = paramMap.get("sourceKey");
            }

            if (paramMap.containsKey("couponType")) {
                couponType = paramMap.get("couponType");
            }

            Intent intent = LiveVipDetailActivity.newIntent(context, paramMap.get("liveId"), couponId, ch, payType, sourceKey);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex://dl/live/center/icon")) {
            // Missing regionCode or name become "" before being passed on; note that regionCode
            // comes before the context in this call.
            NewHomePageMoreClickJumpActivity.startThis(paramMap.containsKey("regionCode") ? paramMap.get("regionCode") : "",
                    context, paramMap.containsKey("name") ? paramMap.get("name") : "", 0);
        } else if (uri.startsWith("cyrabex://dl/live/center/knowledge-news")) {//知识动态
            KnowledgeNewsActivity.startThisActivity(context);
        } else if (uri.startsWith("cyrabex://dl/live/center/books-lists")) {//听书清单
            Intent intent = new Intent(context, ListenBookListActivity.class);
            if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (uri.startsWith("cyrabex") && uri.contains("dl/live/member/center")) {
            VipCenterActivity.startThisActivity(context);
        }
    }

    /**
     * Shows a target picker for a link share. It needs an Activity to host the popup and does
     * nothing otherwise. Each button builds a ShareInfo for its target and sends it through
     * sharePager.
     */
    private static void shareActionForMedia(final Context context, final String thumbImageUrl, final String shareUrl, final String title, final String description) {
        if (!(context instanceof Activity)) return;
        ShareSelectPopupWindow shareSelectPopupWindow = new ShareSelectPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_wei_xin:

                        ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN, thumbImageUrl, null, shareUrl, title, description, 0);
                        sharePager(context, shareInfo);

                        break;

                    case R.id.share_wei_xin_circle:

                        ShareInfo shareInfo2 = new ShareInfo(ShareMedia.WEIXIN_CIRCLE, thumbImageUrl, null, shareUrl, title, description, 0);

                        sharePager(context, shareInfo2);

                        break;

                    case R.id.share_weibo:
                        ShareInfo shareInfo3 = new ShareInfo(ShareMedia.WEIBO, thumbImageUrl, null, shareUrl, title, description, 0);
                        sharePager(context, shareInfo3);
                        break;

                }
            }
        });
        // The Weibo button is hidden, so in practice only the two WeChat buttons can be tapped.
        shareSelectPopupWindow.setWeiboShareVisible(View.GONE);
        // isFinishing also returns true for contexts AppManager no longer tracks; in that case the
        // popup is dismissed instead of being shown on an activity that is going away.
        if (isFinishing(context)) {
            shareSelectPopupWindow.dismiss();
        } else {
            shareSelectPopupWindow.show();
        }
    }

    /**
     * Inside a WebViewBrowser, the share is sent to its service messenger as message code 1, with
     * the ShareInfo under "share_info". Codes 1, 2 and 3 here must match what the receiving
     * handler expects. A RemoteException is only logged, so that share is lost. Any other context
     * shares in-process through ShareHelper.
     */
    private static void sharePager(Context context, ShareInfo shareInfo) {
        if (context instanceof WebViewBrowser) {
            WebViewBrowser browser = (WebViewBrowser) context;
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putParcelable("share_info", shareInfo);
            msg.setData(bundle);
            try {
                browser.getServiceMessenger().send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareWebPager(shareInfo);
        }
    }

    private static void shareImage(Context context, ShareInfo shareInfo) {
        if (context instanceof WebViewBrowser) {
            WebViewBrowser browser = (WebViewBrowser) context;
            Message msg = Message.obtain();
            // Code 2 marks an image share, in contrast with code 1 for a link in sharePager; the
            // bundle layout is the same.
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putParcelable("share_info", shareInfo);
            msg.setData(bundle);
            try {
                browser.getServiceMessenger().send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareImage(shareInfo);
        }
    }

    /**
     * Same picker flow as shareActionForMedia, but it shares an image through shareImage. There is
     * no Weibo case, and that button is hidden as well.
     */
    private static void sharePhotoForMedia(final Context context, final String photoUrl) {
        if (!(context instanceof Activity)) return;
        ShareSelectPopupWindow shareSelectPopupWindow = new ShareSelectPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_wei_xin:
                        ShareInfo shareInfo = new ShareInfo(ShareMedia.WEIXIN, photoUrl, null, null, null, null, 0);
                        shareImage(context, shareInfo);
                        break;

                    case R.id.share_wei_xin_circle:
                        ShareInfo shareInfo2 = new ShareInfo(ShareMedia.WEIXIN_CIRCLE, photoUrl, null, null, null, null, 0);
                        shareImage(context, shareInfo2);
                        break;
                }
            }
        });
        shareSelectPopupWindow.setWeiboShareVisible(View.GONE);
        if (isFinishing(context)) {
            shareSelectPopupWindow.dismiss();
        } else {
            shareSelectPopupWindow.show();
        }
    }

    /**
     * An empty URL is ignored. Inside a WebViewBrowser, the URL goes to its service as code 3
     * under "image_url". Otherwise the image is downloaded to external storage, a loading dialog
     * is shown, and the saved file is handed to ShareHelper.shareImageForSystem; the dialog is
     * dismissed on both success and failure.
     */
    private static void shareSystemPhoto(final Context context, final String photoUrl) {

        if (TextUtils.isEmpty(photoUrl)) return;
        if (context instanceof WebViewBrowser) {
            WebViewBrowser browser = (WebViewBrowser) context;
            Message msg = Message.obtain();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("image_url", photoUrl);
            msg.setData(bundle);
            try {
                browser.getServiceMessenger().send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Runtime permission checks only exist from API 23. On older versions the permission
            // is granted at install time, so the check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.shortShow("你没有读写本地文件权限，请在【应用权限管理】打开");
                return;
            }
            // Any context that is not a live Activity returns here, so an application or service
            // context never starts a download.
            if (isFinishing(context)) return;
            long timeStamp = java.lang.System.currentTimeMillis();
            // The millisecond timestamp gives each call its own file name under the "qlive"
            // folder, so a new download does not overwrite an earlier image unless two calls fall
            // in the same millisecond.
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator + timeStamp + ".jpeg";
            final LoadingDialog mDialog = new LoadingDialog(context);
            mDialog.show("下载图片中...");
            DownloadManager.getInstance().downloadFileAsyn(photoUrl, savePath, new BaseRetrofitClient.DownloadCallback() {
                @Override
                public void onSuccess(String filePath, String url) {
                    ShareHelper shareHelper = new ShareHelper(context);
                    shareHelper.shareImageForSystem(context, filePath);

                    mDialog.dismiss();
                }

                @Override
                public void onFailed(String filePath, String url, Throwable throwable) {
                    ToastUtil.shortShow("下载失败 " + throwable.getMessage());
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns false only for an Activity that AppManager still tracks and that is not finishing.
     * Every other case, including any context that is not an Activity, counts as finishing, which
     * suppresses popups, the close action and downloads.
     */
    private static boolean isFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (AppManager.getInstance().isExistActivity(activity) && !activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
