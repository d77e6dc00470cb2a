package com.zenvalor.live.manager.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.model.InitParamsModel;
import com.zenvalor.live.model.OosDataModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IUploadApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;

import java.io.IOException;

import okhttp3.HttpUrl;
import retrofit2.Response;

/**
 * The Aliyun OSS client of the app. Objects are stored through the host of the image base URL of
 * the init params (app_oss_img_url), which is also where they are read from. Temporary STS
 * credentials come from v1/common/sts-auth and are fetched again when they run out or after
 * update().
 */
public class OSSManager {
    /** Bucket of the app's uploads. */
    public static final String BUCKET = "ql-res";
    /** STS credentials are taken as valid for one hour (the STS default). */
    private static final long STS_VALID_SECONDS = 3600;

    private static volatile OSSManager instance;

    private OSS oss;
    private String endpoint;

    private OSSManager() {
    }

    /** The form the oldest version's screens make: their own manager for tryGetOSSInfo. */
    public OSSManager(android.content.Context context) {
    }

    public static OSSManager getInstance() {
        if (instance == null) {
            synchronized (OSSManager.class) {
                if (instance == null) {
                    instance = new OSSManager();
                }
            }
        }
        return instance;
    }

    /**
     * The client for the current endpoint; a new one is made when the init params changed it.
     */
    public synchronized OSS getOss() {
        String current = endpointOf(getImageUrlBase());
        if (oss == null || !current.equals(endpoint)) {
            endpoint = current;
            ClientConfiguration conf = new ClientConfiguration();
            // The SDK's own HttpDNS lookup would ask Aliyun's resolver for the endpoint host.
            conf.setHttpDnsEnable(false);
            oss = new OSSClient(MyApplication.getInstance().context, current, new StsCredentialProvider(), conf);
        }
        return oss;
    }

    /**
     * Drops the cached credentials (e.g. after an InvalidAccessKeyId answer); the next request
     * fetches new ones.
     */
    public synchronized void update() {
        if (oss != null) {
            oss.updateCredentialProvider(new StsCredentialProvider());
        }
    }

    /**
     * Public URL base of stored images (the object key is appended).
     */
    public static String getImageUrlBase() {
        InitParamsModel params = InitParamManager.getInstance().getInitParams();
        String url = params == null ? null : params.getApp_oss_img_url();
        return TextUtils.isEmpty(url) ? Constants.imageHttp : url;
    }

    /**
     * Public URL base of stored audio and video files (the object key is appended).
     */
    public static String getMediaUrlBase() {
        InitParamsModel params = InitParamManager.getInstance().getInitParams();
        String url = params == null ? null : params.getApp_oss_media_url();
        return TextUtils.isEmpty(url) ? Constants.audioHttp : url;
    }

    /**
     * "scheme://host[:port]" of a URL.
     */
    private static String endpointOf(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            parsed = HttpUrl.parse(Constants.baseHttp);
        }
        String result = parsed.scheme() + "://" + parsed.host();
        if (parsed.port() != HttpUrl.defaultPort(parsed.scheme())) {
            result += ":" + parsed.port();
        }
        return result;
    }

    /**
     * Fetches STS credentials synchronously on the SDK's request thread.
     */
    private static class StsCredentialProvider extends OSSFederationCredentialProvider {
        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            try {
                Response<BaseBean<OosDataModel>> response = BaseRetrofitClient.getInstance()
                        .create(IUploadApis.class)
                        .getUploadParams(new BaseParams<>(new NoDataParams()))
                        .execute();
                BaseBean<OosDataModel> body = response.body();
                if (!response.isSuccessful() || body == null || body.getData() == null
                        || (body.getState() != null && body.getState().getCode() != 0)) {
                    throw new ClientException("sts-auth failed: HTTP " + response.code());
                }
                OosDataModel data = body.getData();
                return new OSSFederationToken(data.getAccessKeyId(), data.getAccessKeySecret(),
                        data.getSecurityToken(), System.currentTimeMillis() / 1000 + STS_VALID_SECONDS);
            } catch (IOException e) {
                throw new ClientException("sts-auth failed", e);
            }
        }
    }

    /** What tryGetOSSInfo reports: the STS key of the upload, or why there is none. */
    public interface OSSCallBack {
        void onSuccess(ImageModel ossInfo);

        void onError(int status, String errMsg);
    }

    /** Asks the server (the old imgUpload call) for an STS key to upload with. */
    public void tryGetOSSInfo(final OSSCallBack callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.execute(UriConfig.imgUpload, ImageModel.class, new IHttpCallBack() {
            @Override
            public void onSuccess(Object object, String json) {
                callBack.onSuccess((ImageModel) object);
            }

            @Override
            public void onError(int statusCode, String msg) {
                callBack.onError(statusCode, msg);
            }
        });
    }
}
