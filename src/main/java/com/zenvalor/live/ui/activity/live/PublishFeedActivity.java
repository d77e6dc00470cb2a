/*
 * Lets the user compose a feed post for a live from text, one recorded audio clip, picked images
 * and a chosen course, then passes all of them to PublishFeedPresenter. The presenter lives in the
 * data binding and is bound to this activity as a PublishCallback, whose methods lazily inflate
 * view stubs and update the fields that publishFeed later reads. Results from the photo picker,
 * the course selector and the live switcher arrive in onActivityResult and change those same
 * fields. Audio preview is a small state machine in mCurrentSoundType, driven by switchover and
 * setSoundStatus.
 */
package com.zenvalor.live.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.PublishDynamicBinding;
import com.zenvalor.live.base.BaseDataBindingActivity;
import com.zenvalor.live.component.audio.PlayController;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.presenter.PublishFeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.PublishCallback;
import com.zenvalor.live.ui.activity.SelectFeedTypeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.PublishFeedImgAdapter;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.ItemFeedSimpIntroView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PublishFeedActivity extends BaseDataBindingActivity<PublishDynamicBinding> implements View.OnClickListener, PublishCallback {

    /**
     * Extra key under which the course selector returns a Parcelable LiveFeedTypeModel.
     */
    public static final String TYPE_INTRO = "type_intro";
    public static final String PUBLISH_SUCCESS = "publish_success";
    /**
     * Result code set on a successful publish, together with an Intent whose action is
     * PUBLISH_SUCCESS.
     */
    public static final int FEED_CHANGE = 1009;

    /**
     * Protected, so subclasses can replace the toasts shown on success and failure.
     */
    protected String punlishFeedSuccessTip = "发送动态成功";
    protected String publishFeedFailedTip = "发布动态失败";
    private View mAddAudioLayout;
    private View mAddImagLayout;
    private View mAddCourseLayout;
    /**
     * Preview state: -1 means no audio; 1 means the clip is shown and idle; 2 means it is playing.
     */
    private int mCurrentSoundType = -1;
    private PlayController mPlayController;
    private LiveFeedTypeModel mCourseModel;
    private TextWatcher textWatcher;
    private PublishFeedImgAdapter publishFeedImgAdapter;
    private GridView addImageGridview;
    /**
     * Records the flag from the last publishFeed call; when true, the non-200 and failure paths
     * also close the screen.
     */
    private boolean isFinish;
    private String mLiveId;
    private String mName;

    /**
     * The same list object is handed to the image adapter, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<String> addImagePaths = new ArrayList<>();
    private String mAudioPath;
    /**
     * Duration reported by uploadAudioSuccess, sent along with mAudioPath.
     */
    private int mSecond;
    protected PublishLessCountModel mPublishLessCountModel;

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // The live comes from the launch extras; without a name, the name is fetched from the
        // server.
        mLiveId = getIntent().getStringExtra("liveId");
        mName = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(mName)) {
            getLiveName();
        } else {
            mViewBinding.currentLive.setText(mName);
        }
        mViewBinding.liveChangeText.setOnClickListener(this);

        mViewBinding.toolbar.setTitleCenter("发布至动态");
        mViewBinding.toolbar.setTvRight("提交");
        mViewBinding.toolbar.isNeedGlobalPlay(false);
        mViewBinding.toolbar.getTvRight().setOnClickListener(this);
        mViewBinding.tipTech.setOnClickListener(this);
        // The presenter must be stored in the binding before getPublishLessTime, which reads it
        // back through mViewBinding.getPresenter().
        PublishFeedPresenter presenter = new PublishFeedPresenter();
        mViewBinding.setPresenter(presenter);
        presenter.bindView(this);
        mViewBinding.edit.setHint("输入你想发表的推荐语，将显示在动态里");

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String countStr = s.toString().length() + "/500";
                    SpannableStringBuilder builder = new SpannableStringBuilder(countStr);
                    // Colours only the typed count. For 12 characters the text is "12/500" and the
                    // span runs from 0 to 6 - 4 = 2, covering "12".
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), 0, countStr.length() - "/500".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mViewBinding.inputCount.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mViewBinding.edit.addTextChangedListener(textWatcher);
        mViewBinding.tipTech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Requests the remaining publish allowance as soon as the screen is set up.
        getPublishLessTime();
    }


    private void getLiveName() {
        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(mLiveId);
        BaseParams<InfoByLiveParams> params = new BaseParams<>(infoByLiveParams);
        BaseRetrofitClient.getInstance().create(ILiveApis.class)
                .getLiveInfo(params).compose(RxUtil.handleResult())
                .subscribe(new ResultSubscriber<LiveInfoBean>() {
                    @Override
                    public void onSuccess(LiveInfoBean mLiveInfoBean) {
                        // Besides showing the fetched name, stores it and the id in LiveManager as
                        // the current live.
                        mName = mLiveInfoBean.getLiveEntityView().getName();
                        mViewBinding.currentLive.setText(mName);
                        LiveManager.getInstance().saveCurrentLiveName(mName);
                        LiveManager.getInstance().saveCurrentLiveId(mLiveId);
                    }
                });
    }

    private void getPublishLessTime() {
        // doOnSubscribe and doOnTerminate are passed to the presenter along with the live id.
        mViewBinding.getPresenter().getPublishLessCount(doOnSubscribe, doOnTerminate, mLiveId).subscribe(new ResultSubscriber<PublishLessCountModel>() {
            @Override
            public void onSuccess(PublishLessCountModel publishLessCountModel) {
                mPublishLessCountModel = publishLessCountModel;
                try {
                    String leftFeedStr = mPublishLessCountModel.getLeftFeedPushNum() + "";
                    String maxFeedStr = mPublishLessCountModel.getMaxFeedPushNum() + "";
                    SpannableStringBuilder tipLessTime = new SpannableStringBuilder(getResources().getString(R.string.publish_dynamic_tip, maxFeedStr, leftFeedStr));
                    // The span starts at 14 plus the length of the max text and spans the length
                    // of the left text. With max "10" and left "3" it covers offsets 16 to 17.
                    tipLessTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f73657)), 14 + maxFeedStr.length(), 14 + leftFeedStr.length() + maxFeedStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mViewBinding.tipLessTime.setText(tipLessTime);
                    showLessTimeTip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // When the request fails, the tip is hidden instead of being left showing stale or
                // empty text.
                mViewBinding.tipLessTime.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Protected hook, so subclasses can decide whether the tip is shown once it is filled.
     */
    protected void showLessTimeTip() {
        mViewBinding.tipLessTime.setVisibility(View.VISIBLE);
    }

    public static void startThis(Activity activity, String liveId, String name) {
        Intent intent = new Intent(activity, PublishFeedActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("name", name);
        // Request code 1 is also used for the live switcher; results are told apart by result code
        // and extras.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                publish();
                break;
            case R.id.delete:
                // Confirming the delete stops playback, resets the preview to idle, hides it and
                // clears the path, so canAddAudio() becomes true again.
                CommonAffirmDialog.Builder(2).setContent("是否删除语音").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        stopVoice();
                        setSoundStatus(1);
                        mAddAudioLayout.setVisibility(View.GONE);
                        // Assigned after setSoundStatus(1), so the next setSoundStatus call is not
                        // skipped as a repeat of the current state.
                        mCurrentSoundType = -1;
                        mAudioPath = null;
                        mViewBinding.firstActionText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "");
                break;
            case R.id.delete_course:
                CommonAffirmDialog.Builder(2).setTitle("是否删除课程？").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        deleteCourse();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "");
                break;
            case R.id.tip_tech:
                WebViewBrowser.startWebView(this, "https://articles.example/publish-feed-tips");
                break;

            case R.id.item_type_intro:
                // Tapping the shown course reopens the selector to pick a different one.
                SelectFeedTypeActivity.startThisActivity(this, mLiveId);
                break;
            case R.id.btn_voice_intro:
                // Toggles the preview between idle and playing.
                switchover();
                break;
            case R.id.liveChange:
                Intent intent = new Intent(mContext, SwitchoverLiveActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @QLBehaviorTrac("publish_feed")
    protected void publish() {
        publishFeed(false);
    }

    /**
     * A post is rejected only when text, audio, images and course are all empty. Any one of them
     * is enough to send all five values to the presenter.
     */
    protected void publishFeed(boolean finish) {
        isFinish = finish;
        if (TextUtils.isEmpty(mViewBinding.edit.getText().toString()) && TextUtils.isEmpty(mAudioPath) && (addImagePaths == null || addImagePaths.size() == 0) && mCourseModel == null) {
            ToastUtil.shortShow("动态内容不能为空");
        } else {
            mViewBinding.getPresenter().publishFeed(mViewBinding.edit.getText().toString(), mAudioPath, mSecond, addImagePaths, mCourseModel, mLiveId);
        }
    }

    @Override
    protected void onDestroy() {
        mViewBinding.toolbar.destroy();
        // Detaches the watcher that was attached in onCreateBaseView.
        mViewBinding.edit.removeTextChangedListener(textWatcher);
        super.onDestroy();

    }

    @Override
    public void addAudio() {
        if (mAddAudioLayout == null) {
            // Inflated once; a non-null field guards later calls. The layout starts hidden until
            // uploadAudioSuccess shows it.
            mAddAudioLayout = mViewBinding.audioStub.getViewStub().inflate();
            mAddAudioLayout.setVisibility(View.GONE);
            mAddAudioLayout.findViewById(R.id.delete).setOnClickListener(this);
            mAddAudioLayout.findViewById(R.id.btn_voice_intro).setOnClickListener(this);
        }
    }

    @Override
    public void addImage() {
        if (mAddImagLayout == null) {
            // The grid and adapter are created here, and onActivityResult relies on them when
            // images come back.
            mAddImagLayout = mViewBinding.imageStub.getViewStub().inflate();
            addImageGridview = (GridView) mAddImagLayout.findViewById(R.id.sort_grid_view);
            publishFeedImgAdapter = new PublishFeedImgAdapter(this, addImagePaths);
            addImageGridview.setAdapter(publishFeedImgAdapter);
            addImageGridview.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCourse() {
        if (mAddCourseLayout == null) {
            // The course row stays hidden until a course is selected; the selector opens on every
            // call, not just the first.
            mAddCourseLayout = mViewBinding.courseStub.getViewStub().inflate();
            mAddCourseLayout.findViewById(R.id.item_type_intro).setOnClickListener(this);
            mAddCourseLayout.findViewById(R.id.delete_course).setOnClickListener(this);
            mAddCourseLayout.findViewById(R.id.item_type_intro).setVisibility(View.GONE);
        }

        SelectFeedTypeActivity.startThisActivity(this, mLiveId);
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops any preview playback.
        stopVoice();
        super.onPause();
    }

    private void playAudio() {
        if (mPlayController == null) {
            // Created on first play and reused afterwards.
            mPlayController = new PlayController();
        }
        mPlayController.play(mAudioPath, new PlayController.OnPlayStatusListener() {
            @Override
            public void onBefore(int duration) {

            }

            @Override
            public void onError() {
                ToastUtil.shortShow("播放失败");
            }

            @Override
            public void onFinish() {
                // When playback ends while in state 2, switchover stops the player and returns the
                // preview to idle.
                switchover();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo picks return under PhotoPicker.REQUEST_CODE and are appended to the current list.
        // Result code 11 instead replaces the whole list. Both paths need addImage() to have built
        // the adapter and grid first.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Appends to the list rather than replacing it, so repeated picks accumulate.
                addImagePaths.addAll(photos);
                publishFeedImgAdapter.notifyDataSetChanged();
                mViewBinding.thirdActionText.setVisibility(View.GONE);
                mViewBinding.secondActionText.setVisibility(View.GONE);
                addImageGridview.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == RESULT_OK && data.hasExtra(TYPE_INTRO)) {
            // Reached only for OK results that carry TYPE_INTRO, so photo picks never get here.
            LiveFeedTypeModel courseModel = (LiveFeedTypeModel) data.getExtras().getParcelable(TYPE_INTRO);
            if (courseModel != null) {
                // The stub was inflated by addCourse before the selector opened, so
                // mAddCourseLayout is set.
                mAddCourseLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.delete_course).setVisibility(View.VISIBLE);
                mAddCourseLayout.findViewById(R.id.item_type_intro).setVisibility(View.VISIBLE);
                mCourseModel = courseModel;
                ((ItemFeedSimpIntroView)mAddCourseLayout.findViewById(R.id.item_type_intro)).setData(mCourseModel);
                mViewBinding.thirdActionText.setVisibility(View.GONE);
                mViewBinding.secondActionText.setVisibility(View.GONE);
            }
        } else if (resultCode == 11) {
            addImagePaths.clear();
            // Replaces the whole list with the returned paths.
            addImagePaths.addAll(data.getStringArrayListExtra("img_result"));
            publishFeedImgAdapter.notifyDataSetChanged();
        } else if (resultCode == SwitchoverLiveActivity.SWITCHOVER_LIVE) {
            // The switcher stores the new live in LiveManager, so the id and name are read from
            // there rather than from the Intent.
            mLiveId = LiveManager.getInstance().getCurrentLiveId();
            mName = LiveManager.getInstance().getmCurrentLiveName();
            mViewBinding.currentLive.setText(mName);
            // Changing the live clears any chosen course.
            deleteCourse();
        }
    }

    private void deleteCourse() {
        // Does nothing when the course stub was never inflated; there is then no course to clear.
        if (mAddCourseLayout != null) {
            mAddCourseLayout.setVisibility(View.GONE);
            mCourseModel = null;
            mViewBinding.thirdActionText.setVisibility(View.VISIBLE);
            mViewBinding.secondActionText.setVisibility(View.VISIBLE);
        }
    }

    private void switchover() {
        // From idle (1) this starts playback; from playing (2) it stops and goes back to idle. For
        // -1 and 0 nothing happens.
        switch (mCurrentSoundType) {
            case 1:
                setSoundStatus(2);
                break;
            case 2:
                stopVoice();
                setSoundStatus(1);
                break;
        }
    }

    public void stopVoice() {
        if (mPlayController != null) {
            mPlayController.stop();
        }
    }

    /**
     * 0 = 消失 ，1= 语音静止状态，2 = 语音播放状态
     *
     * @param status 对应顺序
     */
    private void setSoundStatus(int status) {
        // Repeating the current state is a no-op, so playback is never restarted while already
        // playing.
        if (status == mCurrentSoundType) {
            return;
        }
        mCurrentSoundType = status;
        // Needs the audio stub to be inflated already, since the layout is read without a null
        // check.
        ImageView soundImage = (ImageView) mAddAudioLayout.findViewById(R.id.sound);
        switch (status) {
            case 0:
                mAddAudioLayout.setVisibility(View.GONE);
                break;
            case 1:
                mAddAudioLayout.setVisibility(View.VISIBLE);
                Drawable drawable = soundImage.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    if (((AnimationDrawable) drawable).isRunning()) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
                soundImage.setImageResource(R.mipmap.icon_feed_sound_3);
                break;
            case 2:
                // Stops the app's other audio player when it has a current song, before this clip
                // starts.
                if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                    MinimalModeManager.getInstance().stop();
                }
                mAddAudioLayout.setVisibility(View.VISIBLE);
                soundImage.setImageResource(R.drawable.icon_topic_sound);
                ((AnimationDrawable) soundImage.getDrawable()).start();
                playAudio();
                break;
        }
    }

    @Override
    public void showLoading(final String text) {
        // Posts to the UI thread, so the presenter may call this from any thread.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(text);
            }
        });
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void uploadAudioSuccess(final String path, final int second) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAddAudioLayout.setVisibility(View.VISIBLE);
                // Sets the idle state directly instead of through setSoundStatus, so the sound
                // icon keeps whatever image it has.
                mCurrentSoundType = 1;
                mAudioPath = path;
                mSecond = second;
                mViewBinding.firstActionText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean canAddAudio() {
        // Only one clip is allowed; this turns false once an upload succeeds and true again after
        // deletion.
        return mAudioPath == null;
    }

    @Override
    public void publishSuccess(MsgCodeModel msgCode) {
        try {
            // Only code 200 counts as success; any other code shows the server message and closes
            // only when isFinish is set.
            if (msgCode.getCode() == 200) {
                setResult(FEED_CHANGE, new Intent(PUBLISH_SUCCESS));
                ToastUtil.shortShow(punlishFeedSuccessTip);
                finish();
            } else {
                ToastUtil.longShow(msgCode.getMsg());
                if (isFinish) {
                    finish();
                }
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishFailed(Throwable e) {
        // ApiException messages are shown as they are; other errors get the generic failure tip.
        if (e instanceof ApiException) {
            ToastUtil.longShow(e.getMessage());
        } else {
            ToastUtil.shortShow(publishFeedFailedTip);
        }
        // Hides the loading dialog here on failure, whatever state the presenter left it in.
        hideLoadingDialog();
        if (isFinish) {
            finish();
        }
    }

}
