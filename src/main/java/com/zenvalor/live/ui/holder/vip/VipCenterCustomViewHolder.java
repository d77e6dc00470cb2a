/*
 * Binds a custom module row of the VIP center with a title, an intro and a clickable image, and
 * optionally a buy action bar. The bar appears only when type is 1 and showAction is true; its
 * button calls buyVip on the hosting VipCenterActivity. setData loads the image with Glide and
 * opens the module URL in the in-app browser when the image is tapped.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.QLUtil;

public class VipCenterCustomViewHolder extends RecyclerView.ViewHolder{
    private Context mContext;
    private TextView vipcenter_custom_title_tv;
    private TextView vipcenter_custom_des_tv;
    private ImageView vip_center_custom_iv;

    /**
     * Public and never changed inside this class, so the visibility of the divider and the bottom
     * placeholder is left to code outside it.
     */
    public View vipcenter_line;
    private View vipcenter_send_vcard_ll;
    private TextView vipcenter_send_vcard_action_tv;

    public View vipcenter_bottom_placeholder_view;

    public VipCenterCustomViewHolder(View view, int type, boolean showAction) {
        super(view);
        // The context comes from the item view, so the click cast to VipCenterActivity needs the
        // view to be inflated with that activity as its context.
        mContext = view.getContext();
        vipcenter_custom_title_tv = (TextView) view.findViewById(R.id.vipcenter_custom_title_tv);
        vipcenter_custom_des_tv = (TextView) view.findViewById(R.id.vipcenter_custom_des_tv);
        vip_center_custom_iv = (ImageView) view.findViewById(R.id.vip_center_custom_iv);
        vipcenter_send_vcard_ll = view.findViewById(R.id.vipcenter_send_vcard_ll);
        vipcenter_line = view.findViewById(R.id.vipcenter_line);
        vipcenter_bottom_placeholder_view = view.findViewById(R.id.vipcenter_bottom_placeholder_view);

        if (type == 1 && showAction) {
            vipcenter_send_vcard_ll.setVisibility(View.VISIBLE);
            vipcenter_send_vcard_action_tv = (TextView) view.findViewById(R.id.vipcenter_send_vcard_action_tv);
            // The action text is set here in code rather than taken from the layout.
            vipcenter_send_vcard_action_tv.setText("立即开通");
            vipcenter_send_vcard_action_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLUtil.collect2BigData("VipCenterActivity", "vipcenter__experiencecard_buy", 0);
                    VipCenterActivity activity = (VipCenterActivity) mContext;
                    if (activity != null) {
                        activity.buyVip();
                    }
                }
            });

        } else {
            // In every case other than type 1 with showAction, the bar is hidden with GONE and the
            // action text view is never looked up, so it stays null.
            vipcenter_send_vcard_ll.setVisibility(View.GONE);
        }
    }

    public void setData(final VipCenterModuleBean vipCenterModuleBean) {
        vipcenter_custom_title_tv.setText(" " + vipCenterModuleBean.getTitle() + " ");
        vipcenter_custom_des_tv.setText(vipCenterModuleBean.getIntro());

        Glide.with(mContext).load(vipCenterModuleBean.getImage()).into(vip_center_custom_iv);
        // The listener is set again on each bind and captures the current bean, so a recycled
        // holder opens the URL of the module it now shows.
        vip_center_custom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = vipCenterModuleBean.getUrl();
                // A null or empty URL makes the tap do nothing, since TextUtils.isEmpty covers
                // both.
                if (!TextUtils.isEmpty(url)) {
                    WebViewBrowser.startWebView(mContext, url);
                }
            }
        });
    }
}
