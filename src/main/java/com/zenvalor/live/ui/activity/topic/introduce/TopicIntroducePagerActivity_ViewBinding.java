/*
 * Connects the view fields of TopicIntroducePagerActivity to the views in its layout, and later
 * releases them. The constructor looks up each view by resource id through a Finder and writes it
 * straight into the activity's fields, so those fields must be reachable from this class. unbind
 * sets those same fields back to null and then forgets the target. One instance serves a single
 * bind/unbind cycle: unbind may run only once. A field added to the activity has to be assigned in
 * the constructor and cleared in unbind, or the two lists drift apart.
 */
package com.zenvalor.live.ui.activity.topic.introduce;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.ObservableScrollView;

/**
 * The type Topic Introduce pager activity view binding.
 */
public class TopicIntroducePagerActivity_ViewBinding<T extends TopicIntroducePagerActivity> implements Unbinder {
    /**
     * The activity whose fields are filled in. It becomes null after unbind, and that is how a
     * second unbind call is detected.
     */
    protected T target;


    /**
     * Convenience form for binding against a View. Finder.VIEW searches that view's hierarchy, and
     * all of the work is passed on to the three-argument constructor.
     */
    public TopicIntroducePagerActivity_ViewBinding(T target, View source) {
      this(target, Finder.VIEW, source);
    }

