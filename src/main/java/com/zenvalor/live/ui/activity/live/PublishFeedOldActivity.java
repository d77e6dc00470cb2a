/*
 * Lets the user write a recommendation and publish it as a feed entry for the course item (a
 * LiveFeedTypeModel) passed in the launch Intent. On creation it reads that item from the Intent
 * and wires the toolbar and click listeners. It also requests how many publishes remain and shows
 * that count as a highlighted tip. Pressing the toolbar's right text calls publish(), which calls
 * publishFeed() to post the text, and the MsgCodeModel reply decides the toast and whether the
 * screen closes. Subclasses change the flow through the protected tip texts, showLessTimeTip(),
 * publish() and publishFeed(isFinish). Both requests read data's id and type, so data must be set
 * before they run.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.PublishDynamicOldBinding;
import com.zenvalor.live.base.BaseDataBindingActivity;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PublishFeedOldParams;
import com.zenvalor.live.presenter.DynamicApiPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.SelectFeedTypeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

public class PublishFeedOldActivity extends BaseDataBindingActivity<PublishDynamicOldBinding> implements View.OnClickListener {
    /**
     * Extra key for the LiveFeedTypeModel, used for the launch Intent, for results read in
     * onActivityResult and by PublishPushActivity.
     */
    public final static String TYPE_INTRO = "type_intro";
    /**
     * Item being published; it is set from the launch Intent, may be replaced in onActivityResult,
     * and supplies the id and type for both requests.
     */
    protected LiveFeedTypeModel data;
    private TextWatcher textWatcher;
    private IDynamicApis iDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
    /**
     * Toast texts that publishFeed shows; they are protected and non-final so a subclass can
     * replace them before publishing.
     */
    protected String punlishFeedSuccessTip = "发送动态成功";
    protected String publishFeedFailedTip = "发布动态失败";
    /**
     * Set only by a successful getPublishLessTime reply, so it stays null until then and after a
     * failure; PublishPushActivity checks it for null.
     */
    protected PublishLessCountModel mPublishLessCountModel;


    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mViewBinding.toolbar.setTitleCenter("发布至动态");
        mViewBinding.toolbar.setTvRight("提交");
        mViewBinding.toolbar.isNeedGlobalPlay(false);// 不用播放全局播放
        mViewBinding.toolbar.getTvRight().setOnClickListener(this);
        mViewBinding.tipTech.setOnClickListener(this);
        mViewBinding.itemTypeIntro.setOnClickListener(this);
        mViewBinding.edit.setHint("输入你想发表的推荐语，将显示在动态里");
        // Keeps the inputCount view in step with the edit text's length; the same instance is
        // removed again in onDestroy.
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
                    // For 12 typed characters this builds "12/26"; for an empty box it builds
                    // "0/26".
                    String str = s.toString().length() + "/26";
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
                    // Colours only the leading count: for "12/26" the span is 5 - 3 = 2, covering
                    // characters 0 and 1, and the "/26" suffix keeps its default colour.
                    spannableStringBuilder.setSpan(foregroundColorSpan, 0, str.length() - "/26".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mViewBinding.inputCount.setText(spannableStringBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mViewBinding.edit.addTextChangedListener(textWatcher);
        // getPublishLessTime below reads data, so it relies on this extra being present.
        if (getIntent().hasExtra(TYPE_INTRO)) {
            data = getIntent().getExtras().getParcelable(TYPE_INTRO);
            mViewBinding.itemTypeIntro.setData(data);
        }
        mViewBinding.tipTech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线


        // Called after data is read because the request uses data's id and type.
        getPublishLessTime();

    }

    private void getPublishLessTime() {
        // Sends data's id and type with the user's own live id, and shows a waiting dialog through
        // doOnSubscribe/doOnTerminate for as long as the request runs.
        DynamicApiPresenter.getPublishLessCount(data.getId(), data.getType(), LiveManager.getInstance().getMyLiveId())
                .compose(NewBasePresenter.showWaitingTransformer(doOnSubscribe, doOnTerminate))
                .subscribe(new ResultSubscriber<PublishLessCountModel>() {
                    @Override
                    public void onSuccess(PublishLessCountModel mPublishLessCountModel) {
                        // The lambda parameter shadows the field, so the outer-class reference is
                        // needed to store the reply for subclasses such as PublishPushActivity.
                        PublishFeedOldActivity.this.mPublishLessCountModel = mPublishLessCountModel;
                        String dymicType;// 提示语前缀 ：本周 or 该课程 or 该作业
                        String dynamicTypeUnit;// 动态类型单位 ：系列课 or 课程 or 作业
                        // "channel" gets the weekly series wording, "topic" gets the course
                        // wording, and any other type falls through to the homework wording.
                        if (data.getType()
                                .equals("channel") //课程系列
                                ) {
                            dymicType = "本周";
                            dynamicTypeUnit = "系列课";
                        } else if (data.getType()
                                .equals("topic") //课程
                                ) {
                            dymicType = "该课程";
                            dynamicTypeUnit = "课程";
                        } else { //作业
                            dymicType = "该作业";
                            dynamicTypeUnit = "作业";
                        }
                        Resources res = getResources();
                        try {
                            // The format resource receives three arguments: the prefix, the
                            // remaining feed count as a string, and the unit.
                            SpannableStringBuilder publishDymanicBuilder = new SpannableStringBuilder(
                                    res.getString(R.string.publish_dynamic_tip_old, dymicType, mPublishLessCountModel.getLeftFeedPushNum() + "",
                                            dynamicTypeUnit));
                            ForegroundColorSpan countStyle = new ForegroundColorSpan(getResources()
                                    .getColor(R.color.color_f73657));
                            // The highlight starts two characters past the prefix and covers two
                            // characters: with "本周" (length 2) the index is 4, so characters 4 and
                            // 5 turn red.
                            int index = 2 + dymicType.length();
                            publishDymanicBuilder.setSpan(countStyle,
                                    index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mViewBinding.tipLessTime.setText(publishDymanicBuilder);
                            // Makes the tip visible through an overridable hook, so a subclass can
                            // keep it hidden even after a successful reply.
                            showLessTimeTip();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // On failure the tip is hidden entirely rather than shown without a count.
                        mViewBinding.tipLessTime.setVisibility(View.GONE);
                    }
                });
    }

    protected void showLessTimeTip() {
        mViewBinding.tipLessTime.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic_old;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_tech:
                // The underlined tip text opens a help page in the in-app browser.
                WebViewBrowser.startWebView(this, "https://help.example/publish-feed-tips");
                break;

            case R.id.tvRight:
                // tvRight is the toolbar's right-hand "提交" text, whose listener is set in
                // onCreateBaseView.
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Overridable entry point for the submit button; the base version publishes the feed and keeps
     * the screen open if publishing fails.
     */
    protected void publish() {
        publishFeed(false);
    }

    /**
     * isFinish only affects failures: a reply with code 200 always closes the screen, while any
     * other code or an error closes it only when isFinish is true.
     */
    protected void publishFeed(boolean isFinish) {
        // The request carries the typed text, the current live id, and data's id and type; the
        // count request used getMyLiveId instead.
        PublishFeedOldParams params = new PublishFeedOldParams(mViewBinding.edit.getText().toString(), LiveManager.getInstance().getCurrentLiveId(),
                data.getId(), data.getType());
        BaseParams<PublishFeedOldParams> baseParams = new BaseParams<>(params);
        iDynamicApis.publishFeedOld(baseParams)
                .compose(RxUtil.<MsgCodeModel>handleResult())
                .compose(NewBasePresenter.<MsgCodeModel>showWaitingTransformer(doOnSubscribe, doOnTerminate))
                .subscribe(new ResultSubscriber<MsgCodeModel>() {
                    @Override
                    public void onSuccess(MsgCodeModel msgCodeModel) {
                        try {
                            // RESULT_OK is set before the code is checked, so the caller receives
                            // it even when the reply's code is not 200.
                            setResult(RESULT_OK);
                            // On code 200 the type-selection screen is closed through AppManager
                            // along with this one, so the user does not return to it.
                            if (msgCodeModel.getCode() == 200) {
                                ToastUtil.shortShow(punlishFeedSuccessTip);
                                //发布成功后关闭选择类型界面和本界面
                                AppManager.getInstance().finishActivity(SelectFeedTypeActivity.class);
                                finish();

                            } else {
                                // For any other code the server message is appended to the failure
                                // text, for example "发布动态失败->" followed by getMsg().
                                ToastUtil.longShow(publishFeedFailedTip + "->" + msgCodeModel.getMsg());
                                if (isFinish) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // An ApiException has its message appended to the toast; any other error
                        // shows only the generic failure text.
                        if (t instanceof ApiException) {
                            ToastUtil.longShow(publishFeedFailedTip + "->" + t.getMessage());
                        } else {
                            ToastUtil.shortShow(publishFeedFailedTip);
                        }
                        if (isFinish) {
                            finish();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a new item only when the returning screen reports RESULT_OK and carries
        // TYPE_INTRO; the parameter named data shadows the field, hence this.data.
        if(resultCode == RESULT_OK && data.hasExtra(TYPE_INTRO)) {
            this.data = data.getExtras().getParcelable(TYPE_INTRO);
            mViewBinding.itemTypeIntro.setData(this.data);
        }
    }

    /**
     * Launches PublishFeedActivity with the item stored under TYPE_INTRO.
     */
    public static void startThis(Context mContext, LiveFeedTypeModel data){
        Intent intent = new Intent(mContext,PublishFeedActivity.class);
        intent.putExtra(TYPE_INTRO,data);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ((PublishDynamicOldBinding)mViewBinding).toolbar.destroy();
        // Unregisters the watcher added in onCreateBaseView before the base teardown runs.
        mViewBinding.edit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }
}
