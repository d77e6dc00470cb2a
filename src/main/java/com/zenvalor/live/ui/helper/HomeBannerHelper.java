/*
 * Sets up a home-page image carousel from a list of banner models and records its impressions and
 * clicks. init loads one image URL per model, starts autoplay, logs the first item and then
 * registers listeners. A click sends an analytics event and a log record, then opens the item's
 * URL in WebViewBrowser; a page change logs the newly shown item. The model list is held by
 * reference and indexed by listener positions, which the code treats as one-based.
 */
package com.zenvalor.live.ui.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.homepage.BannerModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.BannerGlideImageLoader;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner辅助类
 *
 */
public class HomeBannerHelper {

    private Context mContext;
    private final Banner mBanner;
    /**
     * Region name used for impression records; click records use "banner" instead.
     */
    private static final String BANNER_REGION = "homepage_banner";
    private List<BannerModel> mBannerModelList;

    /**
     * The list is not copied. Its order defines the image order and the indexes the listeners look
     * up.
     */
    public HomeBannerHelper(Context mContext, Banner mBanner, List<BannerModel> mBannerModelList) {
        this.mContext = mContext;
        this.mBanner = mBanner;
        this.mBannerModelList = mBannerModelList;
    }


    /**
     * 初始化
     */
    public void init() {
        // Images are built in list order, so image i matches mBannerModelList.get(i). Each
        // background URL is passed, together with the current screen width, to
        // Utils.compressOSSImageUrl.
        List<String> patchList = new ArrayList<>();
        for (BannerModel model : mBannerModelList) {
            String url = Utils.compressOSSImageUrl(model.getBackgroundUrl(), ScreenUtils.getScreenWidth(mContext));
            patchList.add(url);
        }
        mBanner.setImageLoader(new BannerGlideImageLoader());
        mBanner.setImages(patchList);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.isAutoPlay(true);
        mBanner.start();
        // An empty list starts a banner with no images and logs nothing. Otherwise the first item
        // is logged here with position 1 on page MainActivity.
        if (mBannerModelList.size() > 0) {
            BannerModel bean = mBannerModelList.get(0);
            LogManager.getInstance()
                    .setRegion(BANNER_REGION)
                    .setBusinessId(bean.getMainId())
                    .setName(bean.getTopic())
                    .setPosition(1)
                    .setBusinessType(bean.getType())
                    .setPage("MainActivity").//设置行为发生页面名称
                            build(3, mContext);
        }
        // Listeners are attached only after start(); the first item's impression is written by the
        // block above.
        initEvent();
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is one-based: position 1 maps to list index 0 for both the
                // analytics event and the model lookup, while the log record keeps the one-based
                // value.
                writeUM(position - 1);
                BannerModel bean = mBannerModelList.get(position - 1);
                LogManager.getInstance()
                        .setRegion("banner")
                        .setBusinessId(bean.getMainId())
                        .setBusinessType(bean.getType())
                        .setName(bean.getTopic())
                        .setPosition(position)
                        .setPage("banner")
                        .build(2, mBanner.getContext());
                // Opens the item's URL using the banner's own context.
                WebViewBrowser.startWebView(mBanner.getContext(),bean.getUrl());
            }
        });

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 1 to size are logged, each mapped to index position - 1. With
                // three items, position 3 logs index 2, and positions 0 and 4 are skipped.
                if (position - 1 < mBannerModelList.size() && position - 1 >= 0) {
                    BannerModel bean = mBannerModelList.get(position - 1);
                    LogManager.getInstance()
                            .setRegion(BANNER_REGION)
                            .setPosition(position)
                            .setBusinessId(bean.getMainId())
                            .setName(bean.getTopic())
                            .setBusinessType(bean.getType())
                            .setPage("HomePageFragment").//设置行为发生页面名称
                                    build(3, mContext);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * banner点击行为统计
     *
     * @param position banner下标，从0开始
     */
    private void writeUM(int position) {
        // Only indexes 0 to 5 send an event, named home_banner1 to home_banner6, so a click on a
        // seventh or later banner sends none. An exception from MobclickAgent is caught and
        // ignored, so the click still goes on to logging and navigation.
        switch (position) {
            case 0:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner1");
                } catch (Exception e) {

                }
                break;
            case 1:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner2");
                } catch (Exception e) {

                }
                break;
            case 2:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner3");
                } catch (Exception e) {

                }
                break;
            case 3:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner4");
                } catch (Exception e) {

                }
                break;
            case 4:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner5");
                } catch (Exception e) {

                }
                break;
            case 5:
                try {
                    MobclickAgent.onEvent(mContext, "home_banner6");
                } catch (Exception e) {

                }
                break;

        }
    }
}
