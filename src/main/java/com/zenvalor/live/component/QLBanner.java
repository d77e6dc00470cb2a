/*
 * Inflates a Banner from a layout and fills it with the banner list for one tag id. It also
 * records what is shown and what is clicked. Loading starts in the constructor. The request goes
 * through IHomePageApis, then RxUtil.handleResult, then a map to the BannerModel list, then
 * asyAndMainResponseTransformer. onSuccess keeps the list, shows one screen-width image per entry
 * and notifies ILoadDataOver. Three events feed LogManager: the first entry after a load, each
 * selected page, and each click. A click also sends a MobclickAgent event, then opens the entry's
 * URL. onRefreshBannerData repeats the whole fetch, and getmBannerModelList returns the current
 * list, which is null until the first success.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import rx.functions.Func1;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.homepage.BannerModel;
import com.zenvalor.live.model.homepage.BannerNetModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListBYTagIdParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.BannerGlideImageLoader;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部图片控件封装
 */
public class QLBanner {

    private final double SCALE = 2.43;
    private final Banner banner;
    private final ILoadDataOver iLoadDataOver;
    /**
     * Replaced on each successful response and read by both listeners, so those listeners depend
     * on a response having arrived first.
     */
    private List<BannerModel> mBannerModelList;
    private final String tagId;

    /**
     * The layout is inflated with no parent, so the caller must add getBanner() to its own
     * hierarchy. The fetch starts here, so its callback can arrive at any time after construction.
     */
    public QLBanner(Context context, String tagId, ILoadDataOver l) {
        this.banner = (Banner) LayoutInflater.from(context).inflate(R.layout.layout_banner, null, false);
        iLoadDataOver = l;
        this.tagId = tagId;
        getBannerData();
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Shared by the load and page-selection records. Click records use the region "banner"
     * instead.
     */
    private static final String BANNER_REGION = "homepage_banner";

    /**
     * Calling this again sends a new request and re-registers the click and page-change listeners.
     */
    private void getBannerData() {
        Object object = new ListBYTagIdParams(tagId);

        BaseParams<Object> paramsBaseParams = new BaseParams(object);

        BaseRetrofitClient.getInstance().create(IHomePageApis.class)
                .getBannerModels(paramsBaseParams)
                .compose(RxUtil.<BannerNetModel>handleResult())//具体业务错误
                .map(new Func1<BannerNetModel, List<BannerModel>>() {
                    @Override
                    public List<BannerModel> call(BannerNetModel bannerNetModel) {
                        return bannerNetModel.getBanners();
                    }
                })
                .compose(NewBasePresenter.<List<BannerModel>>asyAndMainResponseTransformer())
                .subscribe(new ResultSubscriber<List<BannerModel>>() {
                    @Override
                    public void onSuccess(List<BannerModel> bannerModels) {

                        // Empties the previous list object before the field is replaced with the
                        // new response.
                        if (mBannerModelList != null) {
                            mBannerModelList.clear();
                        }
                        mBannerModelList = bannerModels;

                        List<String> l = new ArrayList<>();
                        for (BannerModel model : bannerModels) {

                            l.add(Utils.compressOSSImageUrl(model.getBackgroundUrl(),
                                    MyApplication.getInstance().getScreenWidth()));
                        }

                        //设置图片加载器
                        banner.setImageLoader(new BannerGlideImageLoader());
                        //设置图片集合
                        banner.setImages(l);
                        //设置指示器位置（当banner模式中有指示器的时候）
                        banner.setIndicatorGravity(6);
                        banner.isAutoPlay(true);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();
                        // The load listener is notified before the first-entry record is written.
                        if (iLoadDataOver != null)
                            iLoadDataOver.loadDataOver();

                        // Only the first entry is recorded on load, with position 1. Later pages
                        // are recorded by onPageSelected.
                        if (mBannerModelList.size() > 0) {
                            BannerModel f = mBannerModelList.get(0);
                            LogManager.getInstance()
                                    .setRegion(BANNER_REGION)
                                    .setBusinessId(f.getMainId())
                                    .setName(f.getTopic())
                                    .setPosition(1)
                                    .setBusinessType(f.getType())
                                    .setPage("MainActivity")
                                    .build(3, banner.getContext());
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

        // The click position is shifted down by one to get an index; for example, position 1
        // becomes index 0. That index then gives the "home_banner1" event, and LogManager position
        // 1 is the index plus one.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                position = position - 1;
                writeUM(position);
                // Unlike onPageSelected, this lookup has no bounds check around it.
                BannerModel f = mBannerModelList.get(position);
                LogManager.getInstance()
                        .setRegion("banner")
                        .setBusinessId(f.getMainId())
                        .setBusinessType(f.getType())
                        .setName(f.getTopic())
                        .setPosition(position + 1)
                        .setPage("banner")
                        .build(2, banner.getContext());

                // The entry's URL is opened after both analytics records have been sent.
                WebViewBrowser.startWebView(banner.getContext(), f.getUrl());
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The same one-down shift as in the click handler. Indexes below 0 or at or above
                // the list size are skipped; for example, with 3 entries, position 4 becomes index
                // 3 and nothing is logged.
                position = position - 1;
                if (position < mBannerModelList.size() && position >= 0) {
                    BannerModel f = mBannerModelList.get(position);
                    LogManager.getInstance()
                            .setRegion(BANNER_REGION)
                            .setPosition(position + 1)
                            .setBusinessId(f.getMainId())
                            .setName(f.getTopic())
                            .setBusinessType(f.getType())
                            .setPage("HomePageFragment")
                            .build(3, banner.getContext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Maps indexes 0 to 5 onto the events "home_banner1" to "home_banner6"; any other index sends
     * nothing. Each call is wrapped in its own try, so a failed analytics call does not stop the
     * click handling.
     */
    private void writeUM(int location) {
        switch (location) {
            case 0:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner1"
                    );
                } catch (Exception e) {
                }

                break;
            case 1:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner2");
                } catch (Exception e) {
                }

                break;
            case 2:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner3");
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner4");
                } catch (Exception e) {
                }

                break;
            case 4:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner5"
                    );
                } catch (Exception e) {
                }

                break;
            case 5:
                try {
                    MobclickAgent.onEvent(banner.getContext(),
                            "home_banner6"
                    );
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Returns the same list object that onSuccess stored, not a copy, or null before the first
     * success.
     */
    public List<BannerModel> getmBannerModelList() {
        return mBannerModelList;
    }

    /**
     * Re-runs getBannerData, which also re-registers both listeners.
     */
    public void onRefreshBannerData() {
        getBannerData();
    }

    /**
     * Called after each successful load, once the banner has been started.
     */
    public interface ILoadDataOver {
        void loadDataOver();
    }
}
