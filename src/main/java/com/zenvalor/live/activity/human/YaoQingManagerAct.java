/*
 * Fetches an administrator-invite link for a live room and shares it through the share library's
 * WEIXIN platform. onCreateContent reads liveId, liveLogo and role from the intent and builds a
 * KJHttp client with cache time 0. getData posts the account token and liveId and keeps the
 * returned inviteUrl. Clicking ll_add then shares that url with the room logo or a default image.
 * Sharing needs the url from getData, and the role manager is refused.
 */
package com.zenvalor.live.activity.human;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.yaoqing.YaoQingModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.widget.TopBar;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

public class YaoQingManagerAct extends BasicActivity {


    private LinearLayout ll_add;
    private KJHttp kjh;
    /**
     * Invite link from a successful request; until one arrives it stays null and clicks share
     * nothing.
     */
    private String url;
    private String liveId;
    /**
     * Role taken from the intent; the exact value manager blocks inviting.
     */
    private String roleStr;
    private String liveLogo;
    /**
     * Reports each share outcome in a toast that names the platform.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(YaoQingManagerAct.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(YaoQingManagerAct.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(YaoQingManagerAct.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Built again on each click, from liveLogo when it is not blank, otherwise from the default
     * logo resource.
     */
    UMImage image;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_manager);
        // The intent must carry extras; liveId is null when absent, while liveLogo and role
        // default to empty strings.
        liveId = getIntent().getExtras().getString("liveId");
        liveLogo = getIntent().getExtras().getString("liveLogo", "");
        roleStr = getIntent().getExtras().getString("role", "");

        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        kjh = new KJHttp(config);

        new TopBar(this, "邀请管理员");
    }

    @Override
    protected void getData() {
        super.getData();
        loading(ResourceHelper.getString(R.string.loading_hint));
        HttpParams params = new HttpParams();

        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        // The response is parsed as JSON into YaoQingModel, and the loading dialog is closed in
        // onFinish for both outcomes.
        kjh.post(UriConfig.entityInviteAdd, params, new HttpCallBack() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "邀请管理员：" + t);
                YaoQingModel yaoQingModel = GsonUtil.getInstance().fromJson(t, YaoQingModel.class);
                if (yaoQingModel != null) {
                    // Only statusCode 200 stores the invite url; any other code shows the server's
                    // msg, and a null parse result is ignored.
                    if (yaoQingModel.getStatusCode().equals("200")) {
                        url = yaoQingModel.getInviteUrl();
                    } else {
                        showToast(yaoQingModel.getMsg());
                    }
                }
            }
        });

    }

    @Override
    protected void setupView() {
        super.setupView();
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
    }

    @Override
    protected void addListener() {
        super.addListener();

        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact role manager is refused; an empty or any other role may invite.
                if (roleStr != null && !roleStr.isEmpty() && roleStr.equals("manager")) {
                    showToast("没有邀请权限");
                } else {
                    // Without a fetched url the click does nothing and shows no message.
                    if (url != null && url.length() != 0) {
                        if (TextUtils.isEmpty(liveLogo.toString().trim())) {
                            image = new UMImage(YaoQingManagerAct.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_logo));
                        } else {
                            image = new UMImage(YaoQingManagerAct.this, liveLogo.toString().trim());
                        }
                        Config.dialog = dialog.dialog;
                        // Shares to WEIXIN with a title resource, fixed text stating the link is
                        // valid for 30 minutes, the invite url as target and the chosen image, and
                        // sends the outcome to umShareListener.
                        new ShareAction(YaoQingManagerAct.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withTitle(getString(R.string.qliao_live_manager_link))
                                .withText("向你发出管理员邀请链接，点击同意，30分钟内有效")
                                .withTargetUrl(url)
                                .withMedia(image)
                                .share();
                    }
                }
            }
        });

    }


    /**
     * 把bitmap转成byte[]
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes the bitmap as PNG at quality 100 into memory; when needRecycle is true the
        // bitmap is recycled afterwards, so the caller must not use it again, and a failure while
        // closing is only logged.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
