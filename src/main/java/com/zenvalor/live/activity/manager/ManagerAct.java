/*
 * Loads and edits the settings of the live room named by the "liveId" extra. getData posts the
 * saved token and liveId, then fills the logo, name, introduction, URL, QR code, balance, reward
 * state and up to three manager avatars from the reply. addListener wires each row either to an
 * edit dialog or to another screen. Name and introduction edits change the TextView at once and
 * call modifyLive, which puts the old text back if saving fails. The fields headUrl, qrCodeStr,
 * rewardEnable and businessOpProfit carry server values from the load callback to the click
 * handlers and onActivityResult, and every request needs kjh, which onCreateContent creates.
 */
package com.zenvalor.live.activity.manager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.WebActivitySimpleBrowser;
import com.zenvalor.live.activity.code.CodeActivity;
import com.zenvalor.live.activity.human.LiveHeadActivity;
import com.zenvalor.live.activity.live.FenChengAct;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.utils.ImageLoadOptions;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.TopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 管理直播间
 */
public class ManagerAct extends BasicActivity {

    /**
     * Values for the "type" parameter of modifyLive, telling the server which room field the
     * posted value replaces.
     */
    private static final String MODIFY_NAME = "name";
    private static final String MODIFY_LOGO = "logo";
    private static final String MODIFY_INTR = "introduce";
    private static final String MODIFY_BG = "bgImg";
    /**
     * Request codes that onActivityResult compares against to tell whether the logo screen or the
     * FenChengAct screen returned.
     */
    private static final int HEAD_LIVE = 18;
    private static final int NEW_OPEN = 20;
    private CircleImageView head;
    private TextView text_name;
    private TextView text_dis;
    private GridView gridview;
    private TextView live_url;
    private TextView text_sj;
    private TextView text_sl;
    private CircleImageView head1;
    private CircleImageView head2;
    private CircleImageView head3;
    private LinearLayout ll_all;
    private RelativeLayout rl_manager;
    private RelativeLayout rl_shangjin;
    private ImageView image_qrcode;
    private String liveId;
    private RelativeLayout rl_qrcode;
    private RelativeLayout rl_bg;
    private TextView text_goods;
    /**
     * "N" means the reward is closed and any other value shows it as open; the "N" default stands
     * until the load or FenChengAct supplies a value.
     */
    private String rewardEnable = "N";
    /**
     * Passed to FenChengAct as-is and replaced by the value that screen sends back.
     */
    private String businessOpProfit = "";

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.act_manager_live);
        new TopBar(this, "直播间管理");
        HttpConfig config = new HttpConfig();
        // With cacheTime 0 the client does not answer from its cache, so each load and each save
        // goes to the server.
        config.cacheTime = 0;
        kjh = new KJHttp(config);
        // If the activity is started without extras, getExtras() returns null and this line throws
        // a NullPointerException.
        liveId = getIntent().getExtras().getString("liveId");

    }

    @Override
    protected void getData() {
        super.getData();
        // The loading dialog is closed by destroyDialog in onFinish, after the request ends.
        loading("正在加载数据...");
        HttpParams params = new HttpParams();
        // The token comes from the "qltoken" preference and is sent as an empty string when it is
        // missing.
        params.put("QLTOKEN", SharedPreferenceUtil.getInstance(this).getString("qltoken", ""));
        params.put("liveId", liveId);
        kjh.post(UriConfig.manage, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                destroyDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("XX", "管理直播间:" + t);
                ManagerModel managerModel = GsonUtil.getInstance().fromJson(t, ManagerModel.class);
                // A null parse result, for example from an empty body, stops here with a toast and
                // leaves the screen unfilled.
                if (managerModel == null) {
                    showToast("数据为空");
                    return;
                }
                // Any status other than "200" shows the server message and closes the screen; the
                // + "" turns a null message into the text "null".
                if (managerModel.getStatusCode().equals("200")) {
                    businessOpProfit = managerModel.getBusinessOpProfit();
                    rewardEnable = managerModel.getRewardEnable();
                    final LiveModel liveModel = managerModel.getLiveEntityView();
                    if (liveModel != null) {
                        //总的
                        ll_all.setVisibility(View.VISIBLE);
                        //头
                        headUrl = liveModel.getLogo();
                        // A logo is displayed only when it is non-empty, not the literal "null",
                        // and contains "http"; otherwise the default icon is shown and pathSd is
                        // cleared so no cached file is referenced.
                        if (!TextUtils.isEmpty(liveModel.getLogo()) && !liveModel.getLogo().equals("null") && liveModel.getLogo().contains("http")) {
                            ImageLoader.getInstance().displayImage(liveModel.getLogo(), head, ImageLoadOptions.getOptions(), animateFirstListener);
                            downLiveLogo();
                        } else {
                            head.setImageResource(R.drawable.icon_head);
                            pathSd = "";
                        }
                        if (rewardEnable.equals("N")) {
                            text_goods.setText("已关闭");
                        } else {
                            text_goods.setText("已开启");
                        }
                        //名字
                        text_name.setText(liveModel.getName());
                        //描述
                        text_dis.setText(liveModel.getIntroduce());
                        //网址
                        if (!TextUtils.isEmpty(liveModel.getUrl())) {
                            live_url.setText(liveModel.getUrl());
                        }
                        //二维码
                        qrCodeStr = liveModel.getQrCode();
                        if (!TextUtils.isEmpty(liveModel.getQrCode())) {
                            ImageLoader.getInstance().displayImage(liveModel.getQrCode(), image_qrcode, ImageLoadOptions.getOptions(), animateFirstListener);
                        }
                        //赏金
                        if (!TextUtils.isEmpty(liveModel.getBalance())) {
                            text_sj.setText(liveModel.getBalance() + "元");
                        }
                        List<String> urls = new ArrayList<>();
                        List<ManagerPersonInfo> managerPersons = managerModel.getLiveUserRefViews();
                        if (managerPersons != null && managerPersons.size() != 0) {
                            // The avatar row is capped at three; for example, five managers give
                            // size 3, so only the first three URLs are collected.
                            int size = managerPersons.size() > 3 ? 3 : managerPersons.size();
                            for (int i = 0; i < size; i++) {
                                urls.add(managerPersons.get(i).getHeadImgUrl());
                            }
                            if (urls.size() != 0) {
                                // The number of visible avatar views matches the number of URLs
                                // collected: one, two or three.
                                if (urls.size() == 1) {
                                    head1.setVisibility(View.VISIBLE);
                                    head2.setVisibility(View.GONE);
                                    head3.setVisibility(View.GONE);

                                } else if (urls.size() == 2) {
                                    head1.setVisibility(View.VISIBLE);
                                    head2.setVisibility(View.VISIBLE);
                                    head3.setVisibility(View.GONE);
                                } else if (urls.size() == 3) {
                                    head1.setVisibility(View.VISIBLE);
                                    head2.setVisibility(View.VISIBLE);
                                    head3.setVisibility(View.VISIBLE);
                                } else {
                                    text_sl.setVisibility(View.VISIBLE);
                                }
                                // Each index fills its own view; an empty URL or the literal
                                // "null" falls back to the default head icon.
                                for (int i = 0; i < urls.size(); i++) {

                                    if (i == 0) {
                                        if (!TextUtils.isEmpty(urls.get(i)) && !urls.get(i).equals("null")) {
                                            ImageLoader.getInstance().displayImage(urls.get(i), head1, ImageLoadOptions.getOptions(), animateFirstListener);
                                        } else {
                                            head1.setImageResource(R.drawable.icon_head);
                                        }
                                    } else if (i == 1) {
                                        if (!TextUtils.isEmpty(urls.get(i)) && !urls.get(i).equals("null")) {
                                            ImageLoader.getInstance().displayImage(urls.get(i), head2, ImageLoadOptions.getOptions(), animateFirstListener);
                                        } else {
                                            head2.setImageResource(R.drawable.icon_head);
                                        }
                                    } else if (i == 2) {
                                        if (!TextUtils.isEmpty(urls.get(i)) && !urls.get(i).equals("null")) {
                                            ImageLoader.getInstance().displayImage(urls.get(i), head3, ImageLoadOptions.getOptions(), animateFirstListener);
                                        } else {
                                            head3.setImageResource(R.drawable.icon_head);
                                        }
                                    }
                                }
                            }
                        } else {
                            System.out.println("没有管理员");
                        }
                    } else {
                        showToast("数据为空");
                    }
                } else {
                    showToast(managerModel.getMsg() + "");
                    finish();
                }
            }
        });
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The load callback and the listeners use these fields, so they stay null until this
        // binding has run.
        head = (CircleImageView) findViewById(R.id.head);
        text_name = (TextView) findViewById(R.id.text_name);
        text_dis = (TextView) findViewById(R.id.text_dis);
        gridview = (GridView) findViewById(R.id.gridview);
        live_url = (TextView) findViewById(R.id.live_url);
        text_sj = (TextView) findViewById(R.id.text_sj);
        text_sl = (TextView) findViewById(R.id.text_sl);
        head1 = (CircleImageView) findViewById(R.id.head1);
        head2 = (CircleImageView) findViewById(R.id.head2);
        head3 = (CircleImageView) findViewById(R.id.head3);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_manager = (RelativeLayout) findViewById(R.id.rl_manager);
        rl_shangjin = (RelativeLayout) findViewById(R.id.rl_shangjin);
        image_qrcode = (ImageView) findViewById(R.id.image_qrcode);
        rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        text_goods = (TextView) findViewById(R.id.text_goods);
    }

    @Override
    protected void addListener() {
        super.addListener();
        findViewById(R.id.rl_yz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the verification screen with index 3 and the room id.
                bundle.putInt("index", 3);
                bundle.putString("liveId", liveId);
                Utils.startActivity(ManagerAct.this, LiveYanZhengAct.class,bundle);
            }
        });
        //返回键
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() reports RESULT_OK to the caller before closing, the same as the system
                // back key.
                back();
            }
        });
        RelativeLayout qrCode = (RelativeLayout) findViewById(R.id.rl_code);
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startActivity(ManagerAct.this, CodeActivity.class);
            }
        });
        //商品
        RelativeLayout rl_goods = (RelativeLayout) findViewById(R.id.rl_goods);
        rl_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle data2 = new Bundle();
                data2.putString("businessOpProfit", businessOpProfit);
                data2.putString("rewardEnable", rewardEnable);
                // Started for a result, so the updated profit and reward flag come back under
                // NEW_OPEN; that screen returns the flag under the key "isEnable".
                Utils.startActivityForResult(ManagerAct.this, FenChengAct.class, data2, NEW_OPEN);
            }
        });
        //名字
        RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by tapping outside it, so only cancel or issue
                // close it. nameStr keeps the current name so modifyLive can restore it.
                final Dialog mDialog = new Dialog(ManagerAct.this, R.style.MyAlertDialog);
                View view2 = LayoutInflater.from(ManagerAct.this).inflate(R.layout.dialog_make_topic_name, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view2);
                mDialog.show();
                final EditText live_topic = (EditText) view2.findViewById(R.id.live_topic);
                final String nameStr = text_name.getText().toString().trim();
                live_topic.setText(nameStr + "");
                TextView cancel = (TextView) view2.findViewById(R.id.cancel);
                TextView issue = (TextView) view2.findViewById(R.id.issue);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = live_topic.getText().toString().trim();
                        // Input that fails checkEdit keeps the dialog open so the user can correct
                        // it.
                        if (!checkEdit(str)) {
                            showToast("包含有非法字符");
                            return;
                        }
                        mDialog.cancel();

                        // The label changes before the server answers; modifyLive writes nameStr
                        // back into text_name if saving fails.
                        text_name.setText(str);
                        modifyLive(MODIFY_NAME, str, nameStr, text_name);
                    }
                });

            }
        });
        //描述
        RelativeLayout rl_dis = (RelativeLayout) findViewById(R.id.rl_dis);
        rl_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the name dialog layout and the same checkEdit rule for the introduction
                // text.
                final Dialog mDialog = new Dialog(ManagerAct.this, R.style.MyAlertDialog);
                View view2 = LayoutInflater.from(ManagerAct.this).inflate(R.layout.dialog_make_topic_name, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view2);
                mDialog.show();
                final EditText live_topic = (EditText) view2.findViewById(R.id.live_topic);
                final String nameStr = text_dis.getText().toString().trim();
                live_topic.setText(nameStr + "");
                TextView cancel = (TextView) view2.findViewById(R.id.cancel);
                TextView issue = (TextView) view2.findViewById(R.id.issue);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                    }
                });
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = live_topic.getText().toString().trim();
                        if (!checkEdit(str)) {
                            showToast("包含有非法字符");
                            return;
                        }
                        mDialog.cancel();
                        text_dis.setText(str);
                        // As with the name, text_dis shows the new text at once and is restored to
                        // nameStr if the save fails.
                        modifyLive(MODIFY_INTR, str, nameStr, text_dis);
                    }
                });

            }
        });
        //头像
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // The logo screen gets the room id and the current logo URL, and its reply is
                // handled under HEAD_LIVE.
                data.putString("liveId", liveId);
                data.putString("headUrl", headUrl);
                Utils.startActivityForResult(ManagerAct.this, LiveHeadActivity.class, data, HEAD_LIVE);
            }
        });
        rl_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("liveId", liveId);
                // The manager list receives the current logo URL under the key "liveLogo".
                data.putString("liveLogo",headUrl );
                Utils.startActivity(ManagerAct.this, ManagerPersonActivity.class, data);
            }
        });
        rl_shangjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // The income page and the background page both open WebActivitySimpleBrowser with
                // the room id and differ only in their title.
                data.putString("liveId", liveId);
                data.putString("title", "直播间收益");
                Utils.startActivity(ManagerAct.this, WebActivitySimpleBrowser.class, data);
            }
        });
        rl_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the QR code enlarged. An empty qrCodeStr shows the icon_ma placeholder,
                // and ll_delete is the only way to close the dialog.
                final Dialog mDialog = new Dialog(ManagerAct.this, R.style.MyAlertDialog);
                View view2 = LayoutInflater.from(ManagerAct.this).inflate(R.layout.dialog_image, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view2);
                mDialog.show();
                final LinearLayout ll_delete = (LinearLayout) view2.findViewById(R.id.ll_delete);
                ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.cancel();
                    }
                });
                ImageView image_dialog_qr = (ImageView) view2.findViewById(R.id.image_dialog_qr);
                if (TextUtils.isEmpty(qrCodeStr)) {
                    image_dialog_qr.setImageResource(R.drawable.icon_ma);
                } else {
                    ImageLoader.getInstance().displayImage(qrCodeStr, image_dialog_qr, ImageLoadOptions.getOptions(), animateFirstListener);
                }
            }
        });
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("liveId", liveId);
                data.putString("title", "直播间背景");
                Utils.startActivity(ManagerAct.this, WebActivitySimpleBrowser.class, data);
            }
        });
    }
    private boolean checkEdit(String txt) {
        // The pattern must match the whole string, and it allows only ASCII letters, digits,
        // underscore and the CJK range U+4E00 to U+9FA5. For example, "Room 1" fails because of
        // the space, while an empty string passes because of the *.
        return txt.matches("[a-zA-Z0-9_\u4e00-\u9fa5]*");
    }

    private KJHttp kjh;
    String qrCodeStr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a child screen that returns any other code leaves headUrl,
        // businessOpProfit and rewardEnable unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == HEAD_LIVE) {
                    headUrl = data.getStringExtra("headUrl");
                    // The returned URL is displayed directly, without the "http" check that
                    // getData applies to the loaded logo.
                    ImageLoader.getInstance().displayImage(headUrl, head, ImageLoadOptions.getOptions(), animateFirstListener);
                } else if (requestCode == NEW_OPEN) {
                    businessOpProfit = data.getStringExtra("businessOpProfit");
                    rewardEnable = data.getStringExtra("isEnable");
                    // This uses the same "N" rule as getData, so the label text stays consistent
                    // between the initial load and updates from FenChengAct.
                    if (rewardEnable.equals("N")) {
                        text_goods.setText("已关闭");
                    } else {
                        text_goods.setText("已开启");
                    }
                }
                break;
        }
    }

    /**
     * 修改直播间
     */
    private void modifyLive(String type, final String content, final String name, final TextView textView) {
        // Posts the token, room id, field type and new value. A network failure, an unparsable
        // reply or a status other than "200" all show "保存失败" and write name back into textView. No
        // loading dialog is shown during the save.
        HttpParams params = new HttpParams();
        params.put("QLTOKEN", SharedPreferenceUtil.getInstance(this).getString("qltoken", ""));
        params.put("liveId", liveId);
        params.put("type", type);
        params.put("value", content);
        kjh.post(UriConfig.modifyLive, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showToast("保存失败");
                textView.setText(name + "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseModel baseModel = GsonUtil.getInstance().fromJson(t, BaseModel.class);
                if (baseModel != null) {
                    if (baseModel.getStatusCode().equals("200")) {
                        showToast("保存成功");
                    } else {
                        showToast("保存失败");
                        textView.setText(name + "");
                    }
                } else {
                    showToast("保存失败");
                    textView.setText(name + "");
                }
            }
        });
    }
    /**
     *返回键
     */
    @Override
    public void onBackPressed() {
        // The back key also goes through back(), so the caller receives RESULT_OK whichever way
        // the screen is left.
        back();
        super.onBackPressed();

    }
    private void back() {
        // The result is always RESULT_OK with no data, whether or not anything was changed.
        setResult(RESULT_OK);
        ManagerAct.this.finish();
    }

    private String pathSd;
    protected void downLiveLogo() {
        if (!TextUtils.isEmpty(headUrl)) {
            // The cache path is external storage/qlive/picture/cache/<liveId>.jpg, so each room
            // has one file.
            pathSd = Environment.getExternalStorageDirectory().getAbsolutePath
                    () + File.separator + "qlive" + File.separator + "picture" + File.separator + "cache" + File.separator + liveId + ".jpg";
            // An existing file is kept as it is and nothing is downloaded, even if headUrl has
            // changed since that file was saved.
            if (Utils.checkTargetPathExist(pathSd)) {
                return;
            }
            // These callbacks only forward to super, so success, failure and progress of the
            // download have no visible effect here.
            kjh.download(pathSd, headUrl, new HttpCallBack() {
                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                }
            });
        } else {
            // An empty headUrl clears pathSd so that no earlier path is left in place.
            pathSd = "";
        }
    }
    /*获得网络图片*/
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is static and synchronized, so it is shared by every listener instance for the
         * life of the process, and an image loaded again later appears without the fade.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The single listener passed to every displayImage call in this class, so all these images
     * share one first-display record.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * The logo URL from the last load or head change. It is handed to LiveHeadAct and ManagerPersonAct, and is ""
     * when the room has no logo.
     */
    String headUrl="";
}
