/*
 * Screen for managing one live room, named by the "liveId" intent extra. onCreateContent sets up
 * the layout, an HTTP client with caching off, an EventBus registration and a loading dialog.
 * getData posts the room id and account token, then fills the name, introduction, logo, share URL,
 * a QR bitmap built from that URL, the balance and the reward state; onRestart calls it again each
 * time. Name and introduction are edited in dialogs and saved by modifyLive. The logo and reward
 * settings come back through onActivityResult, and other rows open screens or web pages that carry
 * liveId. Fields such as headUrl, rewardEnable, businessOpProfit, mQrCode and roleStr are written
 * by getData and read by the click listeners, so a tap before the first reply passes their
 * defaults.
 */
package com.zenvalor.live.activity.manager;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.code.CodeActivity;
import com.zenvalor.live.activity.human.LiveHeadActivity;
import com.zenvalor.live.activity.live.FenChengAct;
import com.zenvalor.live.activity.web.WebViewBrowserParams;
import com.zenvalor.live.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QRCode;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description：直播间管理界面
 */
public class ManagerActivity extends BasicActivity {
    /**
     * Made visible only by getData, and only when the reply carries a live model.
     */
    private LinearLayout ll_all;
    private GridView gridview;
    /**
     * Read once from the starting intent; every request and every opened screen receives it.
     */
    private String liveId;
    /**
     * Built in getData from the room URL with size argument 200. The inline image and the enlarged
     * QR dialog both use it; it stays null while the URL is empty.
     */
    Bitmap qrCodeBitmap;
    private SimpleDraweeView head;
    private ImageView image_qrcode;
    private TextView live_url;
    private String pathSd;
    private TextView text_sj;
    /**
     * One client with cacheTime 0, shared by getData and modifyLive, so each reload on restart
     * asks the server again instead of reusing a cached reply.
     */
    private KJHttp kjh;
    private RelativeLayout rl_shangjin, rl_manager, rl_share_link, rl_qrcode, rl_bg;
    private TextView text_name, text_dis;

    private TextView text_goods;
    /**
     * Only the exact value "N" shows the closed label; any other value, null included, shows the
     * open label. getData, the FenChengAct result and its default of "N" set it.
     */
    private String rewardEnable = "N";
    /**
     * Written by getData, by the FenChengAct result and by the admire_update event, and forwarded
     * to FenChengAct on the next tap.
     */
    private String businessOpProfit = "";
    /**
     * Request code for LiveHeadActivity; it differs from NEW_OPEN so onActivityResult can tell the
     * two replies apart.
     */
    private final static int HEAD_LIVE = 0X12;
    //修改直播间客户端标识 开始
    //修改名字标识
    private static final String MODIFY_NAME = "name";
    //简介
    private static final String MODIFY_INTR = "introduce";
    //直播间头像
    private static final String MODIFY_LOGO = "logo";
    //背景图
    private static final String MODIFY_BG = "bgImg";
    //修改直播间客户端标识 结束
    private static final int NEW_OPEN = 0X14;

