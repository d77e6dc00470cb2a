/*
 * Builds the account screen: onCreateView binds click handlers and fills avatar, name, version and
 * the size of the current user's voice cache folder, and onResume refreshes the bound phone
 * number. Taps open the about screen, token-bearing web pages, a cache-clearing confirm, phone
 * binding or unbinding, or a logout confirm. Logout is asynchronous: the confirm shows a loading
 * dialog and calls AccountManager.logout, and the result arrives later as an "account_change"
 * EventBus event. That event closes the loading dialog through mHandler and either moves to the
 * login screen or shows an error. Bus registration happens in init and is undone in onDestroy.
 */
package com.zenvalor.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.MainActivity;
import com.zenvalor.live.ui.activity.BinderMobileActivity;
import com.zenvalor.live.activity.binder.BinderMobileRequest;
import com.zenvalor.live.activity.binder.bean.BinderMobileBean;
import com.zenvalor.live.activity.login.LoginActivity;
import com.zenvalor.live.ui.activity.AboutActivity;
import com.zenvalor.live.activity.studio.VoiceHelper;
import com.zenvalor.live.activity.web.WebViewBrowserParams;
import com.zenvalor.live.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountChangeState;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.VersionInfoUtil;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.LoadingDialog;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的Fragment
 */

public class MineFragment extends Fragment implements View.OnClickListener {

