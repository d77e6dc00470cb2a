package com.zenvalor.live.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvalor.live.AppHarness;
import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.net.serviceimpl.LiveBannerServiceImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The middle version's service implementations reach the stand-in through the app's client. */
@RunWith(RobolectricTestRunner.class)
public class MiddleVersionServicesTest {
    @BeforeClass
    public static void server() {
        AppHarness.server();
    }

    @Test
    public void studioBannerSavedThroughTheMiddleServiceIsStoredAndListed() {
        AppHarness app = new AppHarness();
        String sid = MainScreenTest.signInWithWeChat(app, "wx-code-mid-banner");
        String liveId = AppHarness.server().call("v2/live/add", sid, new JsonObject())
                .getAsJsonObject("data").get("liveId").getAsString();
        LiveBannerServiceImpl service = new LiveBannerServiceImpl();
        NewLiveHomeBannerModel banner = new NewLiveHomeBannerModel();
        banner.setLiveId(liveId);
        banner.setTitle("中间版轮播");
        banner.setType("link");
        banner.setImgUrl(AppHarness.server().baseUrl() + "img/banner.png");
        service.saveBannerItem(banner).subscribe();
        app.run(1000);

        final List<NewLiveHomeBannerListModel> got = new ArrayList<>();
        service.getBannerList(liveId).subscribe(got::add);
        app.run(1000);
        assertEquals(1, got.size());
        assertEquals("中间版轮播", got.get(0).getList().get(0).getTitle());
        JsonObject ask = new JsonObject();
        ask.addProperty("liveId", liveId);
        JsonArray stored = AppHarness.server().call("v1/live/banner/list", sid, ask)
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("中间版轮播", stored.get(0).getAsJsonObject().get("title").getAsString());
        app.close();
    }
}
