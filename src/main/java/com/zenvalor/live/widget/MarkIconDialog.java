/*
 * Shows a small marker dialog in one of two layouts, chosen by the type passed to the constructor:
 * an authorization invitation with an intro text and a formatted date, or a teacher's-day notice.
 * The constructor stores its arguments and builds everything at once, so the type and texts cannot
 * change afterwards. The views live in a second Dialog styled with CustomDialog, and show and
 * dismiss are overridden to act on that inner dialog rather than on this one. The close area
 * reports its click to ClickAspect through a prebuilt join point before dismissing.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MarkIconDialog extends Dialog {
    
    //授权邀请
    public static final int MARK_TYPE_AUTHENTICATE = 1;
    
    //讲师节
    public static final int MARK_TYPE_TEACHER_DAY = 2;

    /**
     * Built once in the static block below and reused for every click on the close area.
     */
    private static JoinPoint.StaticPart closeClickPoint;

    static {
        initJoinPoints();
    }

    /**
     * Only MARK_TYPE_AUTHENTICATE and MARK_TYPE_TEACHER_DAY pick a layout; for any other value
     * neither area's visibility nor the title is set.
     */
    private int mType;

    
    private Context         mContext;
    private Dialog          mDialog;
    
    private String mIntroduce;
    
    /**
     * A number held as a string, parsed with Long.valueOf before TimeUtil.longToString formats it;
     * a non-numeric value makes Long.valueOf throw NumberFormatException inside the constructor.
     */
    private String mTime;

    //授权邀请和讲师节的公共部分
    private TextView mTitle;
    
    private LinearLayout    mCloseView;
    
    //授权邀请的UI
    private TextView mIntroduceView;
    
    private TextView mDateView;
    
    private LinearLayout mAuthenticateArea;

    //讲师节的UI
    private LinearLayout mTeacherDayArea;
    
    public MarkIconDialog(Context context, String introduce, String time, int type) {
        super(context);
        mContext = context;
        mIntroduce = introduce;
        mTime = time;
        mType = type;
        
        initUI(context);
    }

    // Join point of the close button's onClick, handed to ClickAspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MarkIconDialog.java", MarkIconDialog.class);
        closeClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.widget.MarkIconDialog$1", "android.view.View", "view", "", "void"), 80);
    }

    private void initUI(Context ct) {
        
        // The content goes into this separate dialog, which is the one that show and dismiss below
        // operate on.
        mDialog = new Dialog(ct, R.style.CustomDialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.mark_icon_dialog);
        
        mAuthenticateArea = (LinearLayout)mDialog.findViewById(R.id.live_authenticate_area);
        mTeacherDayArea = (LinearLayout) mDialog.findViewById(R.id.ll_teacher_area);
        
        mTitle = (TextView)mDialog.findViewById(R.id.tv_title);
        
        if (MARK_TYPE_AUTHENTICATE == mType) {//授权邀请
            
            mAuthenticateArea.setVisibility(View.VISIBLE);
            mTeacherDayArea.setVisibility(View.GONE);
            mIntroduceView = (TextView)mDialog.findViewById(R.id.tv_text_introduce);
            mDateView = (TextView)mDialog.findViewById(R.id.tv_text_date);
            
            // A null intro is replaced with an empty string, so the template is formatted with an
            // empty value instead of null.
            if (TextUtils.isEmpty(mIntroduce))
            {
                mIntroduce = "";
            }
            String introduce = String.format(ResourceHelper.getString(R.string.live_authenticate_dialog_text1), mIntroduce);
            mIntroduceView.setText(introduce);
            // Stays empty when no time is given, so the date template is still formatted, with an
            // empty value.
            String date = "";
            if (!TextUtils.isEmpty(mTime))
            {
                date = TimeUtil.longToString(Long.valueOf(mTime), "yyyy-MM-dd");
            }
            
            date = String.format(ResourceHelper.getString(R.string.live_authenticate_dialog_text2), date);
            mDateView.setText(date);
            
            mTitle.setText(ResourceHelper.getString(R.string.live_authenticate_dialog_title));
            
        } else if (MARK_TYPE_TEACHER_DAY == mType)
        {
            mAuthenticateArea.setVisibility(View.GONE);
            mTeacherDayArea.setVisibility(View.VISIBLE);
            
            mTitle.setText(ResourceHelper.getString(R.string.teacher_day_dialog_title));
        }

        mCloseView = (LinearLayout) mDialog.findViewById(R.id.ll_close_area);
        mCloseView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Builds the join point for this click and hands it to ClickAspect before closing;
                // dismiss here resolves to the overridden method below, which closes the inner
                // dialog.
                JoinPoint joinPoint = Factory.makeJP(closeClickPoint, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                dismiss();
            }
           
        });
        
    }
    
    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
    
    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    

}
