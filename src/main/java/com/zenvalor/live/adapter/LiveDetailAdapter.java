/*
 * Turns a list of typed Model entries into the rows of a live room's detail screen: a header with
 * the room's logo, background, name and introduction, a create-topic button, two dismissible hint
 * cards, section titles, and rows for the current and past topics. Each entry's type picks both
 * the layout in onCreateViewHolder and the bind method in onBindViewHolder. The create and hint
 * rows read the room data from the entry at index 0, so that entry must carry liveModel.
 * Dismissing a hint or deleting a topic removes entries from the list the caller passed in and
 * redraws the whole list. Deletion also posts to the server and shows a loading dialog, which is
 * closed through basicHandler.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.live.FenChengAct;
import com.zenvalor.live.activity.make.MakeTopicActivity;
import com.zenvalor.live.activity.manager.ManagerPersonActivity;
import com.zenvalor.live.activity.studio.StudioDetailActivity;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.live.MyLiveModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.HorizontalListView2;
import com.zenvalor.live.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * The caller's own list, not a copy. Rows removed here also vanish from the caller's list, and
     * every position handed to a bind method indexes into it.
     */
    private List<Model> modelList;
    /**
     * Loading dialog shown while a topic is being deleted. loading creates it on first use and
     * reuses it afterwards; it is closed only through basicHandler.
     */
    public LoadingDialog dialog;


    /**
     * Keeps the activity for inflating rows and also for launching screens, dialogs and toasts
     * from the click handlers.
     */
    public LiveDetailAdapter(Activity mActivity, List<Model> imageList){
        this.mActivity=mActivity;
        inflater= LayoutInflater.from(mActivity);
        modelList=imageList;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id names a slot rather than an entry. After a
        // removal, the entry that slides into a slot takes over that slot's id.
        return position;
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

     @Override
    public int getItemViewType(int position) {
        // The Model's type constant is the view type itself, so the values 1 to 7 declared in
        // Model are the only ones onCreateViewHolder knows.
        return modelList.get(position).type;
     }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside the seven constants falls through to the default case and leaves this
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        View view=null;
        switch (viewType) {
            case Model.Type_LiveInfo:
                view=inflater.inflate(R.layout.item_live_detail_live_info, parent, false);
                viewHolder=new LiveInfoViewHolder(view);
                break;
            case Model.Type_Create:
                view=inflater.inflate(R.layout.item_live_detail_create,parent,false);
                viewHolder = new CreateViewHolder(view);
                break;
            // PlayTour and Invite inflate different layouts but share HintViewHolder, because both
            // only need a close icon and an open text.
            case Model.Type_PlayTour:
                view=inflater.inflate(R.layout.item_live_detail_play_tour,parent,false);
                viewHolder = new HintViewHolder(view);
                break;
            case Model.Type_Invite:
                view=inflater.inflate(R.layout.item_live_detail_invite,parent,false);
                viewHolder = new HintViewHolder(view);
                break;
            case Model.Type_Title:
                view=inflater.inflate(R.layout.item_live_detail_title,parent,false);
                viewHolder = new TitleViewHolder(view);
                break;
            case Model.Type_Living:
                view=inflater.inflate(R.layout.item_live_detail_living,parent,false);
                viewHolder = new LivingViewHolder(view);
                break;
            case Model.Type_History:
                view=inflater.inflate(R.layout.item_live_detail_history,parent,false);
                viewHolder = new HistoryViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the entry's type again. Each cast relies on onCreateViewHolder having built
        // the matching holder class for that same type.
        Model model=modelList.get(position);
        switch (model.type) {
            case Model.Type_LiveInfo:
                bindTitleViewHolder((LiveInfoViewHolder) holder,model.liveModel);
                break;
            case Model.Type_Create:
                // The create row and both hint rows take the room data from entry 0, not from
                // their own entry.
                bindCreateViewHolder((CreateViewHolder) holder,modelList.get(0).liveModel);
                break;
            case Model.Type_PlayTour:
                bindPlayTourHintViewHolder((HintViewHolder)holder,modelList.get(0).liveModel,position);
                break;
            case Model.Type_Invite:
                bindInviteHintViewHolder((HintViewHolder)holder,modelList.get(0).liveModel,position);
                break;
            case Model.Type_Title:
                bindTitleViewHolder((TitleViewHolder) holder, model.title);
                break;
            case Model.Type_Living:
                bindLivingViewHolder((LivingViewHolder) holder, position);
                break;
            case Model.Type_History:
                bindHistoryViewHolder((HistoryViewHolder) holder, position);
                break;
            default:
                break;
        }
    }


    /**
     * Overload for section titles. The overload taking LiveInfoViewHolder fills the header
     * instead, and Java picks between the two by the holder's static type.
     */
    private void bindTitleViewHolder(LiveDetailAdapter.TitleViewHolder holder, String title) {
        holder.titleTv.setText(title);
    }

    /**
     * Tapping the open text sets "living_ds" to "1" in shared preferences, removes this hint row
     * and opens FenChengAct with the room's businessOpProfit and rewardEnable values. The close
     * icon first asks in a dialog whether to skip enabling tips, noting they can be turned on
     * later under Manage. Both answers set the same flag and drop the row, but only the enable-now
     * button also opens FenChengAct.
     */
    private void bindPlayTourHintViewHolder(HintViewHolder holder, final MyLiveModel liveModel, final int position) {
        holder.openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceUtil.getInstance(mActivity).setString("living_ds","1");
                // position was captured when the row was bound. notifyDataSetChanged makes the
                // visible rows bind again, so their listeners pick up the shifted indices.
                modelList.remove(position);
                notifyDataSetChanged();
                Bundle data2 = new Bundle();
                data2.putString("businessOpProfit", liveModel.getBusinessOpProfit());
                data2.putString("rewardEnable", liveModel.getRewardEnable());
                Utils.startActivity(mActivity, FenChengAct.class, data2);
            }
        });
        holder.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_text, null);
                // Not cancelable, so the back key and taps outside do nothing; the dialog closes
                // only through its two buttons.
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                TextView live_topic = ((TextView) view.findViewById(R.id.live_topic));
                live_topic.setText("暂不开启打赏功能？以后也可以再直播间【管理】界面开启");
                TextView cancel=((TextView) view.findViewById(R.id.cancel));
                cancel.setText("以后再说");
                TextView issue = (TextView) view.findViewById(R.id.issue);
                issue.setText("现在开启");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        SharedPreferenceUtil.getInstance(mActivity).setString("living_ds","1");
                        modelList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        SharedPreferenceUtil.getInstance(mActivity).setString("living_ds","1");
                        modelList.remove(position);
                        notifyDataSetChanged();
                        Bundle data2 = new Bundle();
                        data2.putString("businessOpProfit", liveModel.getBusinessOpProfit());
                        data2.putString("rewardEnable", liveModel.getRewardEnable());
                        Utils.startActivity(mActivity, FenChengAct.class, data2);
                    }
                });
            }
        });
    }

    /**
     * Same flow as the tip hint, but the flag is "living_yaoqing" and the screen opened is
     * ManagerPersonActivity. It receives the room id, the logo and the creator role. The dialog
     * asks whether to skip setting administrators for now.
     */
    private void bindInviteHintViewHolder(HintViewHolder holder, final MyLiveModel liveModel, final int position) {
        holder.openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceUtil.getInstance(mActivity).setString("living_yaoqing","1");
                modelList.remove(position);
                notifyDataSetChanged();
                Bundle data = new Bundle();
                data.putString("liveId", liveModel.getLiveEntityView().getId());
                data.putString("liveLogo", liveModel.getLiveEntityView().getLogo());
                data.putString("role", RoleUtils.LiveRoleCreater);
                Utils.startActivity(mActivity, ManagerPersonActivity.class, data);
            }
        });
        holder.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final Dialog mDialog = new Dialog(mActivity, R.style.MyAlertDialog);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_text, null);
                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();
                TextView live_topic = ((TextView) view.findViewById(R.id.live_topic));
                live_topic.setText("暂不设置管理员？以后也可以再直播间【管理】界面邀请管理员");
                TextView cancel=((TextView) view.findViewById(R.id.cancel));
                cancel.setText("以后再说");
                TextView issue = (TextView) view.findViewById(R.id.issue);
                issue.setText("现在开启");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        SharedPreferenceUtil.getInstance(mActivity).setString("living_yaoqing","1");
                        modelList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        SharedPreferenceUtil.getInstance(mActivity).setString("living_yaoqing","1");
                        modelList.remove(position);
                        notifyDataSetChanged();
                        Bundle data = new Bundle();
                        data.putString("liveId", liveModel.getLiveEntityView().getId());
                        data.putString("liveLogo", liveModel.getLiveEntityView().getLogo());
                        data.putString("role", RoleUtils.LiveRoleCreater);
                        Utils.startActivity(mActivity, ManagerPersonActivity.class, data);
                    }
                });
            }
        });
    }

    /**
     * Opens MakeTopicActivity for this room, passing the room's QR code and its id.
     */
    private void bindCreateViewHolder(CreateViewHolder holder, final MyLiveModel liveModel){
        holder.createTopicLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("qrCode", liveModel.getLiveEntityView().getQrCode());
                data.putString("liveId", liveModel.getLiveEntityView().getId());
                Utils.startActivity(mActivity, MakeTopicActivity.class, data);
            }
        });
    }


    /**
     * Header row. The logo goes through Utils.compressOSSImageUrl before loading, while the
     * background URL is loaded exactly as given.
     */
    private void bindTitleViewHolder(LiveInfoViewHolder holder,MyLiveModel liveModel){
        //APP_logo
        holder.avaterImageView.setImageURI(Utils.compressOSSImageUrl(liveModel.getLiveEntityView().getLogo()));
        //背景图
        holder.bgImageView.setImageURI(liveModel.getLiveEntityView().getHeaderBgUrl());
        //直播名
        holder.liveNameTv.setText(liveModel.getLiveEntityView().getName());
        //直播简介
        holder.descTv.setText(liveModel.getLiveEntityView().getIntroduce());
    }

    private void bindLivingViewHolder(LivingViewHolder holder, final int position){
        // Reads topicModel, so this position must be a Living entry that has its topic filled in.
        TopicModel topicModel= modelList.get(position).topicModel;

        holder.titleTv.setText("【本期话题】"+topicModel.getTopic());
        // Concatenating with an empty string turns each count into text before it reaches setText.
        holder.commentCountTv.setText(""+topicModel.getCommentNum());
        holder.viewCountTv.setText(""+topicModel.getBrowseNum());
        //邀请嘉宾头像列表
        List<PersonInviteModel> personInviteModels = topicModel.getLiveTopicInviteViews();
        // Collects at most 8 avatar URLs: the loop stops when the guests run out or urls reaches
        // 8. For example, 11 guests give 8 avatars and 3 guests give 3.
        List<String> urls = new ArrayList<>();
        if (personInviteModels != null && personInviteModels.size() != 0) {
            for (int i = 0; i < personInviteModels.size() && urls.size() < 8; i++) {
                //头像
                urls.add(personInviteModels.get(i).getUserBackgroundImgUrl());
            }
            TopicHeadAdapter headAdapter = new TopicHeadAdapter(mActivity, urls);
            holder.playersListView.setAdapter(headAdapter);
        }

        //点击事件
        holder.livingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startToDetailActivity(position);
            }
        });

        // Taps on the avatar strip are detected here. ACTION_DOWN records the start point, and
        // ACTION_UP opens the topic only when the finger moved under 10 pixels on both axes. For
        // example, down at (100,50) and up at (106,53) counts as a tap, while up at (130,50) is a
        // drag. Returning false leaves every event to the strip, so it can still scroll.
        holder.playersListView.setOnTouchListener(new View.OnTouchListener() {
            // Start point of the current gesture. Each bind creates a new listener, and each
            // listener keeps its own pair.
            int mTouchStartX = 0;
            int mTouchStartY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = (int) event.getX();
                        mTouchStartY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //移动距离很小时视为点击
                        if (Math.abs(event.getX() - mTouchStartX) < 10 && Math.abs(event.getY() - mTouchStartY) < 10) {
                            startToDetailActivity(position);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void bindHistoryViewHolder(HistoryViewHolder holder, final int position){
        // Reads topicModel, so this position must be a History entry with its topic filled in.
        TopicModel topicModel= modelList.get(position).topicModel;

        holder.text_view.setText(""+topicModel.getBrowseNum());
        holder.text_comment.setText(""+topicModel.getCommentNum());

        List<PersonInviteModel> personInviteModels = topicModel.getLiveTopicInviteViews();
        List<String> urls = new ArrayList<>();
        // With no guests, both the arrow icon and the avatar strip are hidden. The else branch
        // shows them again because RecyclerView may reuse a holder from a row that hid them.
        if (personInviteModels == null || personInviteModels.size() == 0) {
            //隐藏嘉宾列表
            holder.image_right.setVisibility(View.GONE);
            holder.hlvCustomList.setVisibility(View.GONE);
        } else {
            holder.image_right.setVisibility(View.VISIBLE);
            holder.hlvCustomList.setVisibility(View.VISIBLE);
            for (int i = 0; i < personInviteModels.size() && urls.size() < 8; i++) {
                //头像
                urls.add(personInviteModels.get(i).getUserBackgroundImgUrl());
            }
            TopicHeadAdapter headAdapter = new TopicHeadAdapter(mActivity, urls);
            holder.hlvCustomList.setAdapter(headAdapter);
        }

        // Uses the same topic prefix as the current-topic row. The start time below loses its last
        // three characters, for example "10:15:00" becomes "10:15"; a value shorter than three
        // characters makes substring throw.
        holder.sm.setText("【本期话题】" + topicModel.getTopic());
        //去掉开始时间末尾三个字符
        holder.time.setText(topicModel.getStartTime().substring(0, topicModel.getStartTime().length() - 3));

        // Delete control. The confirm dialog keeps dialog_text's own texts, since none are set
        // here. Cancel only closes the dialog, while issue closes it and calls deleteTopic for
        // this row.
        holder.ll_cancel2.setOnClickListener(new View.OnClickListener() {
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
                        deleteTopic(position);
                    }
                });


            }
        });

        // Tapping anywhere on the row opens the topic's detail screen.
        holder.rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToDetailActivity(position);
            }
        });

        // Same tap detection as the current-topic row's avatar strip, with the same 10-pixel
        // threshold on each axis.
        holder.hlvCustomList.setOnTouchListener(new View.OnTouchListener() {
            int mTouchStartX = 0;
            int mTouchStartY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = (int) event.getX();
                        mTouchStartY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //移动距离很小时视为点击
                        if (Math.abs(event.getX() - mTouchStartX) < 10 && Math.abs(event.getY() - mTouchStartY) < 10) {
                            startToDetailActivity(position);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opens StudioDetailActivity with the topic id. Row clicks and avatar-strip taps all end here,
     * so position must be a Living or History entry, the only types whose topicModel is read.
     */
    private void startToDetailActivity(int position){
        TopicModel topicModel=modelList.get(position).topicModel;
        Bundle data = new Bundle();
        data.putString("topicId", topicModel.getId());
        Intent intent = new Intent(mActivity, StudioDetailActivity.class);
        intent.putExtras(data);
        mActivity.startActivity(intent);
    }

    /**
     * Shows the loading dialog, then posts a delete request to UriConfig.topicMg with the account
     * token, the topic's room id, its id and type "delete". The callback closes the loading dialog
     * on both paths. On error it shows a failure toast; on a response it hands the body to
     * deleteTopicResponse with the same position.
     */
    private void deleteTopic(final int position) {
        TopicModel topicModel=modelList.get(position).topicModel;
        loading("删除中...");
        OkHttpUtils.post().url(UriConfig.topicMg)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", topicModel.getLiveId())
                .addParams("topicId", topicModel.getId())
                .addParams("type", "delete")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        MyApplication.toast("删除失败");
                        destroyDialog();
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        // Closed before parsing, so the dialog goes away no matter what the body
                        // holds.
                        destroyDialog();
                        deleteTopicResponse(response,position);
                    }
                });
    }


    /**
     * Removes the row only when the parsed BaseModel's status code is the string "200". Any other
     * code shows a failure toast, and a body that parses to null shows nothing at all. position is
     * the index captured when deletion was confirmed.
     */
    private void deleteTopicResponse(String response,int position) {
        Log.e("XX", "管理话题：" + response);
        BaseModel topicListModel = GsonUtil.getInstance().fromJson(response, BaseModel.class);
        if (topicListModel != null) {
            if (topicListModel.getStatusCode().equals("200")) {
                    modelList.remove(position);
                    notifyDataSetChanged();
                Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the LoadingDialog on the first call and reuses it afterwards. Any exception while
     * showing it is printed and swallowed, so the request still goes ahead without a visible
     * dialog.
     */
    public void loading(String msg) {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(mActivity);
            }
            // msg代表的是文字的内容
            dialog.show(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyDialog() {
        // Closing goes through basicHandler's queue instead of happening directly. The dialog is
        // cancelled once the handler's looper processes DESTROYDIALOG, so this call may come from
        // any thread.
        basicHandler.sendEmptyMessage(DESTROYDIALOG);
    }

    /**
     * Built with the no-argument Handler constructor during adapter construction, so it runs
     * messages on that thread's looper. It handles only DESTROYDIALOG, and any exception from
     * cancel is swallowed.
     */
    public Handler basicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DESTROYDIALOG:
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        break;
                }

            } catch (Exception e) {

            }

        }
    };

    /**
     * Message code that basicHandler recognises as the request to close the loading dialog.
     */
    public static final int DESTROYDIALOG = 0x101;


    /**
     * Header holder: Fresco drawee views for the background and logo, and text views for the room
     * name and introduction.
     */
    static class LiveInfoViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView bgImageView,avaterImageView;
        public TextView liveNameTv,descTv;
         public LiveInfoViewHolder(View itemView) {
             super(itemView);
             bgImageView= (SimpleDraweeView) itemView.findViewById(R.id.image_live_detail_bg);
             avaterImageView= (SimpleDraweeView) itemView.findViewById(R.id.image_live_detail_avater);
             liveNameTv = (TextView) itemView.findViewById(R.id.image_live_detail_name);
             descTv = (TextView) itemView.findViewById(R.id.image_live_detail_desc);
         }
    }

    static class CreateViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout createTopicLl;
        public CreateViewHolder(View itemView) {
            super(itemView);
            createTopicLl = (LinearLayout) itemView.findViewById(R.id.ll_live_detail_create_topc);
        }
    }

    /**
     * Shared by both hint layouts, so each of those layouts must contain views with these two ids.
     */
    static class HintViewHolder extends RecyclerView.ViewHolder{

        public ImageView closeImageView;
        public TextView openTv;
        public HintViewHolder(View itemView) {
            super(itemView);
            closeImageView = (ImageView) itemView.findViewById(R.id.image_item_live_detail_close);
            openTv = (TextView) itemView.findViewById(R.id.tv_item_live_detail_open);
        }
    }


    /**
     * Section title holder. LivingViewHolder looks up the same id in its own layout for the topic
     * title.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_item_live_detail_title);
        }
    }


    /**
     * Current-topic holder. livingRl takes row clicks and playersListView shows the guest avatars.
     */
    static class LivingViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv,commentCountTv,viewCountTv;
        HorizontalListView2 playersListView;
        RelativeLayout livingRl;
        public LivingViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_item_live_detail_title);
            commentCountTv = (TextView) itemView.findViewById(R.id.tv_item_live_detail_comment);
            viewCountTv = (TextView) itemView.findViewById(R.id.tv_item_live_detail_view);
            playersListView = (HorizontalListView2) itemView.findViewById(R.id.hl_item_live_detail_players);
            livingRl= (RelativeLayout) itemView.findViewById(R.id.rl_item_live_detail_living);

        }
    }

    /**
     * Past-topic holder. ll_cancel2 opens the delete dialog, rl_all takes row clicks, and
     * image_right with hlvCustomList shows the guests.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView sm,time;
        LinearLayout ll_cancel2;
        HorizontalListView2 hlvCustomList;
        RelativeLayout rl_all;
        TextView text_view;
        ImageView image_right;
        TextView text_comment;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            sm = (TextView) itemView.findViewById(R.id.sm);
            time = (TextView) itemView.findViewById(R.id.time);
            ll_cancel2 = (LinearLayout) itemView.findViewById(R.id.ll_cancel2);
            hlvCustomList = (HorizontalListView2) itemView.findViewById(R.id.hlvCustomList);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
            text_view = (TextView) itemView.findViewById(R.id.text_view);
            image_right = (ImageView) itemView.findViewById(R.id.image_right);
            text_comment = (TextView) itemView.findViewById(R.id.text_comment);


        }
    }


    /**
     * One row of the list. type decides the layout and which field is read: liveModel for the
     * header and for entry 0, title for Type_Title, and topicModel for current and past topics.
     * The constructor sets only the type, and the caller fills in the field that type needs.
     */
    public static class Model{
        /**
         * These values also serve as RecyclerView view types, so each must stay distinct.
         */
        public static final int Type_LiveInfo = 1;
        public static final int Type_Create = 2;
        public static final int Type_PlayTour = 3;
        public static final int Type_Invite = 4;
        public static final int Type_Title = 5;
        public static final int Type_Living = 6;
        public static final int Type_History = 7;

        public int type;
        public MyLiveModel liveModel;
        public TopicModel topicModel;
        public String title;

        public Model(int type){
            this.type=type;
        }

    }

}
