/*
 * Shows a full-screen dialog with cancel and send buttons, a title built around a join count and a
 * body built around a price, each with its variable part styled by its own text appearance.
 * setJoinNumber and setPrice store their value and rebuild the matching TextView. The rebuild is
 * skipped until onViewCreated has found the views, and it then applies both stored values, so the
 * setters work before or after the dialog is shown. Send notifies the optional listener and
 * dismisses; cancel only dismisses.
 */
package com.zenvalor.live.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;

public class SpellChannelDialog extends DialogFragment implements View.OnClickListener {

    private Listener mListener;

    private TextView mTvTitle;
    private TextView mTvContent;

    private String mJoinValue;
    private String mPriceValue;

    public interface Listener {

        void onSend();

    }


    public SpellChannelDialog() {
    }

    public static SpellChannelDialog Builder() {
        return new SpellChannelDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_channel_spell, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mTvContent = (TextView) view.findViewById(R.id.content);

        // Applies values set before the view existed; until now setTitle and setContent returned
        // early because the TextViews were null.
        setTitle();
        setContent();

    }

    public SpellChannelDialog setJoinNumber(String value) {
        mJoinValue = value;
        setTitle();
        return this;
    }

    public SpellChannelDialog setPrice(String value) {
        mPriceValue = value;
        setContent();
        return this;
    }

    private void setTitle() {
        if (mTvTitle != null) {
            // A null or empty join value is shown as 0.
            String number = TextUtils.isEmpty(mJoinValue) ? "0" : mJoinValue;
            int textLength = number.length();
            String inputText = "邀请" + number + "人拼课";
            int totalLength = inputText.length();

            SpannableStringBuilder spannableStringBuilder
                    = new SpannableStringBuilder(inputText);
            //设置字体颜色
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text));
            ForegroundColorSpan grayColor = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text));
            TextAppearanceSpan redTextSpan = new TextAppearanceSpan(getContext(), R.style.spell_channel_dialog_red_title);

            // The span offsets assume the fixed 2-character prefix: 0 to 2 is the prefix, 2 to 2 +
            // textLength is the number, and the rest is the suffix. With number "5", the text has
            // 6 characters, the styled number spans 2 to 3, and the suffix spans 3 to 6.
            spannableStringBuilder.setSpan(blackSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(redTextSpan, 2, textLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(grayColor, textLength + 2, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(spannableStringBuilder);

        }
    }

    private void setContent() {
        if (mTvContent != null) {
            String number = TextUtils.isEmpty(mPriceValue) ? "0" : mPriceValue;
            // The price is divided by 100 through Utils.div with scale argument 2, and the result
            // replaces number. mPriceValue must parse as a double, because Double.valueOf throws
            // NumberFormatException otherwise.
            number = String.valueOf(Utils.div(Double.valueOf(number), 100.0, 2));
            int textLength = number.length();
            String inputText = "你将获得价值\u00a5" + number + "的免费听课机会";
            int totalLength = inputText.length();

            SpannableStringBuilder spannableStringBuilder
                    = new SpannableStringBuilder(inputText);
            //设置字体颜色
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text));
            ForegroundColorSpan grayColor = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text));
            TextAppearanceSpan redTextSpan = new TextAppearanceSpan(getContext(), R.style.spell_channel_dialog_red_content);

            // The styled span runs from 6 to textLength + 7 and covers both the currency sign and
            // the number. If number becomes "9.9", it covers indexes 6 to 10, and the suffix span
            // starts at 10.
            spannableStringBuilder.setSpan(blackSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(redTextSpan, 6, textLength + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(grayColor, textLength + 7, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spannableStringBuilder);

        }
    }


    @Override
    public void onClick(View v) {
        // Cancel dismisses without telling the listener; only send reaches it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_send:
                // The listener may be unset, for example after the dialog is recreated.
                if (mListener != null) {
                    mListener.onSend();
                }
                dismiss();
                break;
        }
    }

    public SpellChannelDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }
}
