/*
 * Wraps a Dialog holding the VIP detail layout: the constructor inflates it and fills the time
 * label with the month count from the given VipModel, and show and dismiss pass through to that
 * Dialog. A tap on the renew button reaches the listener set with setListener and then closes the
 * dialog.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.util.ResourceHelper;

public class VipInfoDialog {

    private Dialog mDialog;
    private View mRootView;
    TextView mTimeView;
    Context mContext;

    private OnRenewClickListener mListener;

    /**
     * Shows how long the viewer's channel VIP lasts, with a button to renew it.
     */
    public VipInfoDialog(Context context, NewChannelHomeModel.ChannelBean.VipModel vip) {
        mContext = context;
        // init must run first because it assigns mTimeView, which the next line writes to.
        init();
        // The month count fills the placeholder in the string resource's format text.
        mTimeView.setText(String.format(ResourceHelper.getString(R.string.channel_detail_vip_time_text), vip.getVipMonths()));
    }

    private void init() {
        mDialog = new Dialog(mContext, R.style.CustomDialog);
        // Back press and a touch outside the content both close the dialog.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_detail, null);
        mTimeView = (TextView) mRootView.findViewById(R.id.tv_vip_info);
        ResourceHelper.getString(R.string.channel_detail_vip_time_text);
        mRootView.findViewById(R.id.btn_renew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a renew tap neither calls anything nor dismisses the
                // dialog.
                if (mListener != null) {
                    mListener.onRenewClick();
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(mRootView);
    }

    public void setListener(OnRenewClickListener listener){
        mListener = listener;
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }
    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public interface OnRenewClickListener{
        void onRenewClick();
    }
}