    /**
     * Assigns every field in one pass, in the order written. Every lookup is required, so a
     * missing id throws partway through: earlier fields stay set, later ones are untouched, and no
     * Unbinder is returned. The quoted field description appears only in that exception's message.
     */
    public TopicIntroducePagerActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view to the given class. A layout element of
        // another type therefore fails here at bind time, not later where the field is used.
        target.mSuccessPager = finder.findRequiredViewAsType(source, R.id.success_pager, "field 'mSuccessPager'", LinearLayout.class);
        // Plain findRequiredView returns an uncast View, so the matching fields must accept a
        // plain View.
        target.mErrorPager = finder.findRequiredView(source, R.id.ll_net, "field 'mErrorPager'");
        target.mIntoPassword = finder.findRequiredView(source, R.id.view_password, "field 'mIntoPassword'");
        target.mPriceLayout = finder.findRequiredView(source, R.id.ll_price, "field 'mPriceLayout'");
        target.mRanking = finder.findRequiredView(source, R.id.ll_ranking_people_number, "field 'mRanking'");
        target.mRankingListLayout = finder.findRequiredViewAsType(source, R.id.fl_ranking_list, "field 'mRankingListLayout'", FrameLayout.class);
        target.mPushCourse = finder.findRequiredViewAsType(source, R.id.push_course, "field 'mPushCourse'", TextView.class);
        target.mEditIntroduce = finder.findRequiredViewAsType(source, R.id.edit_introduce_pager, "field 'mEditIntroduce'", TextView.class);
        target.mTopicName = finder.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'mTopicName'", TextView.class);
        target.mStartTime = finder.findRequiredViewAsType(source, R.id.start_topic_time, "field 'mStartTime'", TextView.class);
        target.mSignUpPeopleNumber = finder.findRequiredViewAsType(source, R.id.sign_up_people_number, "field 'mSignUpPeopleNumber'", TextView.class);
        target.mSetPrivilegeCode = finder.findRequiredViewAsType(source, R.id.btn_set_privilege_code, "field 'mSetPrivilegeCode'", TextView.class);
        target.mTopicAbstract = finder.findRequiredViewAsType(source, R.id.topic_abstract, "field 'mTopicAbstract'", TextView.class);
        target.mNoSignUp = finder.findRequiredViewAsType(source, R.id.no_sign_up, "field 'mNoSignUp'", TextView.class);
        target.mNoRanking = finder.findRequiredViewAsType(source, R.id.no_ranking, "field 'mNoRanking'", TextView.class);
        target.mIntoTopicStudio = finder.findRequiredViewAsType(source, R.id.btn_into_topic_studio, "field 'mIntoTopicStudio'", TextView.class);
        target.mSignUpTopic = finder.findRequiredViewAsType(source, R.id.btn_public_sign_up, "field 'mSignUpTopic'", TextView.class);
        target.mPasswordIssue = finder.findRequiredViewAsType(source, R.id.btn_password_issue, "field 'mPasswordIssue'", TextView.class);
        target.mPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
        // The field name and the id differ here (mShareCourse on btn_share_topic). When tracing a
        // field into the layout, search by the id, not by the field name.
        target.mShareCourse = finder.findRequiredViewAsType(source, R.id.btn_share_topic, "field 'mShareCourse'", ImageView.class);
        target.mSpeaker = finder.findRequiredViewAsType(source, R.id.tv_speaker, "field 'mSpeaker'", TextView.class);
        target.mBackground = finder.findRequiredViewAsType(source, R.id.topic_background_img, "field 'mBackground'", SimpleDraweeView.class);
        target.mSignUpList = finder.findRequiredViewAsType(source, R.id.sign_up_list, "field 'mSignUpList'", LinearLayout.class);
        target.mRankingList = finder.findRequiredViewAsType(source, R.id.ranking_list, "field 'mRankingList'", LinearLayout.class);
        target.mEdPassword = finder.findRequiredViewAsType(source, R.id.ed_into_password, "field 'mEdPassword'", EditText.class);
        // ObservableScrollView is an app widget. The cast succeeds only if the scroll_view id in
        // the layout is that class or a subclass of it.
        target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        target.mTitleBar = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mCountDownTime = finder.findRequiredViewAsType(source, R.id.count_down_time, "field 'mCountDownTime'", TextView.class);
        target.mBrowseTimes = finder.findRequiredViewAsType(source, R.id.browse_times, "field 'mBrowseTimes'", TextView.class);
        target.mBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBack'", ImageView.class);
        target.mTitleBarLine = finder.findRequiredView(source, R.id.title_bar_line, "field 'mTitleBarLine'");
        target.mTitle = finder.findRequiredViewAsType(source, R.id.topic_title, "field 'mTitle'", TextView.class);
        target.mSwitchTopicAbstract = finder.findRequiredViewAsType(source, R.id.switch_topic_abstract, "field 'mSwitchTopicAbstract'", ImageView.class);
        target.mLiveLogo = finder.findRequiredViewAsType(source, R.id.live_logo, "field 'mLiveLogo'", SimpleDraweeView.class);
        target.mLiveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
        target.mViewPublic = finder.findRequiredView(source, R.id.view_public, "field 'mViewPublic'");
        target.mViewCharge = finder.findRequiredView(source, R.id.view_charge, "field 'mViewCharge'");
        target.mEditIntroduceView = finder.findRequiredView(source, R.id.fl_edit_introduce_pager, "field 'mEditIntroduceView'");
        target.mAttention = finder.findRequiredViewAsType(source, R.id.attention_live, "field 'mAttention'", TextView.class);
        target.mTopicCount = finder.findRequiredViewAsType(source, R.id.topic_count, "field 'mTopicCount'", TextView.class);
        target.mAttentionCount = finder.findRequiredViewAsType(source, R.id.attention_count, "field 'mAttentionCount'", TextView.class);
        target.mLiveAbstractListView = finder.findRequiredViewAsType(source, R.id.live_abstract_list, "field 'mLiveAbstractListView'", LinearLayout.class);

        target.mGeneralize = finder.findRequiredView(source, R.id.generalize_topic, "field 'mGeneralize'");
        // The field really is named mSingUpPeople in the activity, and the description string
        // copies it. Renaming the activity field without changing this line breaks compilation.
        target.mSingUpPeople = finder.findRequiredView(source, R.id.ll_sign_up_people_number, "field 'mSingUpPeople'");
        target.mBGeneralizeNoOpen = finder.findRequiredView(source, R.id.b_generalize_no_open, "field 'mBGeneralizeNoOpen'");
        target.mGeneralizeOpen = finder.findRequiredView(source, R.id.b_generalize_open, "field 'mGeneralizeOpen'");
        target.mGeneralizeSetting = finder.findRequiredView(source, R.id.generalize_setting, "field 'mGeneralizeSetting'");
        target.mSpeakerAbstract = finder.findRequiredViewAsType(source, R.id.speaker_abstract, "field 'mSpeakerAbstract'", TextView.class);

