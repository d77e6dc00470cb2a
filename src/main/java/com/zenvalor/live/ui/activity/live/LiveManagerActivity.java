/*
 * Shows and edits the settings of one live room whose id comes from the starting intent, and opens
 * the sub-screens and web pages for that room. Loading goes through the presenter: getData shows a
 * loading dialog and asks for the room, and the presenter answers with onGetLiveByIdSuccess or
 * onInitFail, which switch between the success and failure layouts. Name and introduction edits
 * use an input dialog that writes the new text into the row first. modifyLive then remembers that
 * row and asks the presenter to save, so onSetLiveInfoFail can put the old text back. Most other
 * rows read fields from the presenter's last loaded room, so they need a load that has already
 * succeeded.
 */
package com.zenvalor.live.ui.activity.live;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.live.LiveEntityModel;
import com.zenvalor.live.presenter.LiveManagerPresenter;
import com.zenvalor.live.presenter.view.LiveInfoView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.QRCode;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SettingItemView;

import org.greenrobot.eventbus.EventBus;

public class LiveManagerActivity extends BaseActivity<LiveInfoView, LiveManagerPresenter> implements View.OnClickListener, LiveInfoView {
    /**
     * Extra key that a caller must set on the starting intent; the id read under it is sent with
     * every load and save and passed on to each sub-screen.
     */
    public static final String KEY_LIVE_ID = "live_id";
    /**
     * Limit for the introduction; it is applied as an input filter while typing and checked again
     * when the dialog is submitted.
     */
    private static final int LIVE_DESCRIBE_MAX_LENGTH = 200;
    /**
     * Limit for the room name, applied the same two ways as the introduction limit.
     */
    private static final int LIVE_NAME_MAX_LENGTH = 30;
    /**
     * Type strings handed to the presenter's saveLiveInfo to say which field the value belongs to.
     */
    private static final String MODIFY_NAME = "name";
    private static final String MODIFY_INTRODUCE = "introduce";
    /**
     * Cache key for the VIP row's red dot; clicking the VIP row stores "N" here, and any other
     * cached value, or none at all, keeps the dot visible.
     */
    private static final String KEY_IS_NEW_LIVE_VIP = "lvie_vip_is_new";
    @BindView(R.id.live_icon)
    RoundImageView mHeadView;
    @BindView(R.id.text_title)
    TextView mTitle;

    @BindView(R.id.success_ui)
    View mSuccessUI;
    @BindView(R.id.fail_ui)
    View mFailUi;

