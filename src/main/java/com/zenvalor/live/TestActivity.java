/*
 * Test screen that starts and binds MessageService, keeping the chat service the binder hands
 * back, and toggles a detail panel with animations when a text view is tapped. The first tap
 * slides the comment row 300 px left, then fades in and flips the detail view; the next tap,
 * accepted only after that finishes, fades the detail out and then slides the row back. Two flags
 * order the taps: isMove records which direction was last started, and isStart changes only when a
 * running animation ends, so taps made during an animation are ignored. The binding made at
 * creation is released in onDestroy.
 */
package com.zenvalor.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.service.MessageService;

public class TestActivity extends BasicActivity {
    private boolean isStart=false;
    private float startX, stopX, stopX2;
    boolean isMove = false;
    /**
     * Set asynchronously in onServiceConnected; null until the binding completes.
     */
    private MessageService msgChat;
    private ServiceConnection mLongConnect, mImageConnect;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.item_chat_received_top);

        Intent intent = new Intent(this, MessageService.class);
        // Starting the service before binding keeps it running after onDestroy unbinds; a bind
        // alone would let it stop once the activity goes.
        startService(intent);
        initService();

        final RelativeLayout ll_comment = (RelativeLayout) findViewById(R.id.ll_comment);
        final LinearLayout ll_detail = (LinearLayout) findViewById(R.id.ll_detail);


        final ImageView view = (ImageView) findViewById(R.id.image_update);

        final TextView text_tan = (TextView) findViewById(R.id.text_tan);

        text_tan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening branch: runs only if nothing is open and the last closing animation has
                // finished (isStart false).
                if (!isMove) {
                    if (!isStart) {
                        isMove = true;
                        // Saved so the closing animation can return the row to where it started.
                        startX = ll_comment.getTranslationX();
                        ObjectAnimator anim = ObjectAnimator.ofFloat(ll_comment, "translationX", startX, -300.f);
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ll_detail, "alpha", 0, 1);


                        ObjectAnimator anim3 = ObjectAnimator.ofFloat(ll_detail, "rotationX",0, 270, 0);

                        AnimatorSet animSet = new AnimatorSet();
                        // anim2 and anim3 play together after anim finishes; the duration applies
                        // to each child, so the set takes 2000 ms.
                        animSet.play(anim2).after(anim).with(anim3);
                        animSet.setDuration(1000);
                        animSet.start();
                        // Registered after start, which still catches the end callback because it
                        // arrives on later frames.
                        animSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Unlocks the closing tap only once the opening has fully played.
                                isStart=true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                } else {
                    // Closing branch: runs only after the opening animation has ended; a tap while
                    // it is still running does nothing.
                    if (isStart) {
                        isMove = false;
                        stopX = ll_comment.getTranslationX();
                        ObjectAnimator anim = ObjectAnimator.ofFloat(ll_comment, "translationX", stopX, startX);
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ll_detail, "alpha", 1, 0);
                        AnimatorSet animSet = new AnimatorSet();
                        // The fade-out plays first and the slide back follows, reversing the
                        // opening order.
                        animSet.play(anim).after(anim2);
                        animSet.setDuration(1000);
                        animSet.start();
                        animSet.addListener(new Animator.AnimatorListener(){

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                        isStart=false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }
            }
        });
    }

    private void initService() {

        // Type 0 is the only type handled by the connection below.
        mLongConnect = getServiceConnection(0);
        bindService(new Intent(this, MessageService.class), mLongConnect, Context.BIND_AUTO_CREATE);// 绑定服务


    }

    private ServiceConnection getServiceConnection(final int type) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // Casts the binder to MessageService.MessageBinder, which holds only if the
                // service returns that binder class.
                if (type == 0) {
                    Log.e("XX", "222222222222222222222222222222");
                    msgChat = ((MessageService.MessageBinder) service).getChatService();


                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    @Override
    protected void getData() {
        super.getData();


    }

    @Override
    protected void setupView() {
        super.setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initService; the service keeps running because it was also
        // started.
        unbindService(mLongConnect);
    }
}
