/*
 * Fetches the advertisement list from the server and picks, for each ad, the image whose aspect
 * ratio is closest to the screen's. It pre-downloads that image through Glide at screen size and
 * stores the whole list as JSON in shared preferences under ad_key. getItem later reads that JSON
 * back and returns the first ad, so it has data only after a successful fetch. The screen size is
 * captured once, from the Activity passed to the first getInstance call.
 */
package com.zenvalor.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.AdvertiseListModel;
import com.zenvalor.live.model.AdvertiseModel;
import com.zenvalor.live.model.ImageSizeModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IADApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;

import java.lang.reflect.Type;
import java.util.List;

public class AdvertisementManager {

    private static AdvertisementManager mInstance;
    private int mWidth;
    private int mHeight;

    IADApis iadApis;

    private AdvertisementManager(Activity context) {
        iadApis = BaseRetrofitClient.getInstance().create(IADApis.class);
        getScreenWidth(context);
    }


    /**
     * Not synchronized; the first caller's Activity fixes mWidth and mHeight, and Activities
     * passed on later calls are ignored.
     */
    public static AdvertisementManager getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new AdvertisementManager(context);
        }
        return mInstance;
    }

    public void init() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The request completes asynchronously; on failure nothing is written, so any list stored
        // earlier stays in preferences.
        iadApis.getADList(new BaseParams<NoDataParams>(new NoDataParams())).compose(RxUtil.<AdvertiseListModel>handleResult()).subscribe(new ResultSubscriber<AdvertiseListModel>() {
            @Override
            public void onSuccess(AdvertiseListModel advertiseListModel) {
                dealADList(advertiseListModel.getDataList());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    public static final String ad_key = "ad_key";

    /**
     * Sets selectPic on each ad before serializing, so the stored JSON carries the chosen URL; ads
     * without picItemPos are still stored, with no picture chosen.
     */
    private void dealADList(List<AdvertiseModel> advertiseModels) {
        for (AdvertiseModel adItem : advertiseModels) {
            if (adItem.getPicItemPos() != null) {
                String selectUrl = dealImageItem(adItem.getPicItemPos());
                // Starts a download into Glide's cache sized to the screen, so the image can later
                // be shown without waiting for the network.
                Glide.with(MyApplication.getInstance().getApplication()).load(selectUrl).downloadOnly(mWidth, mHeight);
                adItem.setSelectPic(selectUrl);
            }
        }

        if (advertiseModels.size() > 0) {
            Gson gson = new Gson();
            String data = gson.toJson(advertiseModels);
            SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(ad_key, data);
        } else {
            // An empty list clears the stored value to "", which getItem treats as having no ad.
            SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(ad_key, "");
        }
    }

    //这里还是相当于有一个筛选条件
    private String dealImageItem(List<ImageSizeModel> imageItems) {
        // Compares height/width ratios; for example, a 1080x1920 screen gives about 1.78, and a
        // 720x1280 image has a difference of 0 and is taken immediately.
        float heightPer = (float) mHeight / (float) mWidth;
        String selectPic = "";
        // Zero here means no candidate yet. With screen ratio 1.78 and images of ratio 1.5 then
        // 1.7, the first sets lastDiff 0.28 and the second replaces it with 0.08; an empty list
        // returns "".
        float lastDiff = 0;
        for (ImageSizeModel imageUrl : imageItems) {
            LogUtil.d("imageSize", "width:" + imageUrl.getWidth() + "__height:" + imageUrl.getHeight());
            float current = Math.abs(heightPer - (float) imageUrl.getHeight() / (float) imageUrl.getWidth());
            if (current == 0) {//完美匹配！功成身退
                selectPic = imageUrl.getPic();
                break;
            } else {
                if (lastDiff == 0) {//上次的记录没有
                    lastDiff = current;
                    selectPic = imageUrl.getPic();
                } else {//判断是不是更像一点
                    if (current < lastDiff) {
                        selectPic = imageUrl.getPic();
                        lastDiff = current;
                    }
                }
            }
        }
        return selectPic;
    }


    private void getScreenWidth(Activity context) {
        // Read from the default display at construction, so the orientation at that moment decides
        // the ratio used for every later image choice.
        mWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        mHeight = context.getWindowManager().getDefaultDisplay().getHeight();
    }

    public AdvertiseModel getItem() {
        String data = SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(ad_key, "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            Type dataType = new TypeToken<List<AdvertiseModel>>() {
            }.getType();
            List<AdvertiseModel> list = gson.fromJson(data, dataType);
            if ((list.size()) > 0) {
                // Only the first ad is returned, in the order the server sent them.
                return list.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


}
