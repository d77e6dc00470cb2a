/*
 * Builds the two authenticated requests behind the tipping settings screen. One fetches the
 * selectable share ratios, and the other saves a ratio together with an on/off flag. Each method
 * gets a manager from HttpManager, adds the account token as QLTOKEN, and passes the parsed reply
 * to the caller's callback.
 */
package com.zenvalor.live.activity.live;

import com.zenvalor.live.activity.live.bean.FenChengBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;

public class AdmireRequest {
    public void getLiveRule(IHttpCallBack callBack) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        // the rules are answered to a signed-in user only
        iHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.execute(UriConfig.live_rule, FenChengBean.class, callBack);
    }

    public void updateAdmireScale(String liveId,String businessOpProfit,String isEnable, IHttpCallBack callBack) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN",AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.addParams("liveId", liveId);
        iHttpManager.addParams("businessOpProfit", businessOpProfit);
        iHttpManager.addParams("isEnable", isEnable);
        // Every value goes as a string. The reply is read only as a BaseModel, so callers learn
        // just success or error.
        iHttpManager.execute(UriConfig.updatePercentageRule, BaseModel.class, callBack);
    }
}
