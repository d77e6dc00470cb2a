/*
 * Handles taps on the play list popup's download-all button. It first logs an analytics event. It
 * then picks a path by network state: with no connection it only shows a toast, on mobile data it
 * asks the user to confirm, and on Wi-Fi it starts at once. Both starting paths hide the popup's
 * button and run the popup's download() on a new thread, so its database queries run off the
 * tapping thread. The listener reads the popup's context and button fields directly.
 */
package com.zenvalor.live.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ToastUtil;

    class DownloadAllClickListener implements View.OnClickListener {
        /**
         * The popup whose context, downloadAll view and download() this listener drives; set once
         * in the constructor.
         */
        final PlayListPopupWindow popupWindow;

        DownloadAllClickListener(PlayListPopupWindow playListPopupWindow) {
            this.popupWindow = playListPopupWindow;
        }

        @Override
        @BehaviorTrace("list_alldownload")
        public void onClick(View v) {
            MobclickAgent.onEvent(popupWindow.getMyContext(), "course_list_all_downloads");
            if (!NetWorkUtil.isNetworkConnected()) {
                ToastUtil.shortShow("获取媒体资源失败");
            } else if (!NetWorkUtil.isWifiConnected()) {
                // Connected but not on Wi-Fi: nothing starts until the user confirms, and
                // cancelling leaves the button visible. The dialog is shown through the popup's
                // context, which must be a FragmentActivity for the cast to succeed.
                CommonAffirmDialog.Builder(2)
                        .setTitle("您目前处于2G/3G/4G网络下，是否继续下载？")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                // Hiding the button before the thread starts keeps a second tap
                                // from launching another full download.
                                popupWindow.downloadAll.setVisibility(View.GONE);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupWindow.download();
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                        .show(((FragmentActivity) popupWindow.mContext.get()).getSupportFragmentManager(), "");
            } else {
                // Wi-Fi path: the same start as the confirmed path, without asking.
                popupWindow.downloadAll.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.download();
                    }
                }).start();
            }

        }

    }