    private SimpleDraweeView mHeadImage;
    private TextView mUserName;
    private TextView mVersionNumber, tvMobileNum;
    private TextView mCacheSize;
    /**
     * Taken from AccountManager in init; click handlers read the phone number and token from it.
     */
    private AccountInfo mAccountInfo;
    /**
     * The only message code mHandler handles; it cancels the loading dialog.
     */
    public static final int DESTROYDIALOG = 0x101;
    private String mUserId;
    /**
     * The current user's folder under VoiceHelper.VOICE_DIR; it stays null when no user id is set,
     * which the clear-cache handler checks before deleting.
     */
    private File mCacheFile;
    /**
     * Host activity saved in onAttach and used as the context for screens, dialogs and toasts,
     * including inside callbacks that run after the tap.
     */
    private Activity activity;
    BinderMobileRequest binderMobileRequest;
    /**
     * Loading dialog created lazily by loading and reused after that; the logout confirm in
     * showDialog is a separate local dialog with the same name.
     */
    public LoadingDialog mDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);

        view.findViewById(R.id.rl_about).setOnClickListener(this);
        view.findViewById(R.id.rl_give).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_question_profit).setOnClickListener(this);
        view.findViewById(R.id.rl_exit).setOnClickListener(this);
        view.findViewById(R.id.rl_remove_cache).setOnClickListener(this);
        view.findViewById(R.id.rl_binder_mobile).setOnClickListener(this);
        view.findViewById(R.id.rl_my_attention_live).setOnClickListener(this);
        view.findViewById(R.id.rl_view_live).setOnClickListener(this);

        mHeadImage = (SimpleDraweeView) view.findViewById(R.id.head);
        mUserName = (TextView) view.findViewById(R.id.name);
        mVersionNumber = (TextView) view.findViewById(R.id.version_number);
        mCacheSize = (TextView) view.findViewById(R.id.tv_cache_size);
        tvMobileNum = (TextView) view.findViewById(R.id.tvMobileNum);

        // The cache size is measured on every view creation, so the label reflects the folder as
        // it is when the view is built.
        tryGetCacheSize();
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the bind screen re-reads the phone number from
        // mAccountInfo.
        getMobileNum();
    }

    /**
     * Registers for "account_change" and then fills avatar, name and version only when logged in.
     * A blank avatar URL or name leaves the layout's default in place, and the version label stays
     * unset when logged out.
     */
    private void init() {
        EventBus.getDefault().register(this);
        binderMobileRequest = new BinderMobileRequest();
        mAccountInfo = AccountManager.getInstance().getAccountInfo();
        if (AccountManager.getInstance().isLogin()) {
            String userHeadUrl = mAccountInfo.getUserHead();
            if (!StringUtils.isBlank(userHeadUrl)) {
                mHeadImage.setImageURI(Uri.parse(userHeadUrl));
            }
            String userName = mAccountInfo.getUserName();
            if (!StringUtils.isBlank(userName)) {
                mUserName.setText(userName);
            }
            mVersionNumber.setText("V" + VersionInfoUtil.getVersionName());

        }
    }

    /**
     * Asks FileUtil.getAutoFileOrFilesSize for the size text of the user's voice folder. When
     * there is no user id or the folder is missing, cacheSize stays empty and the label keeps its
     * previous text. It is called again after clearing so the label shows the new size.
     */
    private void tryGetCacheSize() {
        String cacheSize = "";

        mUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (!StringUtils.isBlank(mUserId)) {

            mCacheFile = new File(VoiceHelper.VOICE_DIR + File.separator + mUserId);

            if (mCacheFile.exists()) {
                cacheSize = FileUtil.getAutoFileOrFilesSize(mCacheFile.getAbsolutePath());
            }
        }
        if (!StringUtils.isBlank(cacheSize)) {
            mCacheSize.setText(cacheSize);
        }
    }

    @Override
    public void onClick(View v) {

        // Drops a tap that FastClickUtils judges too close to the previous one, so a double tap
        // does not open two screens or dialogs.
        if (FastClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.rl_about:
                Utils.startActivity(activity, AboutActivity.class);
                break;
            case R.id.rl_remove_cache:

                // On confirm, deletes the contents of the voice folder (the folder path itself is
                // passed to deleteSubFile), clears the ACache store, and then re-measures so the
                // size label updates.
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setMsg(ResourceHelper.getString(R.string.mine_clear_cache_hint));
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCacheFile != null && mCacheFile.exists()) {
                            FileUtil.deleteSubFile(mCacheFile.getAbsolutePath());
                        }
                        ACache.get(getActivity()).clear();
                        tryGetCacheSize();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rl_exit:
                showDialog();
                break;

            case R.id.rl_binder_mobile:
                // An empty number means nothing is bound, so the tap opens the bind screen;
                // otherwise it asks the user to confirm unbinding the number shown.
                if (TextUtils.isEmpty(mAccountInfo.getPhoneNumber())) {
                    startActivity(new Intent(getActivity(), BinderMobileActivity.class));
                } else {
                    final CommonDialog commonPromptDialog = new CommonDialog(getActivity());
                    commonPromptDialog.setMsg("已经绑定手机号码" + mAccountInfo.getPhoneNumber() + ",是否确认解除绑定?");
                    commonPromptDialog.setOnClickYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unBindMobile();
                            commonPromptDialog.dismiss();
                        }
                    });

                    commonPromptDialog.show();
                }
                break;
            case R.id.rl_mine_question_profit:
                // Each web entry opens WebViewSimpleBrowser with a WebViewBrowserParams under
                // "key_params". Here and for rl_give the token is appended to the URL constant,
                // while the two live lists below substitute it for a "{token}" placeholder
                // instead.
                WebViewBrowserParams param0 = new WebViewBrowserParams();
                param0.url = UriConfig.question_profit + mAccountInfo.getToken();
                Intent intent0 = new Intent(activity, WebViewSimpleBrowser.class);
                intent0.putExtra("key_params", param0);
                startActivity(intent0);
                break;
            case R.id.rl_give:
                WebViewBrowserParams params = new WebViewBrowserParams();
                params.url = UriConfig.my_reward + mAccountInfo.getToken();
                Intent intent = new Intent(activity, WebViewSimpleBrowser.class);
                intent.putExtra("key_params", params);
                startActivity(intent);
                break;
            case R.id.rl_my_attention_live:
                WebViewBrowserParams param = new WebViewBrowserParams();
                param.url = UriConfig.my_attention_live.replace("{token}", mAccountInfo.getToken());
                Intent intent1 = new Intent(activity, WebViewSimpleBrowser.class);
                intent1.putExtra("key_params", param);
                startActivity(intent1);
                break;
            case R.id.rl_view_live:  //我正在看的live
                WebViewBrowserParams param1 = new WebViewBrowserParams();
                param1.url = UriConfig.view_live.replace("{token}", mAccountInfo.getToken());
                Intent intent2 = new Intent(activity, WebViewSimpleBrowser.class);
                intent2.putExtra("key_params", param1);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //解绑手机号码
    private void unBindMobile() {
        // On success, clears the stored number through AccountManager and blanks the label
        // directly, because getMobileNum never writes an empty number. On failure, shows the
        // returned message as a toast.
        binderMobileRequest.unBindMobile(new BinderMobileRequest.BinderMobileCallback() {
            @Override
            public void onSuccess(BinderMobileBean model) {
                AccountManager.getInstance().savePhoneNumber("");
                tvMobileNum.setText("");
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void showDialog() {
        // Not cancelable by back or an outside touch, so only the two buttons close it.
        final Dialog mDialog = new Dialog(activity, R.style.MyAlertDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);

        mDialog.show();

        TextView live_topic = (TextView) view.findViewById(R.id.live_topic);

        live_topic.setText(getResources().getString(R.string.account_logout_dialog_title));

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm closes the dialog, shows the loading dialog and starts logout; the
                // screen change happens later in accountChange when the result event arrives.
                mDialog.cancel();
                loading(getResources().getString(R.string.account_logout_ing));

                AccountManager.getInstance().logout();

            }
        });
    }


    //显示逻辑Loading
    public void loading(String msg) {
        // Created on first use and reused, so repeated calls reuse the same loading dialog.
        if (mDialog == null) {
            mDialog = new LoadingDialog(activity);
        }
        mDialog.show(msg);
    }

    public void destroyLoading() {
        // Posts to mHandler instead of cancelling directly, so the cancel runs on the looper of
        // the thread that created the fragment.
        mHandler.sendEmptyMessage(DESTROYDIALOG);
    }


    /**
     * Cancels the loading dialog only if loading has created one; any other message code is
     * ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DESTROYDIALOG:
                    if (mDialog != null)
                        mDialog.cancel();
                    break;
            }
        }
    };

    /**
     * Receives AccountChangeState posted with tag "account_change". Only logout_success and
     * logout_fail are handled; any other state falls through the switch and does nothing.
     */
    @Subscriber(tag = "account_change")
    public void accountChange(AccountChangeState state) {
        switch (state) {
            case logout_success:
                destroyLoading();

                // Before leaving, clears the static client held by MainActivity and stops the
                // service started with MainActivity.intent.
                if (MainActivity.client != null) {
                    MainActivity.client = null;
                }

                if (MainActivity.intent != null) {
                    activity.stopService(MainActivity.intent);
                }
                logoutSuccess();
                break;
            case logout_fail:
                destroyLoading();
                Toast.makeText(activity, R.string.account_logout_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void logoutSuccess() {

        // Opens the login screen and finishes the host activity, so back does not return to this
        // account screen.
        Utils.startActivity(activity, LoginActivity.class);
        activity.finish();
    }


    @Override
    public void onDestroy() {
        // Matches the register call made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getMobileNum() {
        // Only a non-empty number is written; an empty one leaves the label as it is.
        if (!TextUtils.isEmpty(mAccountInfo.getPhoneNumber())) {
            tvMobileNum.setText(mAccountInfo.getPhoneNumber());
        }
    }
}
