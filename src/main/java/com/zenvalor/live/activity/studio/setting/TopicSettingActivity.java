/*
 * Shows the settings screen for one live topic. It first loads the topic detail, then the member
 * list, then the audio-assembly status, each started from the previous callback, and shows either
 * the content view or an error view with a retry icon. The operate grid is built from the viewer's
 * role and the topic's type and status, and taps are dispatched by operate id to dialogs and
 * requests that toggle banning and auto play, export audio, set a password, end the topic or open
 * the introduction. mTopicDetail, mOperateList and mAssemblyStatus hold the state these handlers
 * share, and each change to mOperateList is followed by notifyDataSetChanged. The two WeChat
 * buttons share the topic through the UMeng ShareAction with a listener that reports the outcome
 * as a toast.
 */
package com.zenvalor.live.activity.studio.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.SetPwdLiveAct;
import com.zenvalor.live.activity.human.YaoQingAct;
import com.zenvalor.live.activity.studio.DeleteLiveRequest;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.member.TopicMemberListActivity;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.activity.topic.request.TopicIntroducePagerRequest;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SettingRecordDurationPopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Implements View.OnClickListener so the fixed buttons registered in addListener share one switch
 * in onClick, while the member and operate grids each use their own item listener.
 */
public class TopicSettingActivity extends BasicActivity implements View.OnClickListener {

    private TopicMemberAdapter mMemberAdapter;
    private GridView mTopicMemberGridView;
    /**
     * Backs the member grid; after a successful load it holds the returned members followed by
     * exactly one placeholder whose id is "-1".
     */
    private List<TopicMemberInfo> mMemberList = new ArrayList<>();
    private TopicIntroducePagerRequest mTopicRequest;
    private String mTopicId;
    private TextView mTitleView;
    /**
     * Null until getTopicById succeeds; setSuccessUi builds the operate grid from it, so the
     * grid's tiles, and the handlers they trigger, exist only once it is loaded.
     */
    private TopicIntroduceBean mTopicDetail;
    private DeleteLiveRequest mDeleteLiveRequest;
    private TopicSettingRequest mSettingRequest;
    /**
     * Set once the topic detail arrives, so a retry from the error view fetches only the member
     * list and keeps the cached mTopicDetail.
     */
    private boolean mRequestTopicSuccess = false;
    private View mSuccessUi;
    private SettingRecordDurationPopup mRecordDurationPopup;
    private View mErrorUi;
    private GridView mOperateGridView;
    /**
     * Becomes true the first time status "2" is applied, so only later refreshes that still report
     * "2" show the wait toast.
     */
    private boolean mLastIsSaveAudio = false;
    private TextView mInviteGuestView;
    /**
     * Holds the last status string returned by tryAssemblyAudio; it stays "0" until a reply
     * carries a status, and the grid and click handler treat "0" as the not-yet-exported state.
     */
    private String mAssemblyStatus = "0";
    private SharedPreferenceUtil mSp;
    private TopicOperateAdapter mOperateAdapter;
    /**
     * Backs the operate grid; tiles are appended in createOperateList and edited or removed in
     * place, and each such change is followed by notifyDataSetChanged so the GridView redraws.
     */
    private List<TopicOperateInfo> mOperateList = new ArrayList<>();

    public static void startThisActivity(Activity from, String topicId) {
        // The topic id travels in the Intent, so each instance reads its own id, also after a restore.
        Intent intent = new Intent(from, TopicSettingActivity.class);
        intent.putExtra("topic_id", topicId);
        from.startActivity(intent);
    }

    @Override
    protected void setupView() {
        // requestWindowFeature must run before setContentView; calling it after content has been
        // added makes Android throw an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_studio_detail_setting);
        mTitleView = (TextView) findViewById(R.id.text_title);
        mTopicMemberGridView = (GridView) findViewById(R.id.topic_member_grid_view);
        mSuccessUi = findViewById(R.id.success_ui);
        mErrorUi = findViewById(R.id.ll_net);
        mInviteGuestView = (TextView) findViewById(R.id.invite_guest);
        mOperateGridView = (GridView) findViewById(R.id.operate_grid_view);
        // The id comes from the same "topic_id" extra that startThisActivity writes and is passed
        // unchanged to every request below.
        mTopicId = getIntent().getStringExtra("topic_id");
        // initData attaches adapters and listeners to both grids, so it must run after the
        // findViewById calls above.
        initData();
    }