        target.mLiveLabel = finder.findRequiredView(source, R.id.live_label, "field 'mLiveLabel'");
        target.mBtnCharge = finder.findRequiredViewAsType(source, R.id.btn_charge, "field 'mBtnCharge'", TextView.class);
        target.mTitleLiveAbstract = finder.findRequiredViewAsType(source, R.id.title_live_abstract, "field 'mTitleLiveAbstract'", TextView.class);

        // Each binding added to this constructor needs a matching null assignment in unbind.
        // Without it, the activity keeps that view reference after unbinding.
        target.mTopicIntroduce = finder.findRequiredView(source, R.id.view_topic_introduce, "field 'mTopicIntroduce'");
        target.mCGeneralizeOpen = finder.findRequiredView(source, R.id.c_generalize_open, "field 'mCGeneralizeOpen'");
        target.mLineTopicIntroduce = finder.findRequiredView(source, R.id.line_topic_introduce, "field 'mLineTopicIntroduce'");

    }

    /**
     * Drops every view reference that binding placed in the activity, so the activity no longer
     * holds its view hierarchy through these fields. It must be called no more than once per
     * binding.
     */
    @Override
    public void unbind() {
        // Reads the field into a local once, so the null check and all the clearing below work on
        // the same reference.
        T target = this.target;
        // A second call finds target already null and fails loudly instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The clearing order does not matter. What matters is that the fields cleared here are
        // exactly the ones bound in the constructor.
        target.mSuccessPager = null;
        target.mErrorPager = null;
        target.mIntoPassword = null;
        target.mPriceLayout = null;
        target.mRanking = null;
        target.mRankingListLayout = null;
        target.mPushCourse = null;
        target.mEditIntroduce = null;
        target.mTopicName = null;
        target.mStartTime = null;
        target.mSignUpPeopleNumber = null;
        target.mSetPrivilegeCode = null;
        target.mTopicAbstract = null;
        target.mNoSignUp = null;
        target.mNoRanking = null;
        target.mIntoTopicStudio = null;
        target.mSignUpTopic = null;
        target.mPasswordIssue = null;
        target.mPrice = null;
        target.mShareCourse = null;
        target.mSpeaker = null;
        target.mBackground = null;
        target.mSignUpList = null;
        target.mRankingList = null;
        target.mEdPassword = null;
        target.mScrollView = null;
        target.mTitleBar = null;
        target.mCountDownTime = null;
        target.mBrowseTimes = null;
        target.mBack = null;
        target.mTitleBarLine = null;
        target.mTitle = null;
        target.mSwitchTopicAbstract = null;
        target.mLiveLogo = null;
        target.mLiveName = null;
        target.mViewPublic = null;
        target.mViewCharge = null;
        target.mEditIntroduceView = null;
        target.mAttention = null;
        target.mTopicCount = null;
        target.mAttentionCount = null;
        target.mLiveAbstractListView = null;

        target.mGeneralize = null;
        target.mSingUpPeople = null;
        target.mBGeneralizeNoOpen = null;
        target.mGeneralizeOpen = null;
        target.mGeneralizeSetting = null;
        target.mSpeakerAbstract = null;

        target.mLiveLabel = null;
        target.mBtnCharge = null;
        target.mTitleLiveAbstract = null;

        target.mTopicIntroduce = null;
        target.mCGeneralizeOpen = null;
        target.mLineTopicIntroduce = null;

        // Forgetting the target last marks this binding as spent, which the check at the top of
        // unbind relies on.
        this.target = null;
    }
}
