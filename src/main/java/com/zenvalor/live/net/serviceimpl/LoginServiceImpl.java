/*
 * Performs visitor and password logins through an ILoginApis proxy created in the constructor.
 * Each method builds a params object, wraps it in BaseParams and types the reply through
 * RxUtil.handleResult().
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.account.VisitorModel;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PasswordLoginParams;
import com.zenvalor.live.net.params.VisitorParams;
import com.zenvalor.live.net.apiservice.ILoginApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

/**
 * 登录相关接口
 */

public class LoginServiceImpl {

    ILoginApis mLoginApis;

    public LoginServiceImpl() {
        mLoginApis = BaseRetrofitClient.getInstance().create(ILoginApis.class);
    }


    /**
     * 游客登录接口
     */
    public Observable<VisitorModel> getVisitor(String userId) {
        // VisitorParams is created empty, and only the user id is set, through its setter.
        VisitorParams params = new VisitorParams();
        params.setUserId(userId);
        return mLoginApis.getVisitor(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }


    /**
     * 密码登录登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    public Observable<LoginBean> loginForPassword(String phone, String password) {
        // The phone and password go into the params as given; this method does no checks on them.
        PasswordLoginParams params = new PasswordLoginParams(phone, password);
        BaseParams<PasswordLoginParams> baseParams = new BaseParams<>(params);
        return mLoginApis.loginForPassword(baseParams).compose(RxUtil.handleResult());
    }

}
