/*
 * Issues two login-related requests, visitor activation and password login, through one ILoginApis
 * proxy built with the object. Each wraps its parameters in BaseParams and composes
 * RxUtil.handleResult.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.account.VisitorModel;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PasswordLoginParams;
import com.zenvalor.live.net.params.VisitorParams;
import com.zenvalor.live.util.RxUtil;

public class LoginApisImpl {
    ILoginApis mLoginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);

    //获取游客激活信息
    public Observable<VisitorModel> getVisitor(String accessToken) {
        VisitorParams visitorParams = new VisitorParams();
        // The accessToken argument is stored through setUserId, and it is the only field set on
        // the otherwise empty VisitorParams.
        visitorParams.setUserId(accessToken);
        return mLoginApis.getVisitor(new BaseParams<>(visitorParams)).compose(RxUtil.<VisitorModel>handleResult());
    }

    //密码登录
    public Observable<LoginBean> loginForPassword(String account, String password) {
        // account and password are forwarded unchanged in PasswordLoginParams.
        PasswordLoginParams passwordLoginParams = new PasswordLoginParams(account,password);
        BaseParams<PasswordLoginParams> param = new BaseParams<>(passwordLoginParams);
        return mLoginApis.loginForPassword(param).compose(RxUtil.<LoginBean>handleResult());
    }


}
