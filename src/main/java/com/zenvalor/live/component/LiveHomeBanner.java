/*
 * Loads the banner entries for one live id and shows their images in the BannerScale view, then
 * reports completion through ILoadDataOver. getBannerData requests the list from
 * LiveBannerApisImpl, builds one screen-width image URL per entry with Utils.compressOSSImageUrl,
 * and starts the auto-playing banner. When the list is empty it shows a single fallback image
 * instead: mDefaultBg if it is non-empty, otherwise DEFAULT_BG. Clicks are mapped back to
 * mBannerModelList to open an entry's link in WebViewBrowser. setDefaultBg only affects responses
 * handled after it is called.
 */
package com.zenvalor.live.component;

import android.text.TextUtils;

import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.net.apiserviceimpl.LiveBannerApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.BannerGlideImageLoader;
import com.zenvalor.live.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部图片控件封装
 */
public class LiveHomeBanner {

    private final BannerScale banner;
    private final ILoadDataOver iLoadDataOver;
    /**
     * Holds the entries from the last successful response so clicks can look up a link; it is null
     * until the first success.
     */
    private List<NewLiveHomeBannerModel> mBannerModelList;

    /**
     * Created on the first getBannerData call and reused by later calls.
     */
    LiveBannerApisImpl mLiveBannerService;

    private final String mLiveId;

    private String mDefaultBg;
    private final String DEFAULT_BG = "https://img.cdn.example/live/liveHeaderBg/bg-1.png";

    public void setDefaultBg(String mDefaultBg) {
        this.mDefaultBg = mDefaultBg;
    }

    public Banner getBanner() {
        return banner;
    }

    public LiveHomeBanner(BannerScale banner, String liveId, ILoadDataOver l) {
        this.banner = banner;
        iLoadDataOver = l;
        mLiveId = liveId;
    }

    /**
     * Each call starts a new request and registers a new click listener, which replaces the
     * previous one.
     */
    public void getBannerData() {

        if (mLiveBannerService == null) {
            mLiveBannerService = new LiveBannerApisImpl();
        }

        mLiveBannerService.getBannerList(mLiveId)
                .subscribe(new ResultSubscriber<NewLiveHomeBannerListModel>() {
                    @Override
                    public void onSuccess(NewLiveHomeBannerListModel newLiveHomeBannerListModel) {

                        // Empties the previous response's list before the field is pointed at the
                        // new one.
                        if (mBannerModelList != null) {
                            mBannerModelList.clear();
                        }

                        mBannerModelList = newLiveHomeBannerListModel.getList();

                        List<String> l = new ArrayList<>();
                        for (NewLiveHomeBannerModel model : newLiveHomeBannerListModel.getList()) {

                            l.add(Utils.compressOSSImageUrl(model.getImgUrl(),
                                    MyApplication.getInstance().getScreenWidth()));
                        }
                        // An empty response still gets one image, so the banner never starts with
                        // no pages; mBannerModelList stays empty in that case.
                        if (l.size() == 0) {

                            if (!TextUtils.isEmpty(mDefaultBg)) {

                                l.add(Utils.compressOSSImageUrl(mDefaultBg,
                                        MyApplication.getInstance().getScreenWidth()));
                            } else {

                                l.add(Utils.compressOSSImageUrl(DEFAULT_BG,
                                        MyApplication.getInstance().getScreenWidth()));
                            }
                        }
                        //设置图片加载器
                        banner.setImageLoader(new BannerGlideImageLoader());
                        //设置图片集合
                        banner.setImages(l);
                        //设置指示器位置（当banner模式中有指示器的时候）
                        banner.setIndicatorGravity(6);
                        // start() is called after every other setting, as the comment above asks.
                        banner.isAutoPlay(true);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();


                        // The listener is optional and runs only after the banner has started.
                        if (iLoadDataOver != null)
                            iLoadDataOver.loadDataOver();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

        // Registered straight away, before the response arrives, so clickBanner has to cope with a
        // list that is null or empty.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                clickBanner(position);
            }
        });
    }

    @QLBehaviorTrac("click_banner")
    private void clickBanner(int position) {

        try {
            // Converts the banner's click position to a list index; for example, click position 1
            // becomes index 0, the first entry.
            position = position - 1;
            // With the fallback image the list is empty, so the size check fails and no page
            // opens. Any exception here, such as a null list before the first response, is caught
            // and ignored, and the click does nothing.
            if (position < mBannerModelList.size()) {
                NewLiveHomeBannerModel t = mBannerModelList.get(position);
                // Entries without a link are shown but do nothing when clicked.
                if (!TextUtils.isEmpty(t.getLink())) {
                    WebViewBrowser.startWebView(banner.getContext(), t.getLink());
                }
            }
        } catch (Exception e) {

        }


    }

    /**
     * Called once per successful response, after the banner has been started.
     */
    public interface ILoadDataOver {
        void loadDataOver();
    }
}
