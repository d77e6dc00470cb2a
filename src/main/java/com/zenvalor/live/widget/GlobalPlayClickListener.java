/*
 * Handles taps on the top bar's play icon: it logs the tap, then asks MinimalModeManager for the
 * current play model. With a model it reopens that content, going to the mini detail screen when
 * offline for audio or normal styles and through QLUtil.jump otherwise. With no model it opens a
 * web page when online, or shows a short toast when offline.
 */
package com.zenvalor.live.widget;

import android.view.View;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

class GlobalPlayClickListener implements View.OnClickListener{
    public GlobalPlayClickListener(TopBarView topBarView) {
        this.topBarView = topBarView;
    }

    /**
     * Read only for its mContext, which names the page and is passed to the log builder;
     * navigation uses view.getContext() instead.
     */
    final TopBarView topBarView;

    @Override
    @BehaviorTrace("corner_play")
    public void onClick(View view) {
        LogManager.getInstance().setRegion("corner_play").setBusinessId("").setName("").setBusinessType("").setPage(topBarView.mContext.getClass().getSimpleName()).build(2,topBarView.mContext);
        TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (model != null) {
            String style = model.getStyle();
            // Offline audio or normal styles open the mini detail screen; any other style, or any
            // style while connected, is routed by style through QLUtil.jump.
            if (!NetWorkUtil.isNetworkConnected() && LiveTypes.isAudioOrNormalType(style))
            {
                NewTopicDetailActivity.startThisMiniActivity(view.getContext(), model.getId());
            }
            else
            {
                QLUtil.jump(view.getContext(), style, model.getId());
            }
        } else {
            if (NetWorkUtil.isNetworkConnected())
            {
                // A fixed path is appended straight to the configured H5 base URL, so the base
                // must end with a slash.
                WebViewBrowser.startWebView(view.getContext(), InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/free-recommend");
            }
            else
            {
                ToastUtil.shortShow("请检查网络");
            }
        }
    }
}
