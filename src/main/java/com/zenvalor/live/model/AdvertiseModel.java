package com.zenvalor.live.model;

import java.util.List;

/**
 * One start-page advertisement of v1/ad/get (an item of AdvertiseListModel.dataList). picItemPos
 * lists the picture in several sizes; AdvertisementManager picks the best fit into selectPic.
 */
public class AdvertiseModel {
    private String businessId;
    private String type;
    private String name;
    private String url;
    private String selectPic;
    private List<ImageSizeModel> picItemPos;

    public String getBusinessId() {
        return businessId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSelectPic() {
        return selectPic;
    }

    public void setSelectPic(String selectPic) {
        this.selectPic = selectPic;
    }

    public List<ImageSizeModel> getPicItemPos() {
        return picItemPos;
    }
}
