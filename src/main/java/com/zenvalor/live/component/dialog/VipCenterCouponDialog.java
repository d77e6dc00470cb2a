/*
 * Shows a full-screen coupon dialog with a close icon and an open-VIP text. The close icon only
 * dismisses; the open-VIP tap dismisses and then calls openVip on the callback given to
 * setClickCallBack.
 */
package com.zenvalor.live.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;

public class VipCenterCouponDialog extends DialogFragment {

    private TextView rights_open_vip_tv;
    private ClickCallBack mClickCallBack;
    private ImageView dialog_vipcenter_coupon_colse_iv;

    public static VipCenterCouponDialog Builder() {
        return new VipCenterCouponDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme in onCreate, before the dialog window is built, since that is when
        // setStyle takes effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vipcenter_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog_vipcenter_coupon_colse_iv = (ImageView) view.findViewById(R.id.dialog_vipcenter_coupon_colse_iv);
        dialog_vipcenter_coupon_colse_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rights_open_vip_tv = (TextView) view.findViewById(R.id.rights_open_vip_tv);
        rights_open_vip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then calls the callback, so openVip runs while the dialog is
                // already closing; a callback must have been set with setClickCallBack before this
                // tap.
                dismiss();
                mClickCallBack.openVip();
            }
        });
    }

    /**
     * Single hook for the open-VIP tap; the close icon has no callback.
     */
    public interface ClickCallBack {
        void openVip();
    }


    public void setClickCallBack(ClickCallBack mClickCallBack) {
        this.mClickCallBack = mClickCallBack;
    }
}
