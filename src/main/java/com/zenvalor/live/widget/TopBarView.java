/*
 * A top bar that inflates one of two layouts and exposes its back, title, share, setting, cancel
 * and right-text views through getters, setters and visibility toggles. It also animates a play
 * icon, which runs only while MinimalModeManager reports playback and the host is in the
 * foreground. The constructor and onResume start the animation under those conditions, onPause
 * stops it, and PlayGlobalEvent messages from EventBus start or stop it as playback changes. Hosts
 * must forward onResume and onPause and call destroy, since the view registers with EventBus on
 * construction.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.PackageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopBarView extends RelativeLayout {


    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivSetting;
    private ImageView ivGlobalPlay;
    private ImageView ivCancel;
    private ImageView ivShare;
    private View rootView;
    private ImageView imageView;
    private boolean mIsRotateRunning = false;
    /**
     * True only between onResume and onPause; event-driven starts are skipped while it is false,
     * so a backgrounded screen does not animate.
     */
    private boolean isInTop = false;
    AnimationDrawable rotateAnimation;
    private TextView tvRight;
    private TextView tvTitleCenter;
    /**
     * Package-visible so GlobalPlayClickListener can log against the host; the back click casts it
     * to Activity, so the view must be built with an Activity context.
     */
    Context mContext;
    public TopBarView(Context context) {
        this(context,null);
    }
    public TopBarView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }
    public TopBarView(Context context,final AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TopBarView,
                defStyleAttr, 0);
        // Reads the first attribute of the TopBarView styleable, defaulting to false; true selects
        // view_top_bar_new.
        boolean isNeedShare = typedArray.getBoolean(0,false);
        typedArray.recycle();
        mContext = context;
        int layoutId = isNeedShare ? R.layout.view_top_bar_new : R.layout.view_top_bar;
        LayoutInflater.from(context).inflate(layoutId,this);
        // initView must run before initEvent, because initEvent may start rotateAnimation, which
        // initView takes from the icon.
        initView();
        initEvent();
        EventBus.getDefault().register(this);
    }


    private void initView() {
        rootView = findViewById(R.id.root_view);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitleCenter = (TextView) findViewById(R.id.tvTitleCenter);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivGlobalPlay = (ImageView)findViewById(R.id.ivGlobalPlay);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        imageView = (ImageView)findViewById(R.id.iv_image);
        ivCancel.setVisibility(GONE);
        ivShare.setVisibility(GONE);
        ivSetting.setVisibility(GONE);
        // The drawable is cast to AnimationDrawable next, so this resource must be an
        // animation-list; it is stopped at once so the icon starts still.
        ivGlobalPlay.setImageResource(R.drawable.anim_black_playing);
        rotateAnimation = (AnimationDrawable)ivGlobalPlay.getDrawable();
        if (rotateAnimation.isRunning()){
            rotateAnimation.stop();
        }
    }

    public ImageView getIvGlobalPlay(){
        return ivGlobalPlay;
    }

    public void setGlobalPlayResource(int resId){
        ivGlobalPlay.setImageResource(resId);
        // Only an animated resource replaces rotateAnimation; the new one is then started or
        // stopped to match current playback.
        if (ivGlobalPlay.getDrawable() instanceof AnimationDrawable){
            rotateAnimation = (AnimationDrawable)ivGlobalPlay.getDrawable();
            if (MinimalModeManager.getInstance().isPlaying()){
                rotateAnimation.start();
            }else{
                rotateAnimation.stop();
            }
        }
    }

    public TextView getTvTitle(){
        return tvTitle;
    }

    public TextView getTvTitleCenter(){
        return tvTitleCenter;
    }

    public ImageView getIvShare(){return ivShare;}

    public ImageView getIvSetting(){return ivSetting;}

    public ImageView getIvBack(){return ivBack;}

    public void setIvBackImage(int src){
        ivBack.setImageResource(src);
    }

    public void setBackground(int resId){
        rootView.setBackgroundResource(resId);
    }

    public ImageView getImageView(){return imageView;}

    public void isNeedShare(boolean isNeedShare){
        ivShare.setVisibility(isNeedShare ? VISIBLE : GONE);
    }

    public ImageView getShareView(){
        return ivShare;
    }

    public void isNeedSetting(boolean needSetting){
        ivSetting.setVisibility(needSetting ? VISIBLE : GONE);
    }

    public void isImageVisiable(boolean hideImage){
        imageView.setVisibility(hideImage ? VISIBLE : GONE);
    }

    public void isNeedCancel(boolean isNeedCancel){
        ivCancel.setVisibility(isNeedCancel ? VISIBLE : GONE);
    }

    public void isBack(boolean isBack){
        ivBack.setVisibility(isBack ? VISIBLE : GONE);
    }

    public void isNeedGlobalPlay(boolean isNeedGlobalPlay){
        ivGlobalPlay.setVisibility(isNeedGlobalPlay ? VISIBLE : GONE);
    }

    private void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)mContext).finish();
            }
        });

        ivGlobalPlay.setOnClickListener(new GlobalPlayClickListener(this));
        // Starts the icon only in the main process and only while a song is loaded and playing;
        // isInTop stays false here, so event-driven starts wait for onResume.
        if(isCurrentProcess() && isNeedPlaying()){
            rotateAnimation.start();
            mIsRotateRunning = true;
        }
    }

    private boolean isCurrentProcess(){
        String processName = PackageUtil.getProcessName(android.os.Process.myPid());
        String packageName = mContext.getPackageName();
        LogUtil.d("topbarview",packageName + "--" + processName);
        // Android names the main process after the package, so a match, or a name that cannot be
        // found, counts as the main process; any other name returns false.
        if (processName == null || processName.equals(packageName)) {
            return true;
        }else{
            return false;
        }
    }

    private boolean isNeedPlaying(){
        return MinimalModeManager.getInstance().getCurrentPlaySong() != null
                && MinimalModeManager.getInstance().isPlaying();
    }


    public void setTitle(String text){
        tvTitle.setText(text);
    }

    public void setTitle(CharSequence text){
        tvTitle.setText(text);
    }

    public void setTitleCenter(String text){
        tvTitleCenter.setText(text);
    }

    public void setTitleCenterColor(int color){
        tvTitleCenter.setTextColor(color);
    }

    public void setTvRight(String str){
        tvRight.setText(str);
        tvRight.setVisibility(VISIBLE);
    }

    public TextView getTvRight(){
        return tvRight;
    }

    /**
     * Must be called from the host's onResume; it marks the bar as foreground and restarts the
     * icon if the same process and playback checks used at construction pass.
     */
    public void onResume(){
        isInTop = true;
        if(isCurrentProcess() && isNeedPlaying()) {
            mIsRotateRunning = true;
            rotateAnimation.start();
        }
    }

    public void onPause(){
        isInTop = false;
        // Stops unconditionally, so the icon never animates while the host is paused, even if
        // playback continues.
        rotateAnimation.stop();
        mIsRotateRunning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveGlobalMessage(PlayGlobalEvent event){
        // A status of 1 starts the animation and any other value stops it. The start happens only
        // while isInTop, so an event that arrives in the background leaves the icon still until
        // onResume checks playback again.
        if(event.getStatus() == 1){
            if (!mIsRotateRunning){
                mIsRotateRunning = true;
            }
            if(isInTop){
                rotateAnimation.start();
            }
        }else{
            rotateAnimation.stop();
            mIsRotateRunning = false;
        }
    }

    /**
     * Call when the host is torn down: it stops the animation and unregisters from EventBus, which
     * would otherwise keep delivering events to this view. mContext is cleared, so the back and
     * play listeners must not fire afterwards.
     */
    public void destroy(){
        mContext = null;
        rotateAnimation.stop();
        EventBus.getDefault().unregister(this);
    }

    public View getCancelBtn(){
        return ivCancel;
    }

    /**
     * Replaces the default back handler, which finishes the host activity.
     */
    public void setOnBackClickListener(OnClickListener listener){
        ivBack.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener){
        ivShare.setOnClickListener(listener);
    }

    public void setOnSettingClickListener(OnClickListener listener){
        ivSetting.setOnClickListener(listener);
    }

    public void show(){
        this.setVisibility(VISIBLE);
    }

    public void hide(){
        this.setVisibility(GONE);
    }


}
