/*
 * Bottom-anchored dialog fragment that lists menu items in a single-row grid: either three login
 * choices, or a topic menu of consult, collect, series-or-studio and an optional coupon entry. The
 * constructors turn the caller's flags into booleans, onCreateDialog builds the full-width window
 * and picks the item set by type, and taps go to the listener through BottomMenuAdapter. show does
 * nothing when a fragment with the same tag is already added.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.MenuModel;
import com.zenvalor.live.ui.adapter.BottomMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends DialogFragment {
    public static int MENU_LOGIN = 0;
    public static int MENU_TOPIC = 1;
    public static int MENU_CHANNEL = 2;

    private RecyclerView recyclerView;
    private Window window;
    private WindowManager.LayoutParams layoutParams;
    private Dialog mDialog;
    /**
     * Defaults to MENU_TOPIC, which the boolean constructor keeps.
     */
    private int type = MENU_TOPIC;
    private List<MenuModel> list = new ArrayList<>();
    private BottomMenuAdapter mAdapter;
    private QLActivity activity;
    private boolean isCollect;
    private boolean isChannel;
    private boolean isHaveCoupon;
    private BottomMenuAdapter.OnItemClickListener listener;

    public BottomMenuDialog() {
    }

    /**
     * Only "Y" counts as true for collect and coupon, while any non-empty isClassIn picks the
     * series entry over the studio entry; a topic privilege always drops the coupon entry.
     */
    public BottomMenuDialog(QLActivity activity, int type, boolean hasTopicPrivilege, String isCollect, String isClassIn, String isHaveCoupon, BottomMenuAdapter.OnItemClickListener listener) {
        this.activity = activity;
        this.type = type;
        this.isCollect = TextUtils.equals(isCollect, "Y");
        this.isChannel = !TextUtils.isEmpty(isClassIn);
        this.isHaveCoupon = TextUtils.equals(isHaveCoupon, "Y");
        if(hasTopicPrivilege) {
            this.isHaveCoupon = false;
        }
        this.listener = listener;
    }

    /**
     * Boolean variant that never shows the series entry and leaves type at MENU_TOPIC.
     */
    public BottomMenuDialog(QLActivity activity, boolean hasTopicPrivilege, boolean isCollect, boolean isHaveCoupon, BottomMenuAdapter.OnItemClickListener listener) {

        this.activity = activity;
        this.isCollect = isCollect;
        this.isChannel = false;
        this.isHaveCoupon = isHaveCoupon;
        if(hasTopicPrivilege) {
            this.isHaveCoupon = false;
        }
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment that was found but is not added does not block the show; only an added one
        // does.
        Fragment f = manager.findFragmentByTag(tag);
        if (f == null || !f.isAdded()) {
            super.show(manager, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on the host activity: a menu the system makes anew (no-arg constructor) has no
        // constructor-given activity, flags or listener, so it shows the MENU_TOPIC items and its
        // taps do nothing.
        mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        mDialog.setContentView(R.layout.dialog_buttom_menu);
        mDialog.setCanceledOnTouchOutside(true);
        window = mDialog.getWindow();
        layoutParams = window.getAttributes();
        // Bottom gravity, full width, wrap-content height and a transparent background make the
        // dialog a sheet along the bottom of the screen.
        layoutParams.gravity= Gravity.BOTTOM;
        layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(
                android.R.color.transparent);
        recyclerView = (RecyclerView) mDialog.findViewById(R.id.recyclerView);


        // Type 2 builds the same items as type 1, and any value outside 0 to 2 leaves the recycler
        // view with no adapter.
        switch (type) {
            case 0:
                initLoginData();
                break;

            case 1:
                initIntroduceData();
                break;

            case 2:
                initIntroduceData();

                break;
            default:
                break;
        }
        return mDialog;
    }



    public void initLoginData() {
        list.clear();
        list.add(new MenuModel("微博登录", R.mipmap.weibo_login, 99));

        list.add(new MenuModel("手机登录", R.mipmap.mobile, 1));
        list.add(new MenuModel("游客登录", R.mipmap.custom, 2));
        // The span count equals the item count, so all entries share one row, three columns here.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
        mAdapter = new BottomMenuAdapter(getActivity(), mDialog, list, listener);
        recyclerView.setAdapter(mAdapter);
    }

    public void initIntroduceData() {
        list.clear();
        list.add(new MenuModel("咨询", R.mipmap.more_icon_ask, 0));
        //如果已经收藏了，改变图片,传个值出去
        //收藏标识
        //是否是系列课  true 系列课,false 直播间
        list.add(new MenuModel(isCollect ? "收藏" : "收藏", isCollect ? R.mipmap.more_icon_collect_done : R.mipmap.more_icon_collect, isCollect ? 1 : -1));
        list.add(new MenuModel(isChannel ? "系列课" : "直播间", isChannel ? R.mipmap.more_icon_series : R.mipmap.more_icon_studio, 2));

        // Added only if the coupon flag survived the privilege check, which gives four columns
        // instead of three.
        if (isHaveCoupon) {
            list.add(new MenuModel("优惠码", R.mipmap.more_icon_ticket, 3));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), list.size()));
        mAdapter = new BottomMenuAdapter(getActivity(), mDialog, list, listener);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }
}
