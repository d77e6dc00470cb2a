/*
 * Shows a share popup for a topic, first requesting a share key from the server when one is
 * needed. The key and share URL are cached in mShareKey and mShareUrl; a successful request
 * rewrites the URL with a shareKey parameter, and the card URL and ShareInfo are built from those
 * cached values. setShareTopicInfo must be called before showSharePopupWindow. destroy cancels a
 * pending request and closes the popup.
 */
package com.zenvalor.live.manager.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

public class ShareTopicHelper {

    private Activity mActivity;
    private SharePopupWindow mSharePopupWindow;
    private CompositeSubscription mCompositeSubscription;
    private ShareTopicInfo mShareTopicInfo;
    private String mShareKey;
    private String mShareUrl;

    public ShareTopicHelper(Activity activity){
        mActivity = activity;
    }

    public void setShareTopicInfo(ShareTopicInfo shareTopicInfo){
        mShareTopicInfo = shareTopicInfo;
    }

    /**
     * When a key is needed, the popup appears only from the request's success callback; a failed
     * request shows a toast and no popup.
     */
    public void showSharePopupWindow(){
        if (isNeedGetShareKey()){
            tryGetShareKey();
        }else {
            show();
        }
    }

    /**
     * 显示分享窗口
     */
    private void show(){
        // An open popup is dismissed before a new one replaces it, so the field holds at most one.
        if (mSharePopupWindow != null){
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        initSharePopupWindow();
        mSharePopupWindow.show();
    }

    private void initSharePopupWindow(){
        String topicType = mShareTopicInfo.getTopicType();
        mSharePopupWindow = new SharePopupWindow(mActivity);
        // Public and encrypt topics show the card. A charge topic with auto share "N" only hides
        // the hint and sets the card URL, while other charge topics show both card and hint. Any
        // other type gets no card setup, only the ShareInfo.
        if("public".equals(topicType)){
            mSharePopupWindow.setInvitationCardVisible();
            setInvitationCardUrl();
        }else if("encrypt".equals(topicType)){
            mSharePopupWindow.setInvitationCardVisible();
            setInvitationCardUrl();
        }else if("charge".equals(topicType)){
            if ("N".equals(mShareTopicInfo.getIsAutoShareOpen())){
                mSharePopupWindow.hintVisible(View.GONE);
                setInvitationCardUrl();
            }else {
                mSharePopupWindow.setInvitationCardVisible();
                mSharePopupWindow.hintVisible(View.VISIBLE);
                setInvitationCardUrl();
            }
        }
        mSharePopupWindow.setShareInfo(getShareInfo());
    }

    private void setInvitationCardUrl() {
        String url = UrlBuilder.getTopicShareCardUrl(getMyShareKey(),mShareTopicInfo.getTopicId());
        if(!TextUtils.isEmpty(url)){
            mSharePopupWindow.setInvitationCardUrl(url);
        }
    }

    private String getMyShareKey(){
        if (TextUtils.isEmpty(mShareKey)){
            // Parses the shareKey query value out of the share URL. An empty result is not cached,
            // so the parse repeats on each call.
            mShareKey = ParamsFactory.structure(getShareUrl()).get("shareKey");
        }
        return mShareKey;
    }

    private String getShareUrl(){
        // Cached after the first non-empty read; tryGetShareKey overwrites it with the keyed URL.
        if (TextUtils.isEmpty(mShareUrl)){
            mShareUrl = mShareTopicInfo.getShareUrl();
        }
        return mShareUrl;
    }

    private String getShareHint(){
        double sharePercent = mShareTopicInfo.getSharePercent();
        String coverPrice = mShareTopicInfo.getMoney();
        double coverDPriceDouble = 0.00;
        if(!TextUtils.isEmpty(coverPrice)){
            coverDPriceDouble = Double.valueOf(coverPrice);
        }
        double hintDouble = sharePercent*coverDPriceDouble;
        String share_hint = "本话题开启推广收益功能，每成功邀请一位好友听课将获得";
        String share_money = String.valueOf(Utils.div(hintDouble,100.0,2));
        return share_hint+share_money+"元收益";
    }

    private boolean isNeedGetShareKey(){
        String topicType = mShareTopicInfo.getTopicType();
        String isAutoShareOpen = mShareTopicInfo.getIsAutoShareOpen();
        // True only when no key is known yet and the topic is either not "charge", or is "charge"
        // with auto share "Y". For example, a charge topic whose flag is "N" or empty never
        // requests a key.
        return TextUtils.isEmpty(getMyShareKey()) && (!"charge".equals(topicType) ||("charge".equals(topicType) && "Y".equals(isAutoShareOpen)));
    }

    private ShareInfo getShareInfo(){
        String title = mShareTopicInfo.getTopicName();
        String shareUrl = getShareUrl();
        // Always starts from the bundled icon; the image URL set below lets ShareHelper replace it
        // with a download.
        Bitmap image = BitmapFactory.decodeResource(MyApplication.getInstance().getApplicationContext().getResources(),R.mipmap.icon_share_live);

        // The recommendation prefix is added whenever the URL contains "shareKey"; getShareUrl
        // must not return null here or contains throws.
        String shareTitle = shareUrl.contains("shareKey")?"[我推荐]"+title:title;

        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.setImageUrl(mShareTopicInfo.getImageUrl());
        mShareInfo.setImage(image);
        mShareInfo.setShareUrl(shareUrl);
        mShareInfo.setTitle(shareTitle);
        mShareInfo.setDescription("点击即可参与课程");

        String startTime = mShareTopicInfo.getStartTime();
        if (!TextUtils.isEmpty(startTime)){
            // Long.valueOf throws NumberFormatException on a non-numeric start time; an empty one
            // leaves startTime unset.
            mShareInfo.setStartTime(Long.valueOf(startTime));
        }

        return mShareInfo;
    }

    //尝试去获取shareKey
    private void tryGetShareKey(){
        ITopicApis iTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        InfoByTopicParams infoByTopicParams = new InfoByTopicParams(mShareTopicInfo.getTopicId());
        addSubscribe(iTopicApis.getShareKey(new BaseParams<>(infoByTopicParams))
                .compose(RxUtil.<ShareKeyModel>handleResult())
                .subscribe(new Action1<ShareKeyModel>() {
                    @Override
                    public void call(ShareKeyModel shareKeyModel) {
                        // The key is stored even when empty, but only a non-empty key rewrites the
                        // URL. A base "topic?id=5" becomes "topic?id=5&shareKey=K", and a base
                        // without "?" gets "?shareKey=K". show runs in either case.
                        mShareKey = shareKeyModel.getShareKey();
                        if (!TextUtils.isEmpty(mShareKey)){
                            String baseUrl = mShareTopicInfo.getShareUrl();
                            String separator = (baseUrl != null && baseUrl.contains("?")) ? "&" : "?";
                            mShareUrl = baseUrl + separator + "shareKey="+ mShareKey;
                        }
                        show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages are shown as they are; any other error is reported
                        // as a network problem, and no popup appears.
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow(throwable.getMessage());
                        } else {
                            ToastUtil.shortShow("网络异常，请检查网络");
                        }
                    }
                }));
    }


    private void addSubscribe(Subscription subscription) {
        // Created lazily on the first request.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unsubscribing stops a pending key request from reaching show. An unsubscribed
     * CompositeSubscription also unsubscribes anything added to it later, so key requests made
     * after this are cancelled at once.
     */
    public void destroy(){
        if (mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
        }
        if (mSharePopupWindow != null){
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
    }

}