    @BindView(R.id.live_name)
    SettingItemView mTVName;
    @BindView(R.id.live_describe)
    SettingItemView mTVDescribe;
    @BindView(R.id.live_url)
    SettingItemView mTVLiveUrl;
    @BindView(R.id.admire_function)
    SettingItemView text_goods;
    @BindView(R.id.vip_setting)
    SettingItemView mLiveVipSetting;
    private Bitmap qrCodeBitmap;
    private String mLiveId;
    /**
     * Row changed by the most recent modifyLive call, kept so a failed save can restore its text;
     * a later save replaces it, so only one pending edit can be reverted.
     */
    private SettingItemView mCurrentEditTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_manager;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // Requires the starting intent to carry extras; the id is read only once here and reused
        // for the life of the screen.
        mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        mTitle.setText("直播间设置");
        getData();
        addListener();
    }

    @Override
    protected LiveManagerPresenter createPresenter() {
        return new LiveManagerPresenter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    /**
     * The loading dialog shown here is hidden either by onGetLiveByIdSuccess or, on failure,
     * through showError.
     */
    private void getData() {
        showLoadingDialog(ResourceHelper.getString(R.string.loading_hint));
        mPresenter.loadLiveInfo(mLiveId);
    }

    @Override
    public void onGetLiveByIdSuccess() {
        //直播间信息获取成功 隐藏加载对话框
        hideLoadingDialog();
        mSuccessUI.setVisibility(View.VISIBLE);
        mFailUi.setVisibility(View.GONE);
        // Reads the room that the presenter stored during the load, not a value passed to this
        // callback.
        LiveEntityModel liveEntityModel = mPresenter.getLiveInfo().getLiveEntityView();

        if (null != liveEntityModel) {
            //直播间描述信息
            String imageUrl = liveEntityModel.getLogo();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_occupied);
            // The logo URL first goes through Utils.compressOSSImageUrl, and the placeholder image
            // is shown until Glide has loaded the result.
            Glide.with(this)
                    .load(Utils.compressOSSImageUrl(imageUrl))
                    .apply(requestOptions)
                    .into(mHeadView);
            // Only the exact value "N" counts as closed; any other value, null included, shows the
            // reward row as enabled.
            if ("N".equals(liveEntityModel.getIsEnableReward())) {
                text_goods.setContent("已关闭");

            } else {
                text_goods.setContent("已开启");
            }
            mTVName.setContent(liveEntityModel.getName());
            mTVDescribe.setContent(liveEntityModel.getIntroduce());

            // With an empty URL the row keeps whatever text it already had, so the copy action
            // later copies that text.
            if (!TextUtils.isEmpty(liveEntityModel.getUrl())) {
                mTVLiveUrl.setContent(liveEntityModel.getUrl());
            }
            //二维码信息
            String url = liveEntityModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                //生成二维码
                qrCodeBitmap = QRCode.createQRCode(url, 200);
            }
            // Here the default is the other way round: only the exact value "Y" shows VIP as
            // enabled, and null or any other value shows it as not enabled.
            if ("Y".equals(liveEntityModel.getIsOpenVip())) {
                mLiveVipSetting.setContent("已开启");
            } else {
                mLiveVipSetting.setContent("未开启");
            }
            String isShowRedPoint = ACache.get().getAsString(KEY_IS_NEW_LIVE_VIP);
            // The cached flag is read on every load, so after the VIP row writes "N" the dot
            // disappears at the next reload, which onRestart triggers when the web page closes.
            if ("N".equals(isShowRedPoint)) {
                mLiveVipSetting.setLeftTextDrawable(null, null, null, null);
            } else {
                mLiveVipSetting.setLeftTextDrawable(null, null, ResourceHelper.getDrawable(R.drawable.icon_red_point), null);
            }

        } else {
            // A null room leaves the success layout visible with its previous contents and only
            // shows a toast.
            ToastUtil.shortShow("数据为空");
        }
    }

    /**
     * Only these views send clicks to onClick; the rows with bound fields are wired through those
     * fields and the rest are looked up by id.
     */
    protected void addListener() {
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.rl_authentication).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_public_qr_code).setOnClickListener(this);
        findViewById(R.id.rl_live_icon).setOnClickListener(this);
        findViewById(R.id.rl_live_manager).setOnClickListener(this);
        findViewById(R.id.rl_live_qr_code).setOnClickListener(this);
        findViewById(R.id.rl_live_bg).setOnClickListener(this);
        mLiveVipSetting.setOnClickListener(this);
        mTVName.setOnClickListener(this);
        mTVDescribe.setOnClickListener(this);
        text_goods.setOnClickListener(this);
        mTVLiveUrl.setOnClickListener(this);
    }

    @Override
    public void onInitFail(String error) {
        mSuccessUI.setVisibility(View.GONE);
        mFailUi.setVisibility(View.VISIBLE);
        showError(error);
    }

    @Override
    public void showError(String errorMessage) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.shortShow(errorMessage);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_live_icon:
                goToLiveIconSettingPage();
                break;

            case R.id.live_name://直播间名称
                setLiveName();
                break;
            case R.id.live_describe://直播间简介
                setLiveDescribe();
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.rl_live_qr_code://直播间二维码
                // The share card URL is built by UrlBuilder from this context; when it comes back
                // empty the click does nothing.
                String url = UrlBuilder.getLiveShareCardUrl(this);
                if (!TextUtils.isEmpty(url)) {
                    WebViewBrowser.startWebView(this, url);
                }
                break;
            case R.id.rl_live_bg:
                WebViewBrowser.startWebView(this, UrlBuilder.getHeaderBgManageUrl(mLiveId));
                break;
            case R.id.rl_public_qr_code://公众号

                // Runs inside a try so that missing room data, for example when the load has not
                // succeeded, is reported through Utils.sendReport and shown as a toast rather than
                // ending the screen.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("live_id", mLiveId);
                    bundle.putString("qr_code", mPresenter.getLiveInfo().getLiveEntityView().getQrCode());
                    bundle.putString("subscription_name", mPresenter.getLiveInfo().getLiveEntityView().getSubscriptionName());
                    Intent intent = new Intent(this, PublicQrCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.sendReport(e);
                    ToastUtil.shortShow("数据加载失败");
                }

                break;

            case R.id.rl_live_manager://直播间管理员 黑名单管理

                // Reads the logo and the role entity from the loaded room, so this row relies on a
                // successful load that also returned a role entity.
                Bundle mbBundle = new Bundle();
                mbBundle.putString("live_id", mLiveId);
                mbBundle.putString("live_logo", mPresenter.getLiveInfo().getLiveEntityView().getLogo());
                mbBundle.putString("live_role", mPresenter.getLiveInfo().getLiveEntityView().getRoleEntity().getEntityRole());
                Intent mbIntent = new Intent(this, LiveManagerMemberActivity.class);
                mbIntent.putExtras(mbBundle);
                startActivity(mbIntent);

                break;
            case R.id.rl_authentication://资质认证

                Bundle authBundle = new Bundle();
                authBundle.putString("index", "auth_index");
                authBundle.putString("live_id", mLiveId);
                Intent authIntent = new Intent(this, LiveAuthenticationActivity.class);
                authIntent.putExtras(authBundle);
                startActivity(authIntent);
                break;
            case R.id.live_url://直播间链接
                // Copies whatever the URL row currently shows, which matches the room URL only
                // after a load that returned a non-empty URL.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", mTVLiveUrl.getContent()));
                ToastUtil.shortShow("已复制");
                break;

            case R.id.admire_function://打赏分成
                Bundle admireBundle = new Bundle();
                // Passes the whole loaded room object as a Parcelable, so the next screen gets the
                // same data that this screen last loaded.
                admireBundle.putParcelable("live_info", mPresenter.getLiveInfo());
                Intent admireIntent = new Intent(this, FenChengActivity.class);
                admireIntent.putExtras(admireBundle);
                startActivity(admireIntent);

                break;
            case R.id.vip_setting:
                // The flag is written before the page opens, so the red dot is already gone at the
                // reload that follows the return.
                ACache.get().put(KEY_IS_NEW_LIVE_VIP, "N");
                WebViewBrowser.startWebView(this, UrlBuilder.getVipConfigUrl(mLiveId));
                break;
            case R.id.btn_error:
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 直播间图标设置
     */
    private void goToLiveIconSettingPage() {
        Bundle bundle = new Bundle();
        bundle.putString("live_id", mLiveId);
        bundle.putString("live_icon_url", mPresenter.getLiveInfo().getLiveEntityView().getLogo());

        Intent intent = new Intent(this, LiveIconActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Always reports RESULT_OK to the caller, whether or not anything was changed.
     */
    private void back() {

        setResult(RESULT_OK);
        finish();
    }

    /**
     * 修改or创建 直播间名称
     */
    private void setLiveName() {
        // The dialog cannot be dismissed with back or an outside tap; only the cancel button or a
        // valid submit closes it.
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_make_topic_name, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView issue = (TextView) view.findViewById(R.id.issue);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        final EditText live_topic = (EditText) view.findViewById(R.id.live_topic);
        live_topic.setHint("请输入直播间名称");
        // Filters are set before the current text is inserted, so the filter also trims an
        // existing name that is longer than the limit.
        live_topic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIVE_NAME_MAX_LENGTH)});

        // The text shown before editing is kept as the old value for the save request.
        final String nameStr = mTVName.getContent();
        if (!StringUtils.isBlank(nameStr)) {
            live_topic.setText(nameStr);
            // Keeps the cursor inside the trimmed text: a 35 character name is cut to 30 by the
            // filter, so the selection goes to 30 rather than 35, which would fall outside the
            // text.
            if (nameStr.length() > LIVE_NAME_MAX_LENGTH) {
                live_topic.setSelection(LIVE_NAME_MAX_LENGTH);
            } else {
                live_topic.setSelection(nameStr.length());
            }

        }
        /**
         * 创建按钮颜色的监听
         */
        live_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit button's background switches between the two blue shapes as the
                // trimmed input goes from blank to non-blank; it changes only the look, since
                // onClick checks the input again.
                if (StringUtils.isBlank(live_topic.getText().toString().trim())) {
                    issue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                } else {
                    issue.setBackgroundResource(R.drawable.btn_blue_pressed_shape);
                }
            }
        });
        /**
         * 取消按键监听
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        /**
         *创建按键监听
         */
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed input is passed through StringUtils.replaceBlank, and the empty and
                // length checks below run on that result.
                String str = StringUtils.replaceBlank(live_topic.getText().toString().trim());
                if (str.isEmpty()) {
                    ToastUtil.shortShow("请输入直播间名称");
                    return;
                }
                if (str.length() > LIVE_NAME_MAX_LENGTH) {
                    ToastUtil.shortShow("直播间名称最多" + LIVE_NAME_MAX_LENGTH + "个字");
                    return;
                }
                // The row shows the new name before the request is sent; if saving fails,
                // onSetLiveInfoFail puts back the string the presenter supplies.
                mDialog.cancel();
                mTVName.setContent(str);
                //请求网络 修改直播间名称
                modifyLive(MODIFY_NAME, str, nameStr, mTVName);
            }
        });

    }


    /**
     * 修改or创建 直播间描述
     */
    private void setLiveDescribe() {
        // Works like setLiveName with the 200 character limit, except that the input is only
        // trimmed and the button views are looked up after the text is filled in.
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_make_topic_name, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        final EditText live_topic = (EditText) view.findViewById(R.id.live_topic);
        live_topic.setHint("请输入直播间简介");
        live_topic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIVE_DESCRIBE_MAX_LENGTH)});

        final String nameStr = mTVDescribe.getContent();
        if (!StringUtils.isBlank(nameStr)) {
            live_topic.setText(nameStr);
            // Same cursor clamp as for the name: a 250 character introduction is trimmed by the
            // filter to 200, so the cursor is placed at 200.
            if (nameStr.length() > LIVE_DESCRIBE_MAX_LENGTH) {
                live_topic.setSelection(LIVE_DESCRIBE_MAX_LENGTH);
            } else {
                live_topic.setSelection(nameStr.length());
            }

        }
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView issue = (TextView) view.findViewById(R.id.issue);
        /**
         * 创建按钮颜色的监听
         */
        live_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isBlank(live_topic.getText().toString().trim())) {
                    issue.setBackgroundResource(R.drawable.btn_blue_default_shape);
                } else {
                    issue.setBackgroundResource(R.drawable.btn_blue_pressed_shape);
                }
            }
        });
        /**
         * 取消按键监听
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        /**
         *创建按键监听
         */
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only leading and trailing whitespace is removed here, so inner spaces and line
                // breaks are kept in the introduction.
                String str = live_topic.getText().toString().trim();
                if (str.isEmpty()) {
                    ToastUtil.shortShow("请输入内容");
                    return;
                }
                if (str.length() > LIVE_DESCRIBE_MAX_LENGTH) {
                    ToastUtil.shortShow("直播间简介最多" + LIVE_DESCRIBE_MAX_LENGTH + "个字");
                    return;
                }
                mDialog.cancel();
                // The new introduction is shown at once, and a failed save restores it in the same
                // way as the name.
                mTVDescribe.setContent(str);
                //请求网络 修改直播间描述
                modifyLive(MODIFY_INTRODUCE, str, nameStr, mTVDescribe);

            }
        });

    }


    /**
     * 直播间二维码显示
     */
    private void setQRCode() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_image, null);
        mDialog.setCancelable(true);
        mDialog.setContentView(view);
        mDialog.show();
        LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });

        ImageView qrImage = (ImageView) view.findViewById(R.id.image_dialog_qr);
        if (null != qrCodeBitmap) {
            qrImage.setImageBitmap(qrCodeBitmap);
        }

    }

    /**
     * 网络请求修改直播间信息
     *
     * @param type
     * @param value
     * @param oldValue
     */
    private void modifyLive(String type, String value, String oldValue, SettingItemView settingItemView) {
        // The row must be recorded before the request starts, because the failure callback reverts
        // whichever row is stored here.
        this.mCurrentEditTextView = settingItemView;
        showLoadingDialog("保存中...");
        mPresenter.saveLiveInfo(mLiveId, type, value, oldValue);
    }

    @Override
    public void onSetLiveInfoSuccess() {
        // Posts the plain string "live_info_refresh" on the default EventBus for other
        // subscribers; this screen keeps the text it has already shown and does not reload.
        hideLoadingDialog();
        ToastUtil.shortShow("保存成功");
        EventBus.getDefault().post("live_info_refresh");
    }

    @Override
    public void onSetLiveInfoFail(String message, String resetString) {

        // Reverts only when a row was recorded and the presenter supplied a reset string; a null
        // reset string leaves the edited text in place.
        if (null != mCurrentEditTextView && null != resetString) {
            mCurrentEditTextView.setContent(resetString);
        }
        showError(message);
    }

}
