/*
 * Builds the password prompt from the code-built confirm views of DialogViews, with the text input
 * shown and masked. OK passes the trimmed input and the dialog itself to the listener but does not
 * dismiss. Cancel dismisses. The base class, constructed with false, gives the untitled,
 * transparent, centred window.
 */
package com.zenvalor.live.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Password prompt of an encrypted topic. OK hands the password to the ButtonClickListener, which
 * dismisses the dialog once the password is accepted.
 */
public class UnlockDialog extends SimpleDialogFragment {

    public interface ButtonClickListener {
        /**
         * The fragment is passed so that the listener can dismiss it once the password is
         * accepted, or leave it open for another try.
         */
        void sure(DialogFragment fragment, String password);
    }

    private ButtonClickListener mClickListener;

    public UnlockDialog() {
        super(false);
    }

    /**
     * Returns a fresh instance, meant to be chained with setClickListener before it is shown.
     */
    public static UnlockDialog Builder() {
        return new UnlockDialog();
    }

    public UnlockDialog setClickListener(ButtonClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final DialogViews.Confirm views = new DialogViews.Confirm(inflater.getContext());
        DialogViews.Confirm.show(views.title, "请输入密码");
        views.input.setVisibility(View.VISIBLE);
        // The password variation masks the typed characters.
        views.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        views.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK does nothing and the dialog stays open.
                if (mClickListener != null) {
                    mClickListener.sure(UnlockDialog.this, views.input.getText().toString().trim());
                }
            }
        });
        views.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return views.root;
    }

}
