/*
 * Lists the people of a live with a role label, a name and an avatar. When canDelete is true, rows
 * whose role RoleUtils treats as a live manager get a control that asks for confirmation and then
 * removes that manager. Confirming reads the holder's current position and hands the item's ids to
 * deletePerson. deletePerson shows a shared LoadingDialog while posting to deleteManager. On
 * success it removes the item it captured before the request from the list shared with the owner,
 * and hides the dialog through basicHandler.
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ViewHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so a successful delete changes the owner's list as well.
     */
    private List<ManagerPersonInfo> imageList;
    /**
     * Together with the row's role, this decides whether the delete control appears.
     */
    private Boolean canDelete = true;

    public ManagerAdapter(Activity activity, List<ManagerPersonInfo> imageList, Boolean canDelete) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        this.imageList = imageList;
        this.canDelete = canDelete;
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String headImageUrl = imageList.get(position).getHeadImgUrl();
        // getRole must not be null, since equals is called on it; a role other than the four
        // listed clears text_cj.
        if (imageList.get(position).getRole().equals("creater")) {
            holder.text_cj.setText("创建者");
        } else if (imageList.get(position).getRole().equals("manager")) {
            holder.text_cj.setText("管理者");
        } else if (imageList.get(position).getRole().equals("follower")) {
            holder.text_cj.setText("关注人");
        } else if (imageList.get(position).getRole().equals("visitor")) {
            holder.text_cj.setText("游客");
        } else {
            holder.text_cj.setText("");
        }
        // A blank URL sets a null URI, so a recycled row does not keep the previous person's
        // avatar.
        if (!StringUtils.isBlank(headImageUrl))
            holder.head.setImageURI(Uri.parse(headImageUrl));
        else
            holder.head.setImageURI((Uri) null);
        holder.name.setText(imageList.get(position).getName());
        // The control is shown only when canDelete is true and the row's role is a live manager.
        // Every other row gets GONE.
        if (canDelete && RoleUtils.isLiveManger(imageList.get(position).getRole())) {
            holder.text_set.setVisibility(View.VISIBLE);
            holder.text_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_text, null);
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);
                    mDialog.show();
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    TextView issue = (TextView) view.findViewById(R.id.issue);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
                    issue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                            // The position is read again at click time because rows may have moved
                            // since this bind. NO_POSITION means the holder is no longer tied to
                            // an item, so nothing is deleted.
                            int current = holder.getAdapterPosition();
                            if (current == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Sends the item's id as userId and its own liveId, so the request
                            // targets the live stored on the item.
                            deletePerson(imageList.get(current).getId(), imageList.get(current).getLiveId(), current);
                        }
                    });
                }
            });
        } else {
            holder.text_set.setVisibility(View.GONE);
        }
    }


    /**
     * Posts deleteManager with the token, liveId and userRefId, showing the loading dialog until a
     * callback hides it through destroyDialog.
     */
    private void deletePerson(String userId, String liveId, final int position) {
        loading("删除中...");
        // The object is captured before the request, so a success removes this exact entry even if
        // indices shift while the request is pending.
        final ManagerPersonInfo item = imageList.get(position);
        OkHttpUtils.post().url(UriConfig.deleteManager)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("userRefId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
                        destroyDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("XX", "删除管理员：" + response);
                        BaseModel baseModel = GsonUtil.getInstance().fromJson(response, BaseModel.class);
                        // On status "200" the entry chosen for deletion is removed from the caller's list
                        // and the whole list is redrawn; otherwise the server message is shown.
                        if (baseModel.getStatusCode().equals("200")) {
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            imageList.remove(item);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mActivity, "" + baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        destroyDialog();
                    }
                });
    }

    /**
     * Looks up the four row views once, when the adapter_manager layout is inflated.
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
     * Created on the first call to loading and reused for each later delete.
     */
    public LoadingDialog dialog;

    /**
     * Errors from creating or showing the dialog are printed and swallowed, so the request is
     * still sent.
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
     * Sends a message so that cancel runs on the looper the Handler was bound to when the adapter
     * was built.
     */
    public void destroyDialog() {
        basicHandler.sendEmptyMessage(DESTROYDIALOG);
    }
}
