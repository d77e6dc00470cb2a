/*
 * Shows a full-width dialog at the bottom of the screen with one text field and a send button, and
 * posts the typed text as a comment. A text watcher ties whether send is clickable to whether the
 * field holds text, and two separate requests raise the soft keyboard. A send tap is reported to
 * ClickAspect, then sendComment goes through sendCommentAdvice, which writes a behavior log entry
 * before sendCommentBody submits the text through the presenter.
 */
package com.zenvalor.live.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.aspect.QLBehaviorAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bottom-anchored comment box. Its presenter, host activity and refresh callback arrive only
 * through the three-argument constructor and are never saved to a Bundle.
 */
@SuppressLint("ValidFragment")
public class PublishCommentDialog extends DialogFragment {
    private Dialog mDialog;
    private final MinimalModePresenter mMinimalModePresenter;
    private QLActivity activity;
    private InputMethodManager inputMethodManager;
    /**
     * May be null; it is checked before being called after a successful post.
     */
    final IRefreshComment refreshComment;
    private TextView sendTv;
    EditText etInput;

    public PublishCommentDialog() {
        this(null, null, null);
    }

    public PublishCommentDialog(QLActivity activity, MinimalModePresenter mMinimalModePresenter, IRefreshComment refreshComment) {
        this.activity = activity;
        this.mMinimalModePresenter = mMinimalModePresenter;
        this.refreshComment = refreshComment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style and the gravity and width set below pin the dialog to the bottom
        // edge at full width; a tap outside it cancels the dialog.
        mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_publish_comment);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        // The edited attributes reach the window only once they are handed back through
        // setAttributes.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        sendTv = (TextView) mDialog.findViewById(R.id.send);
        etInput = (EditText) mDialog.findViewById(R.id.etInput);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the whole field after each edit: typing "a" makes send clickable with one
                // background, and clearing the field disables it with the other. Before the first
                // edit, the button keeps the state its layout gives it.
                if (etInput.getText().length() > 0) {
                    sendTv.setClickable(true);
                    sendTv.setBackgroundResource(R.drawable.background_07_light_red_rect);
                } else {
                    sendTv.setClickable(false);
                    sendTv.setBackgroundResource(R.drawable.background_07_03_light_red_rect);
                }
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to ClickAspect before sendComment runs, so the report
                // happens even when the field is empty.
                JoinPoint joinPoint = Factory.makeJP(sendClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                sendComment();
            }
        });
        // Fires on every layout pass and keeps asking for the keyboard; once showSoftInput returns
        // true, the listener removes itself.
        etInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean open = inputMethodManager.showSoftInput(etInput, 0);
                if (open) {
                    etInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        return mDialog;
    }

    /**
     * Builds a join point from sendCommentStaticPart and hands it, with the QLBehaviorAspect
     * instance, to sendCommentAdvice, which reads this annotation's send_comment value back by
     * reflection.
     */
    @QLBehaviorTrac("send_comment")
    private void sendComment() {
        JoinPoint joinPoint = Factory.makeJP(sendCommentStaticPart, this, this);
        sendCommentAdvice(this, joinPoint, QLBehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before onCreateDialog builds the dialog for this theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.AppTheme_Dialog_FullScreen_Translucent);
        // A box the system makes anew (no-arg constructor) has no presenter to send with: it closes.
        if (mMinimalModePresenter == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A second keyboard request 100 ms later, made through the activity from the constructor
        // rather than getActivity().
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager softKeyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                softKeyboard.showSoftInput(etInput, InputMethodManager.RESULT_SHOWN);
            }
        }, 100);
    }

    /**
     * An empty field only shows a prompt toast. Otherwise the text goes to the presenter's
     * sendComment2 along with the host activity's doOnSubscribe and doOnTerminate hooks.
     */
    private static final void sendCommentBody(PublishCommentDialog dialog, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(dialog.etInput.getText())) {
            ToastUtil.shortShow("请输入文字");
        } else {
            dialog.mMinimalModePresenter.sendComment2(dialog.etInput.getText().toString(), dialog.activity.doOnSubscribe, dialog.activity.doOnTerminate)
                    .subscribe(new ResultSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.shortShow("发表成功");
                            // Clearing the field fires the text watcher, so send is disabled
                            // before the dialog is dismissed.
                            dialog.etInput.setText("");
                            if (dialog.refreshComment != null) {
                                dialog.refreshComment.refreshComment();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // An ApiException's own message is shown; any other failure gets a
                            // fixed retry toast.
                            if (e instanceof ApiException) {
                                ToastUtil.shortShow(e.getMessage());
                            } else {
                                ToastUtil.shortShow("网络异常，请重试");
                            }
                        }
                    });
        }
    }

    /**
     * When the described method carries QLBehaviorTrac, an entry is logged with the target's
     * simple class name as page and the annotation value as both name and region, e.g. page
     * PublishCommentDialog, name and region send_comment. A missing target gives an empty page
     * name. The body runs either way, and null is returned.
     */
    private static final Object sendCommentAdvice(PublishCommentDialog dialog, JoinPoint joinPoint, QLBehaviorAspect qlActivityAspect, ProceedingJoinPoint thisJoinPoint) {
        MethodSignature methodSignature = (MethodSignature) thisJoinPoint.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            QLBehaviorTrac behavior = methodSignature.getMethod().getAnnotation(QLBehaviorTrac.class);
            if (behavior != null) {
                String methodName = behavior.value();
                Object object = thisJoinPoint.getThis();
                String className = object != null ? object.getClass().getSimpleName() : "";
                LogManager.getInstance().setPage(className).setName(methodName).setRegion(methodName).build(2, MyApplication.getInstance().getApplicationContext());
            }
        }
        sendCommentBody(dialog, thisJoinPoint);
        return null;
    }

    /**
     * Lets the host reload its comments; when set, it is called once per successful post, just
     * before the dialog closes.
     */
    public interface IRefreshComment {

        void refreshComment();

    }
    /**
     * Describes sendComment for the behavior advice; set by initJoinPoints.
     */
    private static JoinPoint.StaticPart sendCommentStaticPart = null;
    // join point of the send button's onClick, reported to ClickAspect
    private static JoinPoint.StaticPart sendClickStaticPart = null;

    /**
     * The class, method and parameter strings given to makeMethodSig must match the real
     * declarations, since sendCommentAdvice resolves the Method from them to find its annotation.
     * Both parts are built in the static block, before any instance can handle a click.
     */
    private static void initJoinPoints() {
        Factory jjpFactory = new Factory("PublishCommentDialog.java",
                PublishCommentDialog.class);

        sendCommentStaticPart = jjpFactory.makeSJP("method-execution", jjpFactory.makeMethodSig("2",
                "sendComment", "com.zenvalor.live.widget.PublishCommentDialog", "", "", "", "void"), 127);
        sendClickStaticPart = jjpFactory.makeSJP("method-execution", jjpFactory.makeMethodSig("1",
                "onClick", "com.zenvalor.live.widget.PublishCommentDialog$2", "android.view.View", "v", "", "void"), 109);
    }

    static {
        initJoinPoints();
    }
}
