/*
 * Wraps a styled Dialog that shows a topic speaker's avatar, name and title. The constructor
 * inflates the layout and binds the views. assignData must run before the edit row is tapped,
 * because its listener reads the stored HistoryModel. The edit row is visible only when the
 * signed-in user's id equals the topic's creator id. Tapping it opens EditInfoActivity for that
 * speaker and then dismisses the dialog.
 */
package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.studio.bean.TopicUserInfoBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.StringUtils;

public class UserInfoDialog {

    private Context mContext;
    private Dialog mDialog;
    private View mContentView;
    private SimpleDraweeView dvHeader;
    private TextView tvTitle;
    private TextView tvRole;
    private View rlEdit;
    private ImageView ivClose;

    private HistoryModel mHistoryModel;

    private static final String TYPE_CREATOR_ROLE_COMPERE = "compere";
    private static final String TYPE_CREATOR_ROLE_GUEST = "guest";
    private static final String TYPE_CREATOR_ROLE_TOPICCREATER = "topicCreater";

    public UserInfoDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // Built once per instance; show and dismiss reuse this dialog.
        mDialog = new Dialog(mContext, R.style.CustomDialog);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_userinfo_dialog, null);
        mDialog.setContentView(mContentView);
        initView();
        initEvent();
    }


    private void initView() {
        dvHeader = (SimpleDraweeView) mContentView.findViewById(R.id.dvHeader);
        tvTitle = (TextView) mContentView.findViewById(R.id.tvTitle);
        tvRole = (TextView) mContentView.findViewById(R.id.tvRole);
        rlEdit = mContentView.findViewById(R.id.rlEdit);
        ivClose = (ImageView) mContentView.findViewById(R.id.ivClose);
    }

    private void initEvent() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the speaker's avatar URL, name, title and topic id, with isShowTitle true
                // so the role row and the title list appear.
                EditInfoActivity.startThisActivity(mContext, mHistoryModel.getSpeakCreateByHeadImgUrl(), mHistoryModel.getSpeakCreateByName(), mHistoryModel.getTitle(),mHistoryModel.getTopicId(), true);
                dismiss();
            }
        });
    }


    public void assignData(HistoryModel historyModel, TopicUserInfoBean data) {

        mHistoryModel = historyModel;

        String userId = AccountManager.getInstance().getAccountInfo().getUserId();

        // userId is the receiver of equals, so it must be non-null; a null creator id just hides
        // the edit row.
        if (userId.equals(historyModel.getCreateBy())) {
            rlEdit.setVisibility(View.VISIBLE);
        } else {
            rlEdit.setVisibility(View.GONE);
        }

        // A blank URL falls back to the same fixed resource image the edit screen uses.
        if (!StringUtils.isBlank(historyModel.getSpeakCreateByHeadImgUrl())) {
            dvHeader.setImageURI(Uri.parse(historyModel.getSpeakCreateByHeadImgUrl()));
        } else {
            Uri uri = Uri.parse("res:///2130837776");
            dvHeader.setImageURI(uri);
        }

        data.getData();
        // The role line shows the topic title and the heading shows the speaker's name.
        tvRole.setText(historyModel.getTitle());
        tvTitle.setText(historyModel.getSpeakCreateByName());
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
