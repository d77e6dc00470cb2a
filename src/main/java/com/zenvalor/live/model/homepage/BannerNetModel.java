package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * Reply of the home banner call; also kept as JSON in the preferences.
 */
public class BannerNetModel {
    private List<BannerModel> banners;

    public List<BannerModel> getBanners() {
        return banners;
    }
}
