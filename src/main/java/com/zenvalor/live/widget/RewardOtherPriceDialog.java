package com.zenvalor.live.widget;

import android.content.Context;
import android.text.InputType;

/**
 * Input dialog for a reward amount of the payer's choice (yuan, decimals allowed). The listener
 * checks the amount and dismisses the dialog.
 */
public class RewardOtherPriceDialog extends CommonInputDialog {

    public interface OnIssueClickListener {
        void onIssueClick(String val);
    }

    public RewardOtherPriceDialog(Context context) {
        super(context);
        setEditTextHind("请输入金额(2-1000元)");
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mSubmitView.setText("确定");
    }

    public void setListener(final OnIssueClickListener listener) {
        setYesOnClickListener(new OnPostTxtListener() {
            @Override
            public void onPost(String text) {
                listener.onIssueClick(text);
            }
        });
    }
}
