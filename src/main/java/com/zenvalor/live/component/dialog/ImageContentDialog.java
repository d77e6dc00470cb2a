/*
 * Shows a centred card with a title, a 200dp square picture loaded from a URL, a text and a close
 * button. Builder only creates the fragment, and the fluent setters fill plain fields that
 * onCreateView reads. The setters must therefore be called before the dialog is shown for their
 * values to appear.
 */
package com.zenvalor.live.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.widget.DialogViews;
import com.zenvalor.live.widget.SimpleDialogFragment;
import com.zenvalor.live.widget.InvaCardDialog;

/**
 * Card with a title, a picture (e.g. a QR code; a long press saves it to the gallery) and a
 * text. Built with Builder() and the fluent setters.
 */
public class ImageContentDialog extends SimpleDialogFragment {

    /**
     * Title, text and image URL are read once, when the view is built; setting them later does not
     * update a view that is already shown.
     */
    private String mTitle;
    private String mContent;
    private String mImageUrl;

    public ImageContentDialog() {
        super(false);
    }

    public static ImageContentDialog Builder() {
        return new ImageContentDialog();
    }

    /**
     * Returns this so that calls can be chained after Builder().
     */
    public ImageContentDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImageContentDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public ImageContentDialog setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = DialogViews.dp(context, 20);
        LinearLayout card = DialogViews.card(context, 8);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(pad, pad, pad, pad / 2);
        // Keeps the card at least 290dp wide even when the title and text are short.
        card.setMinimumWidth(DialogViews.dp(context, 290));

        TextView title = DialogViews.text(context, 16, DialogViews.COLOR_TITLE);
        title.setText(mTitle);
        card.addView(title);
        final ImageView image = new ImageView(context);
        // FIT_CENTER keeps the whole picture visible inside the square and leaves empty bands
        // beside a picture that is not square.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = DialogViews.dp(context, 200);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(size, size);
        imageLp.topMargin = pad;
        card.addView(image, imageLp);
        TextView content = DialogViews.text(context, 13, DialogViews.COLOR_HINT);
        content.setText(mContent);
        content.setPadding(0, pad, 0, 0);
        card.addView(content);
        TextView close = DialogViews.text(context, 15, DialogViews.COLOR_ACCENT);
        close.setText("关闭");
        card.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 44)));

        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(mImageUrl).into(image);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                InvaCardDialog.saveImage(image);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return card;
    }

}
