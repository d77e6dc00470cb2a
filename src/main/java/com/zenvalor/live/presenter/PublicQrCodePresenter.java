/*
 * Loads and saves a live-room QR code for a QrCodeView. loadQrCode sends the id through
 * IQrCodeApis and passes the returned CodeModel to onCreateQrCodeSuccess. saveQrCode sends the id,
 * title and QR code URL through ILiveApis.setLiveInfo and only signals success, without reading
 * the result. Both handle errors the same way: an ApiException's message is shown as it is, and
 * any other throwable is logged and replaced by a fixed message for that operation. Each
 * subscription is handed to addSubscribe.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.code.CodeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IQrCodeApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CreateQrCodeParams;
import com.zenvalor.live.net.params.SettingLiveInfoParams;
import com.zenvalor.live.presenter.view.QrCodeView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

public class PublicQrCodePresenter extends BasePresenter<QrCodeView> {

    /**
     * Comes from the same BaseRetrofitClient instance as liveApis; both are built once in the
     * constructor.
     */
    private IQrCodeApis qrCodeApis;

    private ILiveApis liveApis;

    public PublicQrCodePresenter() {
        this.qrCodeApis = BaseRetrofitClient.getInstance().create(IQrCodeApis.class);
        this.liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    /**
     * The id is the only input, and no local check is made on it before the request.
     */
    public void loadQrCode(String id) {
        CreateQrCodeParams data = new CreateQrCodeParams(id);
        final BaseParams<CreateQrCodeParams> requestParams = new BaseParams<>(data);
        Subscription subscription = qrCodeApis.getLiveRoomData(requestParams)
                .compose(RxUtil.<CodeModel>handleResult())
                .subscribe(new Action1<CodeModel>() {
                    @Override
                    public void call(CodeModel data) {
                        handleQrCode(data);
                    }

                    private void handleQrCode(CodeModel data) {
                        // The CodeModel goes straight to the view unchanged.
                        mViewRef.get().onCreateQrCodeSuccess(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleLoadError(t);
                    }

                    // API errors show the server-side message; everything else shows the fixed
                    // load-failure text.
                    private void handleLoadError(Throwable t) {
                        if( t instanceof ApiException ){
                            mViewRef.get().showError(t.getMessage());
                        } else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("获取二维码失败");
                        }
                    }
                });
        addSubscribe(subscription);
    }

    public void saveQrCode(final String id, String qrCodeUrl, String title) {
        // The constructor receives id, title, qrCodeUrl, which is not the same order as this
        // method's parameters (id, qrCodeUrl, title).
        SettingLiveInfoParams data = new SettingLiveInfoParams(id, title, qrCodeUrl);
        final BaseParams<SettingLiveInfoParams> requestParams = new BaseParams<>(data);
        // handleResult is used without a type argument here, so the success value is a plain
        // Object and is ignored.
        Subscription subscription = liveApis.setLiveInfo(requestParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        mViewRef.get().onSaveQrCodeSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleSaveError(t);
                    }

                    // This is the same split as the load error handler, with its own fixed
                    // fallback message.
                    private void handleSaveError(Throwable t) {
                        if( t instanceof ApiException ){
                            mViewRef.get().showError(t.getMessage());
                        } else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("保存失败");
                        }
                    }
                });
        addSubscribe(subscription);
    }
}
