/*
 * Collects the dialog's settings in fields through the chainable setters and applies them only in
 * onCreateView, so setters called after the view is built do not change it. The view comes from
 * DialogViews.Confirm; onCreateView fills in its title, message, optional input and OK text, then
 * wires the buttons. Button clicks close the dialog themselves and call the click interface
 * directly, while back and outside touches reach it through onCancel, so each way of leaving
 * reports once.
 */
package com.zenvalor.live.component.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zenvalor.live.widget.DialogViews;
import com.zenvalor.live.widget.SimpleDialogFragment;

/**
 * Confirm dialog with an optional input box. Built with Builder(type) and the fluent setters,
 * then shown with show(FragmentManager, tag).
 * <ul>
 * <li>1: blocking confirm (back and outside touches do not close it)</li>
 * <li>2, 4: confirm; title and message are shown when set</li>
 * <li>3: input; OK hands the text to IAffirmDialogInput</li>
 * </ul>
 * Cancel, back and outside touches call onCancelClick; OK calls onOkClick. Both close the dialog.
 */
public class CommonAffirmDialog extends SimpleDialogFragment {

    public interface IAffirmDialogClick {
        void onOkClick();

        void onCancelClick();
    }

    public interface IAffirmDialogInput {
        void input(String editTextContent);
    }

    /**
     * Types 2 and 4 have no constant: any type other than 1 and 3 gets a cancelable dialog without
     * input.
     */
    private static final int TYPE_BLOCKING = 1;
    private static final int TYPE_INPUT = 3;

    private int mType;
    private String mTitle;
    private String mContent;
    /**
     * Null keeps the layout's text colour.
     */
    private Integer mContentColor;
    private String mOkText;
    private String mTextHint;
    private String mEditTextContent;
    /**
     * 0 keeps the input field's own input type.
     */
    private int mInputType;
    private boolean mTitleBold;
    private IAffirmDialogClick mIAffirmDialogClick;
    private IAffirmDialogInput mIAffirmDialogInput;

    public CommonAffirmDialog() {
        super(false);
    }

    public static CommonAffirmDialog Builder(int type) {
        CommonAffirmDialog dialog = new CommonAffirmDialog();
        dialog.mType = type;
        // Cancelable is false only for type 1, so for that type back and outside touches neither
        // close the dialog nor reach onCancel.
        dialog.setCancelable(type != TYPE_BLOCKING);
        return dialog;
    }

    public CommonAffirmDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonAffirmDialog setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * Message shown in the given text colour.
     */
    public CommonAffirmDialog setContent(String content, int color) {
        mContent = content;
        mContentColor = color;
        return this;
    }

    public CommonAffirmDialog setOkText(String okText) {
        mOkText = okText;
        return this;
    }

    public CommonAffirmDialog setTextHint(String textHint) {
        mTextHint = textHint;
        return this;
    }

    public CommonAffirmDialog setEditTextContent(String editTextContent) {
        mEditTextContent = editTextContent;
        return this;
    }

    public CommonAffirmDialog setInputType(int inputType) {
        mInputType = inputType;
        return this;
    }

    public CommonAffirmDialog setTitleBold() {
        mTitleBold = true;
        return this;
    }

    public CommonAffirmDialog setIAffirmDialogClick(IAffirmDialogClick iAffirmDialogClick) {
        mIAffirmDialogClick = iAffirmDialogClick;
        return this;
    }

    public CommonAffirmDialog setIAffirmDialogInput(IAffirmDialogInput iAffirmDialogInput) {
        mIAffirmDialogInput = iAffirmDialogInput;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final DialogViews.Confirm views = new DialogViews.Confirm(inflater.getContext());
        DialogViews.Confirm.show(views.title, mTitle);
        if (mTitleBold) {
            views.title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        DialogViews.Confirm.show(views.content, mContent);
        if (mContentColor != null) {
            views.content.setTextColor(mContentColor);
        }
        if (mType == TYPE_INPUT) {
            views.input.setVisibility(View.VISIBLE);
            views.input.setHint(mTextHint);
            if (mInputType != 0) {
                views.input.setInputType(mInputType);
            }
            // Prefilled text gets the cursor placed at its end.
            if (!TextUtils.isEmpty(mEditTextContent)) {
                views.input.setText(mEditTextContent);
                views.input.setSelection(mEditTextContent.length());
            }
        }
        // An empty OK text keeps the layout's label.
        if (!TextUtils.isEmpty(mOkText)) {
            views.ok.setText(mOkText);
        }
        views.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, and the callbacks still read the input through the held
                // views. With both interfaces set, input receives the trimmed text before
                // onOkClick runs.
                dismiss();
                if (mType == TYPE_INPUT && mIAffirmDialogInput != null) {
                    mIAffirmDialogInput.input(views.input.getText().toString().trim());
                }
                if (mIAffirmDialogClick != null) {
                    mIAffirmDialogClick.onOkClick();
                }
            }
        });
        views.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button dismisses directly, and dismiss does not call onCancel, so
                // onCancelClick fires once here and not again from onCancel.
                dismiss();
                if (mIAffirmDialogClick != null) {
                    mIAffirmDialogClick.onCancelClick();
                }
            }
        });
        return views.root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached only by back and outside touches, which type 1 disables.
        super.onCancel(dialog);
        if (mIAffirmDialogClick != null) {
            mIAffirmDialogClick.onCancelClick();
        }
    }
}
