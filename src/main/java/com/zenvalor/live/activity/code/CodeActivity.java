/*
 * Lets the user attach a public-account QR code to the channel given by the liveId extra. A qrCode
 * extra that is not blank is shown at once in the QR panel, otherwise the link form is shown. Load
 * URL-encodes the pasted link and posts it with the account token to createQcAndName; a 200 status
 * stores the parsed CodeModel and swaps to the QR panel. Save posts the subscription name and QR
 * address, joined by a fixed separator, to modifyLive and closes the screen on success.
 */
package com.zenvalor.live.activity.code;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.code.CodeModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

/**
 * 作    用 : 公众号二维码
 */
public class CodeActivity extends BasicActivity {

    private EditText edit;
    private LinearLayout ll_form;
    private LinearLayout ll_qrcode;
    private SimpleDraweeView qrcodeImage;
    private TextView nameTv;
    /**
     * Null until a fetch returns status 200; once set, it stays set for the life of the screen.
     */
    private CodeModel codeModel;
    private String liveId;
    private String mQrCode;
    private String mSubscriptionName;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_code);
        new TopBar(this, "\u6dfb\u52a0\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801");
        liveId = getIntent().getStringExtra("liveId");
        mQrCode = getIntent().getStringExtra("qrCode");
        mSubscriptionName = getIntent().getStringExtra("subscriptionName");
    }

    @Override
    protected void getData() {
        super.getData();
    }

    @Override
    protected void setupView() {
        super.setupView();
        edit = (EditText) findViewById(R.id.edit);
        ll_form = (LinearLayout) findViewById(R.id.ll_form);
        ll_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        nameTv = (TextView) findViewById(R.id.text_name);
        qrcodeImage = (SimpleDraweeView) findViewById(R.id.image_qrcode);
        // The panel choice is made once here from the extras; later switches happen only in the
        // Reload handler and the fetch-result handler.
        if (!StringUtils.isBlank(mQrCode)) {
            qrcodeImage.setImageURI(mQrCode);
            nameTv.setText(mSubscriptionName);
            ll_form.setVisibility(View.GONE);
            ll_qrcode.setVisibility(View.VISIBLE);
        } else {
            ll_form.setVisibility(View.VISIBLE);
            ll_qrcode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        super.addListener();
        findViewById(R.id.text_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQrCode();
            }
        });
        // Reload clears the image and name and shows the form again, but keeps codeModel, which
        // saveQrCode still reads on the next Save.
        findViewById(R.id.text_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_form.setVisibility(View.VISIBLE);
                ll_qrcode.setVisibility(View.GONE);
                qrcodeImage.setImageURI("");
                nameTv.setText("");
            }
        });
        findViewById(R.id.text_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCode();
            }
        });
    }

    /**
     * 获取二维码
     */
    private void loadQrCode() {
        // The progress dialog opens before the input is checked, so the empty-input branch has to
        // close it itself.
        loading("\u6b63\u5728\u83b7\u53d6\u4e8c\u7ef4\u7801...");
        String urlStr = edit.getText().toString().trim();
        if (TextUtils.isEmpty(urlStr)) {
            showToast("\u8bf7\u7c98\u8d34\u6587\u7ae0\u94fe\u63a5\uff01");
            destroyDialog();
        } else {
            try {
                urlStr = URLEncoder.encode(urlStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OkHttpUtils.post()
                    .url(UriConfig.createQcAndName)
                    .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                    .addParams("url", urlStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network or transport failure: a generic toast, the dialog is closed
                            // and the form stays as it was.
                            showToast("\u83b7\u53d6\u4e8c\u7ef4\u7801\u5931\u8d25");
                            destroyDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("XX", "获取二维码：" + response);
                            // Kept in a field on success because saveQrCode prefers the fetched
                            // result over the intent extras.
                            CodeModel result = GsonUtil.getInstance().fromJson(response, CodeModel.class);
                            if (result != null) {
                                // Only the exact string "200" counts as success; any other status
                                // shows the server's message.
                                if (result.getStatusCode().equals("200")) {
                                    codeModel = result;
                                    qrcodeImage.setImageURI(codeModel.getQrCode());
                                    nameTv.setText(codeModel.getSubscriptionName());
                                    ll_qrcode.setVisibility(View.VISIBLE);
                                    ll_form.setVisibility(View.GONE);
                                    destroyDialog();
                                    // Returning here skips the shared destroyDialog below, which
                                    // already ran on this path.
                                    return;
                                } else {
                                    showToast(result.getMsg());
                                }
                            } else {
                                // A null parse result gets its own failure toast instead of a
                                // server message.
                                showToast("\u83b7\u53d6\u4e8c\u7ef4\u7801\u5931\u8d25,\u8bf7\u68c0\u67e5\u94fe\u63a5\u662f\u5426\u5408\u6cd5");
                            }
                            // Closes the dialog for both the non-200 and the null-result paths.
                            destroyDialog();
                        }
                    });
        }

    }

    /**
     * 保存二维码
     */
    private void saveQrCode() {
        loading("\u6b63\u5728\u6dfb\u52a0\u4e2d...");
        String value;
        if (codeModel == null) {
            value = mSubscriptionName + "!@and#!" + mQrCode;
        } else {
            value = codeModel.getSubscriptionName() + "!@and#!" + codeModel.getQrCode();
        }
        OkHttpUtils.post()
                .url(UriConfig.modifyLive)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("value", value)
                .addParams("type", "articleUrl")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("\u4fdd\u5b58\u5931\u8d25");
                        destroyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel baseModel = GsonUtil.getInstance().fromJson(response, BaseModel.class);
                        if (baseModel != null) {
                            // Success closes the dialog and finishes the screen without setting a
                            // result.
                            if (baseModel.getStatusCode().equals("200")) {
                                showToast("\u4fdd\u5b58\u6210\u529f");
                                destroyDialog();
                                finish();
                                return;
                            } else {
                                // A non-200 status shows the server message and then falls through
                                // to the generic failure toast, so two toasts appear; a null parse
                                // result shows only the generic one.
                                showToast(baseModel.getMsg());
                            }
                        }
                        showToast("\u4fdd\u5b58\u5931\u8d25");
                        destroyDialog();
                    }
                });
    }
}
