/*
 * Base activity that gives its subclasses a fixed creation sequence and shared helpers for a
 * loading dialog, toasts, the soft keyboard and a network settings prompt. onCreate calls
 * onBeforeCreate, then super.onCreate, then onCreateContent, then onAfterCreate, which runs
 * setupView, addListener and getData in that order. Only after all of these does it record the
 * screen size. The single LoadingDialog is created lazily by loading, closed by destroyDialog
 * through a DESTROYDIALOG message to basicHandler, and cancelled directly in onDestroy. As a touch
 * listener it also finishes the activity on a fast rightward swipe, tracked with a VelocityTracker
 * from down to up.
 */
package com.zenvalor.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvalor.live.widget.LoadingDialog;

public class BasicActivity extends FragmentActivity implements View.OnTouchListener{
/**
 * The message code that basicHandler matches to cancel the loading dialog; destroyDialog sends it.
 */
public static final int DESTROYDIALOG=0x101;
	protected static final String TAG=BasicActivity.class.getSimpleName();//标志
	/**
	 * Set only at the end of onCreate, after every hook has run, so setupView, addListener and
	 * getData still see 0 here.
	 */
	public int CanvasHeight,CanvasWidth;//获取屏幕的宽高
	protected Toast toast;//提示框
	public LoadingDialog dialog;// 加载界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so subclasses can act before the framework restores saved
		// state.
		this.onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		this.onCreateContent(savedInstanceState);
		this.onAfterCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics(); //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        CanvasWidth = dm.widthPixels;
	    CanvasHeight = dm.heightPixels;
	}
	
	protected void onBeforeCreate(Bundle savedInstanceState){}

	protected void onCreateContent(Bundle savedInstanceState){}
	
	/**
	 * Views must be found before listeners are attached to them and before getData fills them,
	 * which is why the calls run in this order.
	 */
	protected void onAfterCreate(Bundle savedInstanceState){
		this.setupView();
		this.addListener();
		this.getData();
	}
	
	protected void getData(){}

	/**
	 * 打开网络设置界面
	 */
	public void setNetWork()
	{
		AlertDialog.Builder bulider=new AlertDialog.Builder(this);
		bulider.setTitle("网络设置");
		bulider.setMessage("为了更好的为您服务，请检查您的网络设置");
		bulider.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button opens the system data roaming settings; the cancel button's
				// null listener only dismisses the dialog.
				Intent intent=new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
				startActivity(intent);
			}
		});
		bulider.setNegativeButton("取消", null);
		bulider.show();
	}
	protected void setupView() {}
	
	protected void addListener() {}
	
	public void showToast(String msg) {
		// Null or empty messages show no toast.
		if(!TextUtils.isEmpty(msg))
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		//	销毁可能存在的dialog
		try{
			// Any exception from cancel is swallowed so that super.onDestroy still runs.
			if(dialog!=null){
				dialog.cancel();
			}
		}
		catch (Exception e){}
		super.onDestroy();
	}
	
	public View getLayoutView(int layout){
		return LayoutInflater.from(this).inflate(layout,null);
	}

	public void loading(String text){
		// The dialog is created once and reused, so later calls only show it again with the new
		// text.
		try{if(dialog==null){
				dialog=new LoadingDialog(this);
			}
			dialog.show(text);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The cancel is posted rather than done directly, so it always runs on the handler's thread,
	 * even when called from a network callback. onDestroy cancels directly instead.
	 */
	public void destroyDialog() {
		basicHandler.sendEmptyMessage(DESTROYDIALOG);
	}

	/**
	 * Created with no Looper argument, it binds to the thread that constructs the activity,
	 * normally the main thread.
	 */
	public Handler basicHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what){
					case DESTROYDIALOG:
						if(dialog!=null){
							dialog.cancel();
						}
						break;
				}
			}
			catch (Exception e){}
		}
	};

	/**
	 * 隐藏虚拟键盘
	 * @param view 传入当前操作的view
	 */
	public void hideSoftInputView(View view) {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * 开启虚拟键盘
	 */
	public void openSolfInputView(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 定义控件滑动的速度
	 */
	private VelocityTracker mVelocityTracker;
	private float xDown;
	private float xMove;
	private static final int XSPEED_MIN = 200;
	private static final int XDISTANCE_MIN = 150;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);
		switch(event.getAction()){
			case MotionEvent.ACTION_MOVE:
				// 获取手指移动的距离
				xMove = event.getRawX();
				int distanceX = (int) (xMove - xDown);
				int xSpeed = getScrollVelocity();
				// Finishes only when the finger has moved more than 150 px to the right of the
				// down point and is moving faster than 200 px/s. For example, down at x=100 and a
				// move at x=300 gives a distance of 200, so a speed of 500 finishes the activity.
				if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN) {
					finish();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;
			default:
				break;
		}
		// Returning true consumes every event, including the ones the switch ignores.
		return true;
	}
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		// An argument of 1000 gives pixels per second; the absolute value keeps only the speed,
		// and distanceX decides the direction.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}


}