    /**
     * Empty until getData loads the logo; LiveHeadActivity and ManagerPersonActivity receive it,
     * and the LiveHeadActivity result replaces it.
     */
    String headUrl = "";
    /**
     * QR value from the server, passed only to CodeActivity; the bitmap shown here is built from
     * the room URL instead.
     */
    private String mQrCode;
    private String mSubscriptionName;
    /**
     * Null until the first successful load; forwarded to ManagerPersonActivity.
     */
    private String roleStr;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_live);
        new TopBar(ManagerActivity.this, "直播间管理");
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;//禁用缓存
        kjh = new KJHttp(config);
        // The starting intent must carry an extras bundle holding a "liveId" string.
        liveId = getIntent().getExtras().getString("liveId");
        // Paired with the unregister in onDestroy, so admire_update events reach updateAdmire for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        loading = new LoadingDialog(ManagerActivity.this);
        // getData's callback closes this dialog in onFinish and, after a reply, in onSuccess.
        loading.show(ResourceHelper.getString(R.string.loading_hint));
    }

    LoadingDialog loading;

    @Override
    protected void getData() {

        HttpParams params = new HttpParams();
        // Reads the current account's token; the account info must already exist.
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);

        // The callback runs later, after the request ends. onSuccess parses the body, and onFinish
        // closes the loading dialog whether the request worked or not.
        kjh.post(UriConfig.getById, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // No message is shown on failure; the screen keeps its current content.
                super.onFailure(errorNo, strMsg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.cancel();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "管理直播间:" + t);

                // A status of "200" counts as success. Any other status shows the server message
                // and closes the screen.
                ManagerModel managerModel = GsonUtil.getInstance().fromJson(t, ManagerModel.class);
                if (managerModel.getStatusCode().equals("200")) {
                    // These two are stored before the live model is checked, so they update even
                    // when the room data is missing.
                    businessOpProfit = managerModel.getBusinessOpProfit();
                    rewardEnable = managerModel.getRewardEnable();
                    LiveModel liveModel = managerModel.getLiveEntityView();

                    if (liveModel != null) {
                        ll_all.setVisibility(View.VISIBLE);
                        headUrl = liveModel.getLogo();
                        //获取二维码Url
                        mQrCode = liveModel.getQrCode();
                        mSubscriptionName = liveModel.getSubscriptionName();

                        // A blank logo leaves the view's current image in place.
                        if (!StringUtils.isBlank(headUrl))
                            head.setImageURI(Utils.compressOSSImageUrl(headUrl));

                        if ("N".equals(rewardEnable)) {
                            text_goods.setText("已关闭");
                        } else {
                            text_goods.setText("已开启");
                        }

                        text_name.setText(liveModel.getName());
                        text_dis.setText(liveModel.getIntroduce());

                        // An empty URL leaves the previous text, which the copy-link row then
                        // copies.
                        if (!TextUtils.isEmpty(liveModel.getUrl())) {//显示直播间url
                            live_url.setText(liveModel.getUrl());
                        }

                        //获取直播间角色
                        roleStr = liveModel.getRole();

                        // The QR code encodes the same URL shown in live_url, not mQrCode.
                        String qrCodeStr = liveModel.getUrl();
                        if (!TextUtils.isEmpty(qrCodeStr)) {
                            qrCodeBitmap = QRCode.createQRCode(qrCodeStr, 200);
                            image_qrcode.setImageBitmap(qrCodeBitmap);
                        }
                        // Appends the currency suffix to the raw balance string, so "12.5" becomes
                        // "12.5元".
                        if (!TextUtils.isEmpty(liveModel.getBalance())) {
                            text_sj.setText(liveModel.getBalance() + "元");
                        }
                        List<String> urls = new ArrayList<>();
                        List<ManagerPersonInfo> managerPersons = managerModel.getLiveUserRefViews();
                        if (managerPersons != null && managerPersons.size() != 0) {
                            // Takes at most three avatar URLs: five managers yield the first
                            // three, two managers yield both.
                            for (int i = 0; i < (managerPersons.size() > 3 ? 3 : managerPersons.size()); i++) {
                                urls.add(managerPersons.get(i).getHeadImgUrl());
                            }
                        } else {
                            // A null or empty manager list only prints a message; the rest of the
                            // screen still fills.
                            System.out.println("没有管理员");
                        }

                    } else {
                        showToast("数据为空");
                    }

                } else {
                    // Appending "" makes a missing message print as "null". The screen then
                    // finishes, so a failed load never leaves a half-filled page open.
                    showToast(managerModel.getMsg() + "");
                    finish();
                }
                loading.cancel();
            }
        });
    }

    /**
     * getData writes into these views, so they must be found here before any reply arrives.
     */
    @Override
    protected void setupView() {
        super.setupView();
        head = (SimpleDraweeView) findViewById(R.id.head);
        text_name = (TextView) findViewById(R.id.tv_name);
        text_dis = (TextView) findViewById(R.id.text_dis);
        gridview = (GridView) findViewById(R.id.gridview);
        live_url = (TextView) findViewById(R.id.live_url);
        text_sj = (TextView) findViewById(R.id.text_sj);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_manager = (RelativeLayout) findViewById(R.id.rl_manager);
        rl_shangjin = (RelativeLayout) findViewById(R.id.rl_shangjin);
        rl_share_link = (RelativeLayout) findViewById(R.id.rl_share_link);
        image_qrcode = (SimpleDraweeView) findViewById(R.id.image_qrcode);
        rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        text_goods = (TextView) findViewById(R.id.text_goods);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // The verification screen receives index 3 along with liveId.
        findViewById(R.id.rl_yz).setOnClickListener(new OnClickListener() {//直播间验证
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                bundle.putString("liveId", liveId);
                Utils.startActivity(ManagerActivity.this, LiveYanZhengAct.class, bundle);
            }
        });

        // back sets RESULT_OK before finishing, so the caller gets OK whether or not anything
        // changed.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        RelativeLayout qrCode = (RelativeLayout) findViewById(R.id.rl_code);
        qrCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mQrCode and mSubscriptionName are null if this is tapped before getData
                // succeeds.
                Bundle data = new Bundle();
                data.putString("liveId", liveId);
                data.putString("qrCode", mQrCode);
                data.putString("subscriptionName", mSubscriptionName);
                Utils.startActivity(ManagerActivity.this, CodeActivity.class, data);
            }
        });


        RelativeLayout rl_goods = (RelativeLayout) findViewById(R.id.rl_goods);
        rl_goods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle data2 = new Bundle();
                data2.putString("businessOpProfit", businessOpProfit);
                data2.putString("rewardEnable", rewardEnable);
                data2.putString("liveId", liveId);
                // Started for a result under NEW_OPEN; onActivityResult reads the returned profit
                // and enable flag.
                Utils.startActivityForResult(ManagerActivity.this, FenChengAct.class, data2, NEW_OPEN);
            }
        });

        findViewById(R.id.rl_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog mDialog = new Dialog(ManagerActivity.this, R.style.MyAlertDialog);
                View view = LayoutInflater.from(ManagerActivity.this).inflate(R.layout.dialog_make_topic_name, null);
                final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                final TextView issue = (TextView) view.findViewById(R.id.issue);
                // The dialog can't be dismissed by the back key or an outside tap; only the cancel
                // button or a valid save closes it.
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                final EditText live_topic = (EditText) view.findViewById(R.id.live_topic);
                // The name captured when the dialog opens; modifyLive writes it back if saving
                // fails.
                final String nameStr = text_name.getText().toString().trim();
                if (!StringUtils.isBlank(nameStr)) {
                    live_topic.setText(nameStr);
                    live_topic.setSelection(nameStr.length());
                }
                live_topic.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Only switches the save button's background between the blank and non-blank
                    // styles; the click handler still checks the text on its own.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = live_topic.getText().toString().trim();
                        if (StringUtils.isBlank(text)) {
                            issue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                        } else {
                            issue.setBackgroundResource(R.drawable.btn_blue_pressed_shape);
                        }
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length rule applies after StringUtils.replaceBlank, so a
                        // 31-character result shows the limit toast and the dialog stays open for
                        // another try.
                        String str = StringUtils.replaceBlank(live_topic.getText().toString().trim());
                        if (str.isEmpty()) {
                            showToast("请输入内容");
                        } else if (str.length() > 30) {
                            showToast("直播间名称最多30个字");
                        } else {
                            // The label shows the new name before the server answers; modifyLive
                            // restores nameStr on any failure.
                            mDialog.cancel();
                            text_name.setText(str);
                            modifyLive(MODIFY_NAME, str, nameStr, text_name);
                        }

                    }
                });


            }
        });

        findViewById(R.id.rl_dis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog mDialog = new Dialog(ManagerActivity.this, R.style.MyAlertDialog);
                // Reuses the name dialog's layout, but with no blank removal and a 200-character
                // limit.
                View view = LayoutInflater.from(ManagerActivity.this).inflate(R.layout.dialog_make_topic_name, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                final EditText live_topic = (EditText) view.findViewById(R.id.live_topic);
                // The introduction shown when the dialog opens, kept as the value to restore on
                // failure.
                final String nameStr = text_dis.getText().toString().trim();
                if (!StringUtils.isBlank(nameStr)) {
                    live_topic.setText(nameStr);
                    live_topic.setSelection(nameStr.length());
                }
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                final TextView issue = (TextView) view.findViewById(R.id.issue);
                live_topic.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = live_topic.getText().toString().trim();
                        if (StringUtils.isBlank(text)) {
                            issue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                        } else {
                            issue.setBackgroundResource(R.drawable.btn_blue_pressed_shape);
                        }
                    }
                });
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = live_topic.getText().toString().trim();
                        if (str.isEmpty()) {
                            showToast("请输入内容");
                        } else if (str.length() > 200) {
                            showToast("直播间简介最多200个字");
                        } else {
                            mDialog.cancel();
                            text_dis.setText(str);
                            // Same optimistic update as the name: the text is shown first and
                            // rolled back to nameStr if the save fails.
                            modifyLive(MODIFY_INTR, str, nameStr, text_dis);
                        }

                    }
                });
            }
        });
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("liveId", liveId);
                data.putString("headUrl", headUrl);
                // Started for a result under HEAD_LIVE; onActivityResult takes the new logo URL.
                Utils.startActivityForResult(ManagerActivity.this, LiveHeadActivity.class, data, HEAD_LIVE);
            }
        });
        rl_manager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("liveId", liveId);
                data.putString("liveLogo", headUrl);
                // roleStr is null until getData succeeds, so an early tap sends no role.
                data.putString("role", roleStr);

                Utils.startActivity(ManagerActivity.this,
                        ManagerPersonActivity.class, data);
            }
        });
        rl_shangjin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = AccountManager.getInstance().getAccountInfo()
                        .getToken();
                WebViewBrowserParams params = new WebViewBrowserParams();
                //赏金打赏管理地址
                params.url = UriConfig.live_reward + liveId + ".htm&token=" + token;
                Intent intent = new Intent(ManagerActivity.this,
                        WebViewSimpleBrowser.class);
                intent.putExtra("key_params", params);
                startActivity(intent);
            }
        });
        rl_qrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog mDialog = new Dialog(ManagerActivity.this, R.style.MyAlertDialog);
                View view = LayoutInflater.from(ManagerActivity.this).inflate(R.layout.dialog_image, null);
                // Unlike the edit dialogs, this one can be closed by back or an outside tap as
                // well as by ll_delete.
                mDialog.setCancelable(true);
                mDialog.setContentView(view);
                mDialog.show();
                LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
                ll_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                });
                SimpleDraweeView image_dialog_qr = (SimpleDraweeView) view.findViewById(R.id.image_dialog_qr);
                // With no bitmap yet, the dialog keeps the image its layout defines.
                if (qrCodeBitmap != null) {
                    image_dialog_qr.setImageBitmap(qrCodeBitmap);
                }
            }
        });
        rl_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = AccountManager.getInstance().getAccountInfo()
                        .getToken();
                WebViewBrowserParams params = new WebViewBrowserParams();
                //背景管理地址
                params.url = UriConfig.header_bg_manage + liveId + ".htm&token=" + token;
                Intent intent = new Intent(ManagerActivity.this,
                        WebViewSimpleBrowser.class);
                intent.putExtra("key_params", params);
                startActivity(intent);
            }
        });

        //复制直播间分享链接
        final ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        rl_share_link.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Copies whatever live_url shows at the moment of the tap.
                ClipData myClip = ClipData.newPlainText("text", live_url.getText());
                myClipboard.setPrimaryClip(myClip);
                MyApplication.toast("已复制");
            }
        });
    }

    //判断关键字
    private boolean checkEdit(String txt) {
        String regex = "[a-zA-Z0-9_\u4e00-\u9fa5]*";
        return txt.matches(regex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the fields and views unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == HEAD_LIVE) {
                // A RESULT_OK reply must include data holding "headUrl".
                headUrl = data.getStringExtra("headUrl");
                head.setImageURI(Utils.compressOSSImageUrl(headUrl));
                // Notifies subscribers of the "TopicListNeedRefresh" tag that room details
                // changed; modifyLive posts the same tag.
                EventBus.getDefault().post("", "TopicListNeedRefresh");
            } else if (requestCode == NEW_OPEN) {
                businessOpProfit = data.getStringExtra("businessOpProfit");
                // FenChengAct returns the flag under "isEnable", though it was sent under
                // "rewardEnable"; the same "N" check as getData then picks the label.
                rewardEnable = data.getStringExtra("isEnable");

                if (rewardEnable.equals("N")) {
                    text_goods.setText("已关闭");
                } else {
                    text_goods.setText("已开启");
                }
            }
        }
    }

    /**
     * Sends one field change for this live room. The type is one of the MODIFY_* keys. On a
     * failed request, a non-"200" status or an unparseable response, oldValue is written back into
     * textview.
     */
    private void modifyLive(final String type, String value, final
    String oldValue, final TextView textview) {

        HttpParams params = new HttpParams();
        params.put("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        params.put("liveId", liveId);
        params.put("type", type);
        // The value is UTF-8 encoded before it is added to the params.
        params.put("value", StringUtils.utf8Encode(value));

        kjh.post(UriConfig.modifyLive, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("保存失败");
                // Restores the text that was shown before the edit.
                textview.setText(oldValue + "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // A null parse result takes the same rollback path as a failed request.
                BaseModel baseModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);

                if (baseModel != null) {
                    if (baseModel.getStatusCode().equals("200")) {
                        showToast("保存成功");
                        // The refresh event is posted only after the server confirms the save.
                        EventBus.getDefault().post("", "TopicListNeedRefresh");
                    } else {
                        showToast(baseModel.getMsg());
                        textview.setText(oldValue + "");
                    }
                } else {
                    showToast("保存失败");
                    textview.setText(oldValue + "");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    private void back() {
        // Sets the result before finish so the caller receives it when this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreateContent, so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 赏金打赏 更新打赏金额数
     */
    @Subscriber(tag = "admire_update")
    private void updateAdmire(HashMap<String, String> params) {

        // The next tap on the reward row sends this value to FenChengAct; a map without the key
        // sets it to null.
        businessOpProfit = params.get("businessOpProfit");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back from being stopped, for example after the web
        // pages or the manager list, so changes made there show here.
        getData();
    }
}
