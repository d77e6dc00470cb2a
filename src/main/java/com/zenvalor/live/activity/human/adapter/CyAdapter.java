/*
 * Shows the people invited to a live topic, one row each with a name, an avatar and a role label.
 * When the current live role allows it, each row opens a dialog that makes the person a guest or
 * compere, or removes them. Those choices call setCompere or deletePerson, which post to the
 * server with the account token and liveId while a shared LoadingDialog is on screen. Each network
 * callback hides that dialog through destroyDialog, which sends a message to basicHandler. A
 * successful delete also removes the entry from the list given to the constructor, so the adapter
 * and its owner share that list.
 */
package com.zenvalor.live.activity.human.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CyAdapter extends RecyclerView.Adapter<CyAdapter.ViewHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; deletePerson removes entries from it directly.
     */
    private List<PersonInviteModel> imageList;
    /**
     * Sent as the liveId parameter in both the modify and the delete request.
     */
    private String liveId;
    /**
     * The current user's role in the live; it decides whether rows show the set control.
     */
    private String liveRole;


    public CyAdapter(Activity activity, List<PersonInviteModel> imageList, String liveId, String liveRole) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        this.imageList = imageList;
        this.liveId = liveId;
        this.liveRole = liveRole;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public CyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_cy, parent, false));
    }

    /**
     * Sets the row's views and puts a fresh listener on text_set that captures this bind's holder
     * and position for the dialog actions.
     */
    @Override
    public void onBindViewHolder(final CyAdapter.ViewHolder holder, final int position) {
        String userBackgroundImgUrl = imageList.get(position).getUserBackgroundImgUrl();
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        String role = imageList.get(position).getRole();
        // The control appears only when liveRole may set a compere and the row is not the topic
        // creator. Every other row gets GONE, so a recycled holder never keeps the control from an
        // earlier row.
        if (RoleUtils.canSetCompere(liveRole) && !RoleUtils.isTopicCreater(role)) {
            holder.text_set.setVisibility(View.VISIBLE);
        } else {
            holder.text_set.setVisibility(View.GONE);
        }
        // The creator is labelled with the compere name; roles matching neither branch clear
        // text_cj.
        if (RoleUtils.isTopicCompere(role) || RoleUtils.isTopicCreater(role)) {
            holder.text_cj.setText(RoleUtils.TopicRoleCompereName);
        } else if (RoleUtils.isTopicGuest(role)) {
            holder.text_cj.setText(RoleUtils.TopicRoleGuestName);
        } else {
            holder.text_cj.setText("");
        }
        // Only a non-null, non-empty URL is loaded into the avatar.
        if (userBackgroundImgUrl != null && !"".equals(userBackgroundImgUrl))
            holder.head.setImageURI(Uri.parse(userBackgroundImgUrl));
        holder.name.setText(imageList.get(position).getName());
        holder.text_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it closes only through one of the four controls
                // wired below.
                final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_person_delete, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                ImageView image_delete = (ImageView) view.findViewById(R.id.image_delete);
                LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
                LinearLayout ll_set_compere = (LinearLayout) view.findViewById(R.id.ll_set_compere);
                LinearLayout ll_guess = (LinearLayout) view.findViewById(R.id.ll_guess);
                ll_guess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        // Passes the row's id as topicInviteId together with the role to store;
                        // text_cj is relabelled only after the server accepts the change.
                        setCompere(holder.text_cj, imageList.get(position).getId(), "guest");
                    }
                });
                ll_set_compere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        setCompere(holder.text_cj, imageList.get(position).getId(), "compere");
                    }
                });
                ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        // Passes the row's topic id, its id and the position captured at bind
                        // time, which deletePerson uses as the index to remove.
                        deletePerson(imageList.get(position).getTopicId(), imageList.get(position).getId(), position);
                    }
                });
                image_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Posts topicInviteModify with the token, liveId, topicInviteId and the new role. On status
     * "200" the row's label is set from the role and a success toast appears. Any other status
     * shows the server message. Each outcome ends with destroyDialog.
     */
    private void setCompere(final TextView cj, String userId, final String role) {
        loading("设置中...");
        OkHttpUtils.post().url(UriConfig.topicInviteModify)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("topicInviteId", userId)
                .addParams("role", role)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                        destroyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("XX", "设置主持人：" + response);
                        BaseModel baseModel = GsonUtil.getInstance().fromJson(response, BaseModel.class);
                        if (baseModel.getStatusCode().equals("200")) {
                            if (baseModel.getStatusCode().equals("200")) {
                                // Maps the role string sent in the request to the label text. A
                                // role matching none of the three branches leaves the label
                                // unchanged.
                                if (role.equals("topicCreater")) {
                                    cj.setText("创建者");
                                } else if (role.equals("compere")) {
                                    cj.setText("主持人");
                                } else if (role.equals("guest")) {
                                    cj.setText("嘉宾");
                                }
                                Toast.makeText(mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "设置失败:" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mActivity, "" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        destroyDialog();
                    }
                });
    }

    /**
     * Posts deleteInvite with topicId and inviteUserId. On status "200" it removes index position
     * from the shared list and redraws every row with notifyDataSetChanged. Any other status shows
     * the server message instead.
     */
    private void deletePerson(String topicId, String userId, final int position) {
        loading("删除中...");
        OkHttpUtils.post().url(UriConfig.deleteInvite)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("topicId", topicId)
                .addParams("inviteUserId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                        destroyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("XX", "删除嘉宾：" + response);
                        BaseModel baseModel = GsonUtil.getInstance().fromJson(response, BaseModel.class);
                        if (baseModel.getStatusCode().equals("200")) {
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            imageList.remove(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity, "" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        destroyDialog();
                    }
                });
    }

    /**
     * Looks up the four row views once, when the adapter_cy layout is inflated, so binding does
     * not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, text_cj, text_set;
        SimpleDraweeView head;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            text_cj = (TextView) itemView.findViewById(R.id.text_cj);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head);
            text_set = (TextView) itemView.findViewById(R.id.text_set);
        }
    }


    /**
     * Created on the first call to loading and reused for every later request, so each request
     * shows the same dialog.
     */
    public LoadingDialog dialog;

    /**
     * Errors from creating or showing the dialog are printed and swallowed, so the caller still
     * sends its request.
     */
    public void loading(String msg) {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(mActivity);
            }
            dialog.show(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dismisses the loading dialog on the handler's thread
    public Handler basicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only DESTROYDIALOG is acted on; any other message code is ignored.
                switch (msg.what) {
                    case DESTROYDIALOG:
                        if (dialog != null)
                            dialog.cancel();
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * The message code that destroyDialog sends and handleMessage matches.
     */
    public static final int DESTROYDIALOG = 0x101;

    /**
     * Sends a message rather than calling cancel directly, so the cancel runs on the looper the
     * Handler was bound to when the adapter was built.
     */
    public void destroyDialog() {
        basicHandler.sendEmptyMessage(DESTROYDIALOG);
    }
}