    private void initData() {
        mTitleView.setText("设置");
        mMemberAdapter = new TopicMemberAdapter(this, mMemberList);
        mTopicMemberGridView.setAdapter(mMemberAdapter);
        mTopicMemberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing placeholder has id "-1"; member tiles do nothing on tap.
                // Example: three returned members give four tiles, and tapping position 3 opens
                // the full member list.
                String memberId = mMemberList.get(position).getId();
                if ("-1".equals(memberId)) {
                    TopicMemberListActivity.startThisActivity(TopicSettingActivity.this, mTopicId);
                }
            }
        });
        mTopicRequest = new TopicIntroducePagerRequest();
        mDeleteLiveRequest = new DeleteLiveRequest();
        mSettingRequest = new TopicSettingRequest();
        mRecordDurationPopup = new SettingRecordDurationPopup(this);
        mSp = SharedPreferenceUtil.getInstance(this);
        mOperateAdapter = new TopicOperateAdapter(this, mOperateList);
        mOperateGridView.setAdapter(mOperateAdapter);
        mOperateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the operate id rather than the position, because which tiles exist
                // and in what order depends on the role and topic state.
                TopicOperateInfo operateInfo = mOperateList.get(position);
                switch (operateInfo.getOperateId()) {
                    case TopicSettingConfig.ID_RECORD_DURATION:
                        // The popup is anchored to the content view, which is visible whenever the
                        // grid can be tapped.
                        mRecordDurationPopup.showRecordDurationPopup(mSuccessUi);
                        break;
                    case TopicSettingConfig.ID_DISCUSSION_BANNED:
                        showBannedDialog();
                        break;
                    case TopicSettingConfig.ID_AUTO_PLAY_OPEN:
                        showAutoPlay();
                        break;
                    case TopicSettingConfig.ID_SAVE_VOICE:
                        assemblyAudioClick();
                        break;
                    case TopicSettingConfig.ID_SET_PASSWORD:
                        setPassword();
                        break;
                    case TopicSettingConfig.ID_FINISH_TOPIC:
                        showEndTopicDialog();
                        break;
                    case TopicSettingConfig.ID_TOPIC_INTRODUCE:
                        gotoTopicIntroduce();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void addListener() {
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.weixin_friend).setOnClickListener(this);
        findViewById(R.id.weixin_circle).setOnClickListener(this);
        findViewById(R.id.image_net).setOnClickListener(this);
        mInviteGuestView.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // The loading dialog stays up across the chained requests; it is closed on any error or
        // when the audio-assembly request returns, not when the member list arrives.
        loading("正在加载数据");
        // Retry path: once the detail has loaded, only the member list is fetched again.
        if (mRequestTopicSuccess) {
            getMemberList();
        } else {
            mTopicRequest.getTopicById(mTopicId, new IHttpCallBack() {
                @Override
                public void onError(int status, String message) {
                    destroyDialog();
                    setErrorUi();
                }

                @Override
                public void onSuccess(Object object, String json) {
                    // The flag is set before the member request starts, so a failure there leaves
                    // the detail cached for the next retry.
                    mTopicDetail = (TopicIntroduceBean) object;
                    mRequestTopicSuccess = true;
                    getMemberList();
                }
            });
        }

    }

    private void getMemberList() {
        mSettingRequest.tryTopicMemberList(mTopicId, true, 1, new TopicSettingRequest.TopicMemberListCallBack() {
            @Override
            public void onError(int status, String message) {
                destroyDialog();
                setErrorUi();
            }

            @Override
            public void onSuccess(Object obj, String json) {
                // Refreshes with "N", only querying the status; its callback closes the loading
                // dialog and patches the export tile.
                getAssemblyAudio("N");
                TopicMemberBean topicMemberBean = (TopicMemberBean) obj;
                List<TopicMemberInfo> data = topicMemberBean.getData();
                // A null member list still gets the placeholder, so the grid always shows at least
                // the link to the full member list.
                if (data != null) {
                    mMemberList.addAll(data);
                }
                TopicMemberInfo moreInfo = new TopicMemberInfo();
                moreInfo.setId("-1");
                mMemberList.add(moreInfo);
                mMemberAdapter.notifyDataSetChanged();
                // mTopicDetail is already set here, because this callback is reached only after
                // the topic load succeeded.
                setSuccessUi();
            }
        });
    }

    /**
     * 获取音频合成信息
     */
    private void getAssemblyAudio(String isNeedExport) {
        // isNeedExport is "Y" where the user confirms an export or retries a failed one, and "N"
        // where the status is only refreshed; both paths update mAssemblyStatus from the reply and
        // redraw the export tile.
        mSettingRequest.tryAssemblyAudio(mTopicId, isNeedExport, new IHttpCallBack() {
            @Override
            public void onError(int i, String s) {
                destroyDialog();
                // A blank server message falls back to a generic retry toast; the ban and
                // end-topic requests below handle errors the same way.
                if (StringUtils.isBlank(s)) {
                    showToast("请求失败，请重试！");
                } else {
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(Object obj, String json) {
                destroyDialog();
                AssemblyAudioBean assemblyAudioBean = (AssemblyAudioBean) obj;
                AssemblyAudioBean.Data data = assemblyAudioBean.getData();
                // A missing data block or status keeps the previous mAssemblyStatus, so the tile
                // keeps its current label.
                if (data != null && data.getAssemblyStatus() != null) {
                    mAssemblyStatus = data.getAssemblyStatus();
                }
                setAssemblyAudioUi();
            }
        });
    }


    private void setSuccessUi() {
        mErrorUi.setVisibility(View.GONE);
        mSuccessUi.setVisibility(View.VISIBLE);
        // The invite button is shown only for the creator or manager role on a topic whose status
        // is not the string "ended".
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        String status = mTopicDetail.getLiveTopicView().getStatus();
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            if (!"ended".equals(status)) {
                mInviteGuestView.setVisibility(View.VISIBLE);
            } else {
                mInviteGuestView.setVisibility(View.GONE);
            }
        } else {
            mInviteGuestView.setVisibility(View.GONE);
        }
        // The tiles are derived from the role, type and status read from mTopicDetail at this
        // moment.
        createOperateList();
        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * Tile order: record duration, banned (creator or manager), auto play, export voice, password
     * (type "encrypt"), end topic (not ended), introduction. Example: a creator on an encrypted
     * topic that has not ended gets seven tiles; any other role gets three, namely record
     * duration, auto play and introduction.
     */
    private void createOperateList() {
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        createOperateInfo(TopicSettingConfig.ID_RECORD_DURATION, R.drawable.icon_record_duration, "录音时长");
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            // The icon encodes the current banned state while the title stays the same;
            // setBannedUi later swaps only the icon.
            if (isBanned()) {
                createOperateInfo(TopicSettingConfig.ID_DISCUSSION_BANNED, R.drawable.icon_discussion_banned, "禁言模式");
            } else {
                createOperateInfo(TopicSettingConfig.ID_DISCUSSION_BANNED, R.drawable.icon_close_discussion_banned, "禁言模式");
            }
        }
        if (isAutoPlay()) {
            createOperateInfo(TopicSettingConfig.ID_AUTO_PLAY_OPEN, R.drawable.icon_auto_play_open, "自动播放");
        } else {
            createOperateInfo(TopicSettingConfig.ID_AUTO_PLAY_OPEN, R.drawable.icon_auto_play_close, "自动播放");
        }
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            createOperateInfo(TopicSettingConfig.ID_SAVE_VOICE, R.drawable.icon_save_voice, "导出语音");
            if ("encrypt".equals(mTopicDetail.getLiveTopicView().getType())) {
                createOperateInfo(TopicSettingConfig.ID_SET_PASSWORD, R.drawable.icon_set_password, "设置密码");
            }
            if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
                createOperateInfo(TopicSettingConfig.ID_FINISH_TOPIC, R.drawable.icon_finish_topic, "结束直播");
            }
        }
        createOperateInfo(TopicSettingConfig.ID_TOPIC_INTRODUCE, R.drawable.icon_topic_introduce, "直播介绍");
    }

    /**
     * Appends one tile; the update methods find tiles by operate id and change every entry whose
     * id matches.
     */
    private void createOperateInfo(int id, int imageRes, String title) {
        TopicOperateInfo info = new TopicOperateInfo();
        info.setOperateId(id);
        info.setImageRes(imageRes);
        info.setTitle(title);
        mOperateList.add(info);

    }

    private void setAssemblyAudioUi() {
        // Maps the status string to the export tile: "0" and "3" give icon_save_voice, "1"
        // icon_save_voice_finish, "2" icon_saveing_voice, "4" icon_save_voice_fail, each with its
        // own title; any other string leaves the tile unchanged.
        switch (mAssemblyStatus) {
            case "0":
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (TopicSettingConfig.ID_SAVE_VOICE == operateInfo.getOperateId()) {
                        mOperateList.get(i).setImageRes(R.drawable.icon_save_voice);
                        mOperateList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "1":
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (TopicSettingConfig.ID_SAVE_VOICE == operateInfo.getOperateId()) {
                        mOperateList.get(i).setImageRes(R.drawable.icon_save_voice_finish);
                        mOperateList.get(i).setTitle("下载语音");
                    }
                }
                break;
            case "2":
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (TopicSettingConfig.ID_SAVE_VOICE == operateInfo.getOperateId()) {
                        mOperateList.get(i).setImageRes(R.drawable.icon_saveing_voice);
                        mOperateList.get(i).setTitle("语音合成中");
                    }
                }
                // The first time "2" is applied nothing is shown; each later reply still at "2"
                // shows the wait toast.
                if (mLastIsSaveAudio) {
                    showToast("语音正在合成中，请耐心等待");
                }else{
                    mLastIsSaveAudio = true;
                }
                break;
            case "3":
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (TopicSettingConfig.ID_SAVE_VOICE == operateInfo.getOperateId()) {
                        mOperateList.get(i).setImageRes(R.drawable.icon_save_voice);
                        mOperateList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "4":
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (TopicSettingConfig.ID_SAVE_VOICE == operateInfo.getOperateId()) {
                        mOperateList.get(i).setImageRes(R.drawable.icon_save_voice_fail);
                        mOperateList.get(i).setTitle("重新合成");
                    }
                }
                break;
            default:
                break;
        }
        // Notified even when no tile matched, for instance when the viewer's role has no export
        // tile.
        mOperateAdapter.notifyDataSetChanged();
    }

    private void assemblyAudioClick() {
        // Export needs an ended topic; before that every tap gets the same toast whatever the
        // status.
        if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
            showToast("结束话题后才能导出语音");
        } else {
            switch (mAssemblyStatus) {
                case "0":
                    showAssemblyAudioHint();
                    break;
                case "1":
                    showAssemblyAudioFinishHint();
                    break;
                // While assembling, a tap re-polls with "N" behind a loading dialog; once
                // mLastIsSaveAudio is set, a reply still at "2" also shows the wait toast.
                case "2":
                    loading("合成中...");
                    getAssemblyAudio("N");
                    break;
                case "3":
                    showToast("本直播间没有语音");
                    break;
                // A failed assembly is restarted with "Y".
                case "4":
                    loading("重新合成...");
                    getAssemblyAudio("Y");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the icon changes between the two states; the title is the same for both.
     */
    private void setAutoPlayUi() {
        if (isAutoPlay()) {
            for (int i = 0; i < mOperateList.size(); i++) {
                TopicOperateInfo operateInfo = mOperateList.get(i);
                if (TopicSettingConfig.ID_AUTO_PLAY_OPEN == operateInfo.getOperateId()) {
                    mOperateList.get(i).setImageRes(R.drawable.icon_auto_play_open);
                }
            }

        } else {
            for (int i = 0; i < mOperateList.size(); i++) {
                TopicOperateInfo operateInfo = mOperateList.get(i);
                if (TopicSettingConfig.ID_AUTO_PLAY_OPEN == operateInfo.getOperateId()) {
                    mOperateList.get(i).setImageRes(R.drawable.icon_auto_play_close);
                }
            }
        }
        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the banned flag that tryBannedTopic writes into mTopicDetail after a successful
     * request, and swaps only the icon.
     */
    private void setBannedUi() {
        if (isBanned()) {
            for (int i = 0; i < mOperateList.size(); i++) {
                TopicOperateInfo operateInfo = mOperateList.get(i);
                if (TopicSettingConfig.ID_DISCUSSION_BANNED == operateInfo.getOperateId()) {
                    mOperateList.get(i).setImageRes(R.drawable.icon_discussion_banned);
                }
            }

        } else {
            for (int i = 0; i < mOperateList.size(); i++) {
                TopicOperateInfo operateInfo = mOperateList.get(i);
                if (TopicSettingConfig.ID_DISCUSSION_BANNED == operateInfo.getOperateId()) {
                    mOperateList.get(i).setImageRes(R.drawable.icon_close_discussion_banned);
                }
            }
        }
        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * The error view carries the image_net icon, whose tap reruns getData.
     */
    private void setErrorUi() {
        mErrorUi.setVisibility(View.VISIBLE);
        mSuccessUi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_guest:
                inviteGuest();
                break;
            case R.id.weixin_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.weixin_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            // Retry from the error view; getData skips the topic fetch when it already succeeded.
            case R.id.image_net:
                getData();
                break;
            case R.id.back_image:
                finish();
                break;
            default:
                break;
        }
    }

    private void gotoTopicIntroduce() {
        Intent intent = new Intent(this, TopicIntroducePagerActivity.class);
        // Uses the same "topic_id" key that startThisActivity writes for this screen.
        intent.putExtra("topic_id", mTopicId);
        startActivity(intent);
    }

    /**
     * Informational only: the cancel button is hidden and the dialog is not cancelable, so the
     * confirm button is the only way to close it.
     */
    private void showAssemblyAudioFinishHint() {
        final Dialog dialog = new Dialog(TopicSettingActivity.this, R.style.MyAlertDialog);
        View view = View.inflate(TopicSettingActivity.this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        TextView endLiveTopic = (TextView) view.findViewById(R.id.live_topic);
        TextView issue = (TextView) view.findViewById(R.id.issue);
        issue.setText("知道了");
        endLiveTopic.setText("可在微信电脑客户端打开本直播页面，再次点击此按钮，既可下载音频");
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Confirm starts the assembly with "Y" behind a loading dialog; cancel just closes.
     */
    private void showAssemblyAudioHint() {
        final Dialog dialog = new Dialog(TopicSettingActivity.this, R.style.MyAlertDialog);
        View view = View.inflate(TopicSettingActivity.this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        TextView endLiveTopic = (TextView) view.findViewById(R.id.live_topic);
        TextView issue = (TextView) view.findViewById(R.id.issue);
        issue.setText("导出");
        endLiveTopic.setText("语音合成后，可在微信电脑客户端打开本直播页面，再次点击此按钮，既可下载音频");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                loading("正在合成...");
                getAssemblyAudio("Y");
            }
        });
    }

    /**
     * The prompt reflects the current preference; the confirm handler reads isAutoPlay again at
     * tap time and writes the opposite value.
     */
    private void showAutoPlay() {
        final Dialog dialog = new Dialog(TopicSettingActivity.this, R.style.MyAlertDialog);
        View view = View.inflate(TopicSettingActivity.this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        TextView endLiveTopic = (TextView) view.findViewById(R.id.live_topic);
        if (isAutoPlay()) {
            endLiveTopic.setText("确定关闭自动播放？");
        } else {
            endLiveTopic.setText("确定开启自动播放？");
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                if (isAutoPlay()) {
                    // The preference key contains no topic id, so this toggle is not limited to
                    // this topic.
                    mSp.setInt("voice_continue", TopicSettingConfig.CLOSE_AUTO_PLAY);
                } else {
                    mSp.setInt("voice_continue", TopicSettingConfig.OPEN_AUTO_PLAY);
                }
                setAutoPlayUi();
            }
        });
    }

    /**
     * An unset preference defaults to CLOSE_AUTO_PLAY, so auto play is off until enabled; any
     * stored value other than OPEN_AUTO_PLAY also reads as off.
     */
    private boolean isAutoPlay() {
        int autoPlay = mSp.getInt("voice_continue", TopicSettingConfig.CLOSE_AUTO_PLAY);
        return TopicSettingConfig.OPEN_AUTO_PLAY == autoPlay;
    }

    private void showBannedDialog() {
        String role = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        // Role is checked again here, on top of the grid adding the banned tile only for the
        // creator or manager role.
        if (!RoleUtils.LiveRoleCreater.equals(role) && !RoleUtils.LiveRoleManager.equals(role)) {
            showToast("无权限操作");
        } else {
            final Dialog dialog = new Dialog(TopicSettingActivity.this, R.style.MyAlertDialog);
            View view = View.inflate(TopicSettingActivity.this, R.layout.dialog_text, null);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
            TextView endLiveTopic = (TextView) view.findViewById(R.id.live_topic);
            if (isBanned()) {
                endLiveTopic.setText("确定关闭禁言？");
            } else {
                endLiveTopic.setText("确定禁言？");
            }
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    tryBannedTopic();
                }
            });
        }
    }

    /**
     * Only the exact string "Y" counts as banned; null or any other value reads as not banned.
     */
    private boolean isBanned() {
        return "Y".equals(mTopicDetail.getLiveTopicView().getIsBanned());
    }

    private void tryBannedTopic() {
        // Declared final so the callback can capture it; it holds the opposite of the current
        // state, for example current "Y" sends "N".
        final String banned;
        if (isBanned()) {
            banned = "N";
            loading("正在关闭禁言，请稍等...");
        } else {
            loading("正在禁言，请稍等...");
            banned = "Y";
        }
        mSettingRequest.tryTopicBanned(mTopicId, banned, new IHttpCallBack() {
            @Override
            public void onError(int i, String s) {
                destroyDialog();
                if (StringUtils.isBlank(s)) {
                    showToast("请求失败，请重试！");
                } else {
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(Object obj, String json) {
                destroyDialog();
                showToast("请求成功");
                // Local state changes only after success, so a failed request leaves both the
                // detail and the icon as they were.
                mTopicDetail.getLiveTopicView().setIsBanned(banned);
                setBannedUi();
            }
        });
    }

    private void showEndTopicDialog() {
        final Dialog dialog = new Dialog(TopicSettingActivity.this, R.style.MyAlertDialog);
        View view = View.inflate(TopicSettingActivity.this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        TextView endLiveTopic = (TextView) view.findViewById(R.id.live_topic);
        // Confirming ends the topic through tryDeleteTopic; cancel just closes.
        endLiveTopic.setText("确定结束本次直播？");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                tryDeleteTopic();
            }
        });
    }

    private void tryDeleteTopic() {
        // Ends the topic through DeleteLiveRequest with type "endTopic", sending the account
        // token, the live id and the topic id.
        loading("请稍等...");
        MessageBean messageBean = new MessageBean();
        messageBean.setQLTOKEN(AccountManager.getInstance().getAccountInfo().getToken());
        messageBean.setLiveId(mTopicDetail.getLiveTopicView().getLiveId());
        messageBean.setTopicId(mTopicId);
        messageBean.setType("endTopic");
        mDeleteLiveRequest.startDeleteLiveRequest(messageBean, new IHttpCallBack() {
            @Override
            public void onError(int i, String s) {
                destroyDialog();
                if (StringUtils.isBlank(s)) {
                    showToast("结束直播间失败");
                } else {
                    showToast(s);
                }
            }

            @Override
            public void onSuccess(Object obj, String s) {
                destroyDialog();
                showToast(ResourceHelper.getString(R.string.end_topic_hint));
                // Marks the local detail as ended, so later export, password and invite checks see
                // an ended topic without refetching.
                mTopicDetail.getLiveTopicView().setStatus("ended");
                // Posts an empty payload under the tag "TopicListNeedRefresh" for EventBus
                // subscribers registered on that tag.
                EventBus.getDefault().post("", "TopicListNeedRefresh");
                mInviteGuestView.setVisibility(View.GONE);
                for (int i = 0; i < mOperateList.size(); i++) {
                    TopicOperateInfo operateInfo = mOperateList.get(i);
                    if (operateInfo.getOperateId() == TopicSettingConfig.ID_FINISH_TOPIC) {
                        // The loop breaks right after the removal, so it never continues over
                        // indices shifted by it.
                        mOperateList.remove(operateInfo);
                        mOperateAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    private void setPassword() {
        String topicStatus = mTopicDetail.getLiveTopicView().getStatus();
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        String password = mTopicDetail.getLiveTopicView().getPassword();
        String liveId = mTopicDetail.getLiveTopicView().getLiveId();
        // The ended check comes first, so an ended topic shows the ended toast even for a role
        // without rights.
        if ("ended".equals(topicStatus)) {
            showToast("直播已结束！");
        } else if (!RoleUtils.LiveRoleCreater.equals(liveRole) && !RoleUtils.LiveRoleManager.equals(liveRole)) {
            showToast("无权限操作");
        } else {
            // Passes the current password together with the topic and live ids in a Bundle.
            Bundle data = new Bundle();
            data.putString("topicId", mTopicId);
            data.putString("pwd", password);
            data.putString("liveId", liveId);
            Utils.startActivity(this, SetPwdLiveAct.class, data);
        }
    }

    private void inviteGuest() {
        // Does nothing while the detail is not loaded; permission here comes from
        // RoleUtils.canInviteGuest rather than the creator or manager comparison used elsewhere.
        if (mTopicDetail != null && mTopicDetail.getLiveTopicView() != null) {
            String topicStatus = mTopicDetail.getLiveTopicView().getStatus();
            String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
            if ("ended".equals(topicStatus)) {
                showToast("直播已结束！");
            } else if (!RoleUtils.canInviteGuest(liveRole)) {
                showToast("无权限操作");
            } else {
                Bundle data = new Bundle();
                data.putString("topicId", mTopicId);
                data.putString("liveId", mTopicDetail.getLiveTopicView().getLiveId());
                data.putString("liveLogo", mTopicDetail.getLiveTopicView().getEntityView().getLogo());
                data.putString("role", liveRole);
                Utils.startActivity(this, YaoQingAct.class, data);
            }
        }
    }

    private void share(SHARE_MEDIA shareType) {
        UMImage image;
        String logo = mTopicDetail.getLiveTopicView().getEntityView().getLogo();
        // A blank logo falls back to the bundled icon_default_logo bitmap; otherwise the trimmed
        // logo string is used as a network image URL.
        if (StringUtils.isBlank(logo)) {
            image = new UMImage(TopicSettingActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_logo));
        } else {
            image = new UMImage(TopicSettingActivity.this, logo.trim());//网络图片
        }
        // The title prefixes the topic name, the text is the entity name and the target is the
        // topic's share URL; results go to umShareListener.
        new ShareAction(TopicSettingActivity.this)
                .setPlatform(shareType)
                .setCallback(umShareListener)
                .withTitle("【本次话题】" + mTopicDetail.getLiveTopicView().getTopic())
                .withText(mTopicDetail.getLiveTopicView().getEntityView().getName())
                .withTargetUrl(mTopicDetail.getLiveTopicView().getShareUrl())
                .withMedia(image)
                .share();
    }

    /**
     * Each outcome shows a toast with the platform enum's string form placed before the message.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");
        }
    };

}
