/*
 * Shows a full-screen translucent dialog that pages through a list of VIP rights in a banner, with
 * a title and an image that follow the visible page. Callers create it with Builder() and must
 * call setData before the view exists. onViewCreated looks up the views and then immediately calls
 * showAfterViewCreate, which reads the stored list and start index. Each page selection on the
 * banner's ViewPager goes through setTileAndIcon to update the title and the image. The confirm
 * text dismisses the dialog.
 */
package com.zenvalor.live.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipRightsBean;

import java.util.List;

public class VipCenterRightsDialog extends DialogFragment {

    private TextView rights_ok_tv;
    private List<VipRightsBean> mVipRightsBeanList;
    /**
     * Index of the page shown first; 0 takes a separate path in showAfterViewCreate.
     */
    private int mDefaultPositon;
    private TextView rights_dilog_title_tv;//标题
    private XBanner rights_dilog_des_banner;//描述
    private ImageView rights_dilog_icon_iv;//照片


    public static VipCenterRightsDialog Builder() {
        return new VipCenterRightsDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the full-screen translucent
        // theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_vipcenter_rights, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rights_ok_tv = view.findViewById(R.id.rights_ok_tv);
        rights_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rights_dilog_title_tv = view.findViewById(R.id.rights_dilog_title_tv);
        rights_dilog_des_banner = view.findViewById(R.id.rights_dilog_des_banner);
        rights_dilog_icon_iv = view.findViewById(R.id.rights_dilog_icon_iv);

        showAfterViewCreate();

    }


    /**
     * Keeps the caller's list reference as-is and returns this so the call can be chained after
     * Builder(); it must run before onViewCreated, which uses these values.
     */
    public VipCenterRightsDialog setData(List<VipRightsBean> vipRightsBeen, int defaultposition) {
        mVipRightsBeanList = vipRightsBeen;
        mDefaultPositon = defaultposition;
        return this;
    }

    private void showAfterViewCreate() {

        // Each banner page uses item_banner_rights_des; the adapter below puts that bean's remark
        // into the page's text view.
        rights_dilog_des_banner.setData(R.layout.item_banner_rights_des, mVipRightsBeanList, null);
        rights_dilog_des_banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ((TextView) view.findViewById(R.id.tv)).setText(((VipRightsBean) model).getRemark());
            }
        });

        // The listener is on the banner's inner ViewPager so every page change also updates the
        // title and icon outside the banner.
        rights_dilog_des_banner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTileAndIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumping to the start page reports the selection through the listener above only when the
        // pager actually moves.
        rights_dilog_des_banner.getViewPager().setCurrentItem(mDefaultPositon);

        // When the start page is 0, the title and icon are filled in directly instead of waiting
        // for a page-change callback.
        if (mDefaultPositon == 0) {
            setTileAndIcon(0);
        }

    }

    private void setTileAndIcon(int position) {

        // A null list or an index past the end leaves the views unchanged; for example, position 3
        // with three beans returns here.
        if (mVipRightsBeanList == null || position >= mVipRightsBeanList.size()) {
            return;
        }

        VipRightsBean vipRightsBean = mVipRightsBeanList.get(position);
        rights_dilog_title_tv.setText(vipRightsBean.getTitle());
        // Glide loads the bean's image asynchronously into the icon view, using the dialog's
        // context.
        Glide.with(getContext()).load(vipRightsBean.getImage()).into(rights_dilog_icon_iv);
    }

}
