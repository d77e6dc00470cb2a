/*
 * Reuses the publish screen to push a course ("topic") or series recommendation, and can also
 * publish it as a feed entry. The parent's onCreateBaseView runs first, which sets data and starts
 * the remaining-count request. This class then hides both tips, reads the push quota from the
 * Intent, sets the title and swaps in push-specific toast texts. publish() sends the push, and on
 * success either calls publishFeed(true) or toasts and closes. Because publishFeed gets true, the
 * screen closes whether the feed publish succeeds or fails.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import rx.Observable;
import rx.functions.Action1;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.PublishDynamicOldBinding;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelRecommendParams;
import com.zenvalor.live.net.params.InfoByTopicRecommendParams;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

public class PublishPushActivity extends PublishFeedOldActivity {
    /**
     * Boolean extra: when true, a successful push is followed by a feed publish, and the hint
     * mentions both places.
     */
    private static final String IS_ASY_FEED = "is_asy_feed";//是否是 同步并发表
    public static final String PUSH_LESS_MODEL = "push_less_model";
    /**
     * Push quota passed in through the Intent; it is separate from the inherited
     * mPublishLessCountModel, which the parent fetches and which gates only the feed publish.
     */
    PublishLessCountModel publishLessCountModel;

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // Must run first, since it fills data from the Intent and starts the count request; data
        // is read just below.
        super.onCreateBaseView(savedInstanceState);
        mViewBinding.tipTech.setVisibility(View.GONE);
        mViewBinding.tipLessTime.setVisibility(View.GONE);
        publishLessCountModel = getIntent().getParcelableExtra(PUSH_LESS_MODEL);

        // Only "topic" gets the course title; every other type is titled as a series.
        if ("topic".equals(data.getType())) {
            mViewBinding.toolbar.setTitleCenter("推送课程");
        } else {
            mViewBinding.toolbar.setTitleCenter("推送系列课");
        }


        // These replace the inherited fields that publishFeed shows after a push has already
        // succeeded.
        punlishFeedSuccessTip = "成功推送并发布动态";
        publishFeedFailedTip = "推送成功，动态发布失败";

        if (getIntent().getBooleanExtra(IS_ASY_FEED, false)) {
            mViewBinding.edit.setHint("输入你想发表的推荐语，将显示在推送通知和动态里");
        } else {
            mViewBinding.edit.setHint("输入你想发表的推荐语，将显示在推送通知里");
        }
    }

    @Override
    protected void showLessTimeTip() {
        mViewBinding.tipLessTime.setVisibility(View.GONE);
    }

    @Override
    protected void publish() {
        // A quota of zero or less shows a hint and sends nothing.
        if (0 < publishLessCountModel.getLeftPushNum()) {

            IPushApis pushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
            Observable pushoOb;

            // The type decides both the params class and the endpoint; both are built from data's
            // id and the typed text.
            if ("topic".equals(data.getType())) { //课程
                InfoByTopicRecommendParams newTopicPushParams = new InfoByTopicRecommendParams(data.getId(), mViewBinding.edit.getText().toString());
                pushoOb = pushApis.newPushTopic(new BaseParams<>(newTopicPushParams));
            } else { //系列课
                InfoByChannelRecommendParams newPushChannelParams = new InfoByChannelRecommendParams(data.getId(), mViewBinding.edit.getText().toString());
                pushoOb = pushApis.newPushChannel(new BaseParams<>(newPushChannelParams));
            }

            // The Observable is raw because its element type differs between the two endpoints;
            // the success action ignores the value itself.
            addSubscribe(pushoOb.compose(RxUtil.handleResult())
                    .subscribe(new Action1<Object>() { //成功
                        @Override
                        public void call(Object objectHttpResult) {
                            // 推送成功后：需同步发表且还有动态发布次数时发布动态，否则只提示推送成功并关闭
                            boolean isMeetFeedRules = true;
                            // If the parent's count request has not returned yet or failed, the
                            // model is null and the feed publish is allowed by default.
                            if (mPublishLessCountModel != null) {
                                isMeetFeedRules = mPublishLessCountModel.getLeftFeedPushNum() > 0;
                            }
                            // For example, with IS_ASY_FEED true but 0 feed publishes left, only
                            // the push-success toast is shown and the screen closes.
                            if (getIntent().getBooleanExtra(IS_ASY_FEED, false) && isMeetFeedRules) {
                              /*
                              是 同步并发表 且 符合发表规则
                               */
                                publishFeed(true);
                            } else {
                                ToastUtil.shortShow(mContext.getResources().getString(R.string.push_course_success));
                                finish();
                            }
                        }

                    }, new Action1<Throwable>() { //失败

                        @Override
                        public void call(Throwable throwable) {
                            // A failed push leaves the screen open; an ApiException shows its own
                            // message, while other errors are logged and show a generic text.
                            if (throwable instanceof ApiException) {
                                ToastUtil.longShow(throwable.getMessage());
                            } else {
                                LogUtil.e("", throwable.getMessage());
                                ToastUtil.shortShow(mContext.getResources().getString(R.string.push_course_fail));
                            }
                        }
                    }));


        } else {
            ToastUtil.shortShow(ResourceHelper.getString(R.string.push_course_hint));
        }
    }

    /**
     * All three extras are needed: onCreateBaseView reads data's type and publish() dereferences
     * the quota model.
     */
    public static void startThis(Context mContext, LiveFeedTypeModel data, PublishLessCountModel publishLessCountModel, boolean isAsyFeed) {
        Intent intent = new Intent(mContext, PublishPushActivity.class);
        intent.putExtra(TYPE_INTRO, data);
        intent.putExtra(PUSH_LESS_MODEL, publishLessCountModel);
        intent.putExtra(IS_ASY_FEED, isAsyFeed);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ((PublishDynamicOldBinding) mViewBinding).toolbar.destroy();
        super.onDestroy();
    }
}
