/*
 * Shows an invite card image whose URL is passed in the intent, and saves it after a long press
 * and a confirmation. The save runs on a new thread through BitmapUtils.savePic. Its result is
 * posted to mHandler, which shows a toast and ends the loading dialog, and on success also closes
 * the screen.
 */
package com.zenvalor.live.activity.topic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.util.BitmapUtils;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.StringUtils;

public class InviteCardActivity extends BasicActivity {

    /**
     * Intent extra key. init reads it through getExtras, so the starting intent must carry extras.
     */
    public static final String INVITE_CARD_URL = "invite_card_url";
    private SimpleDraweeView mInviteCard;
    private String mInviteCardUrl;
    private static final int SAVE_FAIL = 1;
    private static final int SAVE_SUCCESS = 2;
    /**
     * Brings the save result from the worker thread back to this handler's looper, where toasts
     * and dialogs are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_FAIL:
                    showToast("保存失败");
                    destroyDialog();
                    break;
                case SAVE_SUCCESS:
                    showToast("保存成功");
                    finish();
                    destroyDialog();
                    break;
            }
        }
    };


    @Override
    protected void setupView() {
        setContentView(R.layout.activity_invite_card);

        mInviteCard = (SimpleDraweeView) findViewById(R.id.invite_card);
        init();
    }

    private void init() {
        mInviteCardUrl = getIntent().getExtras().getString(INVITE_CARD_URL);
        // A blank URL leaves the image view unset.
        if (!StringUtils.isBlank(mInviteCardUrl)) {
            mInviteCard.setImageURI(mInviteCardUrl);
        }
    }

    /**
     * Confirming starts the save; cancelling only closes the dialog.
     */
    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("保存邀请卡");
        builder.setTitle("确认保存吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // When isFastClick returns true, no save starts and no loading dialog is shown.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                loading("正在保存...");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean from savePic decides which of the two messages is posted.
                        if (BitmapUtils.savePic(mInviteCard)) {
                            mHandler.sendEmptyMessage(SAVE_SUCCESS);
                        } else {
                            mHandler.sendEmptyMessage(SAVE_FAIL);
                        }
                    }
                }).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void addListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInviteCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }
}
