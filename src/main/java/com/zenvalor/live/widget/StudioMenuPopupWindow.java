/*
 * Full-screen popup menu for the live room, with share, introduction, password, time limit, cancel
 * and end-live controls and a switch for continuous voice. The constructor sets the window
 * options, inflates the layout, starts entry animations and then wires the clickable views to this
 * class; onClick forwards each click to the OnControlListener. Callers then adjust the menu with
 * setType, setLiveRole, setTopicStatus and setOpen. setLiveRole and setTopicStatus set the
 * visibility of the same views, so whichever runs last decides it. Dismissal restores the host
 * window's alpha, which requires the context to be an Activity.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;

/**
 * 上课堂menu菜单popup
 */
public class StudioMenuPopupWindow extends PopupWindow implements
        View.OnClickListener  {

    // Context
    private Context mContext;

    // popupwindow对应的view
    private View mContentView;

    // 朋友圈分享
    private LinearLayout ll_share_friend;

    //微信好友分享
    private LinearLayout ll_share_weixin;

    //取消
    private ImageView btPersonCancle;

    //结束按钮
    private TextView text_finish;

    //取消
    private TextView text_cancel;

    // popup中的内容视图
    private LinearLayout ll_popup;

    // popup中的全部区域
    private LinearLayout ll_all;

    private RelativeLayout rl_yq;

    //开关
    private SwitchView view_switch;

    //滚动条空间
    private LinearLayout wholeLayout;

    //滚动提示空间
    private RelativeLayout wholeTitleLayout;

    /**
     * Max time row; its clicks go to the listener like the other rows.
     */
    private RelativeLayout setMaxTimeLayout;

    /**
     * Hidden by setType unless the type is encrypt.
     */
    private RelativeLayout rl_set_pwd;

    private TextView into_introduce;

    //取消
    View image_cancel;

    /**
     * The stored listener receives every wired click; with no listener set, clicks are ignored.
     */
    public void setOnControlListener(OnControlListener listener){
        mListener = listener;
    }
    // 监听器
    private OnControlListener mListener;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public StudioMenuPopupWindow(Context context) {
        // Defaults to MATCH_PARENT in both directions.
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 构造，设置宽高
     *
     * @param mContext Context
     * @param width    宽
     * @param height   高
     */
    public StudioMenuPopupWindow(Context mContext, int width, int height) {
        this.mContext = mContext;
        setWidth(width);
        setHeight(height);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setFocusable(true);// 获得焦点
        // With focus and outside touch enabled, a tap outside the popup dismisses it, which runs
        // popupDismissListener.
        this.setOutsideTouchable(true);
        setOnDismissListener(new popupDismissListener());

        // initView must run before initEvent, which dereferences the views it looks up; swapping
        // the two throws NullPointerException.
        initView( mContext);

        initEvent();
    }

    private void initEvent() {
        setMaxTimeLayout.setOnClickListener(this);
        ll_share_weixin.setOnClickListener(this);
        ll_share_friend.setOnClickListener(this);
        into_introduce.setOnClickListener(this);
        text_cancel.setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        btPersonCancle.setOnClickListener(this);
        rl_yq.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        image_cancel.setOnClickListener(this);
        setMaxTimeLayout.setOnClickListener(this);
        // Turning the switch on stores voice_continue as 1 in shared preferences, and turning it
        // off stores 0.
        view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                view_switch.toggleSwitch(true);
                SharedPreferenceUtil mSharePreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
                mSharePreferenceUtil.setInt("voice_continue", 1);
            }

            @Override
            public void toggleToOff(View view) {
                view_switch.toggleSwitch(false);
                SharedPreferenceUtil mSharePreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
                mSharePreferenceUtil.setInt("voice_continue", 0);
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param context Context
     */
    private void initView(Context context) {
        // Inflated with a null parent, so the popup size comes from setWidth and setHeight, not
        // from the XML root.
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.share_popup_menu, null);
        setContentView(mContentView);

        rl_yq= (RelativeLayout) mContentView.findViewById(R.id.rl_yq);
        rl_set_pwd= (RelativeLayout) mContentView.findViewById(R.id.rl_set_pwd);
        wholeTitleLayout= (RelativeLayout) mContentView.findViewById(R.id.whole_title_layout);
        wholeLayout=(LinearLayout) mContentView.findViewById(R.id.whole_layout);
        text_cancel = (TextView) mContentView.findViewById(R.id.text_cancel);
        text_finish = (TextView) mContentView.findViewById(R.id.text_finish);
        ll_share_weixin = (LinearLayout) mContentView.findViewById(R.id.ll_share_weixin);
        ll_share_friend = (LinearLayout) mContentView.findViewById(R.id.ll_share_friend);
        ll_all = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        ll_popup = (LinearLayout) mContentView.findViewById(R.id.ll_popup);
        setMaxTimeLayout = (RelativeLayout) mContentView.findViewById(R.id.setMaxTime);
        view_switch= (SwitchView) mContentView.findViewById(R.id.view_switch);
        into_introduce = (TextView) mContentView.findViewById(R.id.into_introduce);
        btPersonCancle = (ImageView) mContentView.findViewById(R.id.person_cancel);
        image_cancel = mContentView.findViewById(R.id.image_cancel);
        //加载动画
        Animation bottomAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.fade_in);
        Animation centerAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.push_bottom_in);
        // Both animations start at construction, before the popup is shown: fade_in on the whole
        // view and push_bottom_in on ll_popup.
        mContentView.startAnimation(bottomAnimation);
        ll_popup.startAnimation(centerAnimation);

    }
    public TextView getText_cancel(){
        return text_cancel;
    }
    public void setType(String type){
        // A null type leaves the password row visible, as encrypt does; any other value hides it,
        // and nothing here shows it again.
        if(type !=null&& !type.equals("encrypt")){
            rl_set_pwd.setVisibility(View.GONE);
        }
    }

    /**
     * 根据角色判断
     * @param liveRole
     */
    public void setLiveRole(String liveRole) {
        // A creator or manager sees the settings title and rows while person_cancel is hidden; any
        // other role, null included, gets the reverse.
        if(RoleUtils.canGlobalSet(liveRole)){
            wholeTitleLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.VISIBLE);
            btPersonCancle.setVisibility(View.GONE);
        }else{
            wholeTitleLayout.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.GONE);
            btPersonCancle.setVisibility(View.VISIBLE);
        }
    }
    public void setTopicStatus(String state){
        // state must not be null, because equals is called on it; ended hides the settings and
        // shows person_cancel, and any other value turns text_cancel into an enabled red end-live
        // button with a replay hint.
        if(state.equals("ended")){
            wholeLayout.setVisibility(View.GONE);
            wholeTitleLayout.setVisibility(View.GONE);
            btPersonCancle.setVisibility(View.VISIBLE);
        }else{
            text_cancel.setBackgroundResource(R.drawable.btn_red_selector);
            text_cancel.setText("结束本次直播");
            text_cancel.setEnabled(true);
            text_finish.setText("结束后可以从头开始回放本次直播");
        }
    }

    public void setOpen(int type){
        // Only 1 opens the switch and any other value closes it, matching the 1 and 0 that the
        // switch listener stores.
        if(type==1){
            view_switch.setOpened(true);
        }else{
            view_switch.setOpened(false);
        }
    }
    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        // The popup is not dismissed here; the listener must tell views apart itself, for example
        // by v.getId().
        if(mListener != null){
            mListener.onClick(v);
        }
    }

    /**
     * Single entry point for all wired views, including ll_all and both cancel views.
     */
    public interface OnControlListener{
        void onClick(View v);

    }

    public void backgroundAlpha(float bgAlpha) {
        // Casts the context to Activity, so a popup built with any other context throws
        // ClassCastException here.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    class popupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Nothing in this class lowers the alpha; this resets it to fully opaque whenever the
            // popup closes.
            backgroundAlpha(1f);
        }

    }
}
