/*
 * Builds a plain Dialog in code: a card holding a close button, a round head image, a name, the
 * message's title and an edit link. The constructor builds the views and wires the clicks once.
 * assignData fills them for one message and decides whether the edit link shows, and show displays
 * the dialog, so one instance can be refilled and shown again. Head and name come from the message
 * first and fall back to userInfo when empty.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.ui.activity.EditAccountInfoActivity;
import com.zenvalor.live.util.ImageUtil;

/**
 * Shows the speaker of a message (head, name, title in the topic). The speaker himself gets an
 * edit entry that opens EditAccountInfoActivity with the topic title editable. Call assignData
 * before show.
 */
public class UserInfoDialog {

    private final Context mContext;
    private final Dialog mDialog;
    private final ImageView mHeadView;
    private final TextView mNameView;
    private final TextView mRoleView;
    private final View mEditView;
    /**
     * The message last passed to assignData; the edit link reads head, name, title and topic id
     * from it at click time.
     */
    private NewTopicMessageModel mMessageModel;

    public UserInfoDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout card = DialogViews.card(context, 8);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setMinimumWidth(DialogViews.dp(context, 280));
        int pad = DialogViews.dp(context, 12);
        // The bottom padding (20 dp) is larger than the 12 dp on the other sides, leaving room
        // under the edit link.
        card.setPadding(pad, pad, pad, DialogViews.dp(context, 20));

        TextView close = DialogViews.text(context, 18, DialogViews.COLOR_HINT);
        close.setText("✕");
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(DialogViews.dp(context, 32), DialogViews.dp(context, 32));
        // END gravity puts the close button at the card's trailing edge, while the card's own
        // gravity centres the other children.
        closeLp.gravity = Gravity.END;
        card.addView(close, closeLp);

        mHeadView = new CircleImageView(context);
        int head = DialogViews.dp(context, 64);
        card.addView(mHeadView, new LinearLayout.LayoutParams(head, head));
        mNameView = DialogViews.text(context, 16, DialogViews.COLOR_TITLE);
        mNameView.setPadding(0, pad, 0, 0);
        card.addView(mNameView);
        mRoleView = DialogViews.text(context, 13, DialogViews.COLOR_HINT);
        mRoleView.setPadding(0, pad / 2, 0, 0);
        card.addView(mRoleView);
        TextView edit = DialogViews.text(context, 14, DialogViews.COLOR_ACCENT);
        edit.setText("编辑个人信息");
        edit.setPadding(pad, pad, pad, pad / 2);
        card.addView(edit);
        mEditView = edit;

        mDialog.setContentView(card);
        if (mDialog.getWindow() != null) {
            // The transparent window background keeps the window's default background from showing
            // around the card.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAccountInfoActivity.startThisActivity(mContext, mMessageModel.getSpeakCreateByHeadImgUrl(),
                        mMessageModel.getSpeakCreateByName(), mMessageModel.getTitle(), mMessageModel.getTopicId(), true);
                mDialog.dismiss();
            }
        });
    }

    public void assignData(NewTopicMessageModel messageModel, TopicUserInfoBean userInfo) {
        mMessageModel = messageModel;
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The edit link shows only when the logged-in user id equals the message's createBy; a
        // null user id hides it.
        mEditView.setVisibility(userId != null && userId.equals(messageModel.getCreateBy()) ? View.VISIBLE : View.GONE);

        String head = messageModel.getSpeakCreateByHeadImgUrl();
        String name = messageModel.getSpeakCreateByName();
        // The fallback works per field: a message with a head but no name takes only the name from
        // userInfo, and a null userInfo leaves both as the message has them.
        if (userInfo != null) {
            if (TextUtils.isEmpty(head)) {
                head = userInfo.getHeadImgUrl();
            }
            if (TextUtils.isEmpty(name)) {
                name = userInfo.getName();
            }
        }
        ImageUtil.displayUserHead(mHeadView, head);
        mNameView.setText(name);
        // The second line shows the message's title.
        mRoleView.setText(messageModel.getTitle());
    }

    public void show() {
        mDialog.show();
    }
}
