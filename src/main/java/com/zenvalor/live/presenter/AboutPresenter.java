/*
 * Shows the app's version label and checks the server for a newer build, reporting both to a
 * VersionView. The constructor creates the IVersionApis client once. checkVersion sends a
 * platform-only request and unwraps the result with RxUtil.handleResult. It then compares the
 * server's numeric version code with the installed one and passes a hint string to the view, while
 * failures go to showError. Both methods call mViewRef.get(), so a view must be attached when they
 * run and when the response arrives.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.version.VersionModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IVersionApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.VersionInfoParams;
import com.zenvalor.live.presenter.view.VersionView;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.VersionInfoUtil;

public class AboutPresenter extends BasePresenter<VersionView> {

    private IVersionApis versionApi;

    /**
     * The API instance comes from the shared Retrofit client and is reused for every check.
     */
    public AboutPresenter() {
        versionApi = BaseRetrofitClient.getInstance().create(IVersionApis.class);
    }

    /**
     * Joins the localized version label and VersionInfoUtil.getVersionName() into one string,
     * label first, and hands it to the view synchronously.
     */
    public void showVersionName2() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(MyApplication.getInstance().context.getResources().getString(R.string.about_app_version_name));
        buffer.append(VersionInfoUtil.getVersionName());

        mViewRef.get().showVersionName(buffer.toString());
    }

    /**
     * 检查版本更新
     */

    public void checkVersion() {
        // VersionInfoParams carries only the platform, so the request is the same for every
        // install; the resulting subscription is handed to addSubscribe.
        BaseParams params = new BaseParams<>(new VersionInfoParams());
        addSubscribe(
                versionApi.checkVersional(params)
                        .compose(RxUtil.handleResult())
                        .subscribe(new rx.functions.Action1<VersionModel>() {
                            @Override
                            public void call(VersionModel o) {
                                handleVersion(o);
                            }

                            public void handleVersion(VersionModel versionModel) {
                                // An empty or missing versionCode is treated as no update and
                                // reported through showError rather than showVersionState. A
                                // non-empty code must be a plain integer, since Integer.parseInt
                                // throws otherwise.
                                if (!TextUtils.isEmpty(versionModel.getVersionCode())) {
                                    //服务判断有新版本
                                    boolean hasNewVersion = "Y".equals(versionModel.getHasNewVersion());
                                    //从后台获取的版本号(类型为数字类型）
                                    int version = Integer.parseInt(versionModel.getVersionCode());
                                    //显示文字内容
                                    String hint;
                                    // Both checks must agree. With an installed code of 12, a
                                    // server code of 13 and hasNewVersion "Y" give
                                    // have_new_version, while 13 with "N", or 12 with "Y", give
                                    // not_new_version.
                                    if (VersionInfoUtil.getVersionCode() < version && hasNewVersion) {
                                        hint = ResourceHelper.getString(R.string.have_new_version);
                                    } else {
                                        hint = ResourceHelper.getString(R.string.not_new_version);
                                    }
                                    //显示新内容
                                    mViewRef.get().showVersionState(versionModel, hint);
                                } else {
                                    //无版本号时按无更新处理
                                    mViewRef.get().showError(ResourceHelper.getString(R.string.not_new_version));
                                }
                            }

                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable o) {
                                handleError(o);
                            }

                            public void handleError(Throwable throwable) {
                                // ApiException messages go to the view as they are; any other
                                // failure passes null, leaving the view to choose its own text.
                                if (throwable instanceof ApiException) {
                                    mViewRef.get().showError(throwable.getMessage());
                                } else {
                                    mViewRef.get().showError(null);
                                }
                            }
                        })
        );
    }
}
