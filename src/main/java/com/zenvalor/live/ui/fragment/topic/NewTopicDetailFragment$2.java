/*
 * Click listener for the topic play-list popup. A click on a topic whose status is "plan" only
 * shows a not-yet-started toast. A click on a different topic passes the activity, the topic's
 * style and its id to QLUtil.jump and closes the popup. A click on the current topic does nothing.
 * Download clicks go through a behavior-trace advice, which reports the annotation's event id to
 * MobclickAgent before handing the model to the fragment's minimal-mode presenter.
 */
package com.zenvalor.live.ui.fragment.topic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.aspect.BehaviorAspect;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class NewTopicDetailFragment$2 implements RecyclerViewClickListener<TopicListRealmModel>
{

  /**
   * Static description of onDownloadClick's execution. It is set once in the static initializer
   * and reused by every join point that onDownloadClick builds.
   */
  private static JoinPoint.StaticPart downloadClickPart = null;

  final NewTopicDetailFragment fragment;

  static
  {
    initJoinPoints();
  }

  // Builds the static join point part used by the woven aspect advice
  private static void initJoinPoints()
  {
    Factory factory = new Factory("NewTopicDetailFragment.java", NewTopicDetailFragment$2.class);
    downloadClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDownloadClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$2", "com.zenvalor.live.model.realmmodel.TopicListRealmModel", "model", "", "void"), 507);
  }

  NewTopicDetailFragment$2(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @com.zenvalor.live.aop.annotation.BehaviorTrace(value = "list_download")
  public void onDownloadClick(TopicListRealmModel model)
  {
    // A new join point is made for each click, with this listener as both the executing object and
    // the target and the model as its only argument. The advice below reads the method signature
    // and the target from it.
    JoinPoint joinPoint = Factory.makeJP(downloadClickPart, this, this, model);
    NewTopicDetailFragment$2.onDownloadClickAdvice( this, model, joinPoint, BehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint );
  }

  @Override
  public void onItemClick(TopicListRealmModel model)
  {
    // The constant comes first in equals, so a null status falls through to the id comparison.
    // TextUtils.equals also treats two null ids as equal, so nothing happens in that case.
    if ("plan".equals(model.getStatus()))
      ToastUtil.shortShow("该课程尚未开播");
    else if (!TextUtils.equals(model.getId(), fragment.mTopicId))
    {
      String topicStyle = model.getStyle();
      QLUtil.jump(fragment.getActivity(), topicStyle, model.getId());
      fragment.mPlayListPopupWindow.dismiss();
    }
  }

  private static final void onDownloadClickBody(NewTopicDetailFragment$2 listener, TopicListRealmModel model, JoinPoint joinPoint)
  {
    listener.fragment.mMinimalModePresenter.downloadTopic3(model, listener.fragment.getActivity());
  }

  /**
   * Returns null on every path. onDownloadClickBody runs exactly once on each branch, whether or
   * not an analytics event is sent first.
   */
  private static final Object onDownloadClickAdvice(NewTopicDetailFragment$2 listener, TopicListRealmModel model, JoinPoint joinPoint, BehaviorAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
    if(signature != null && signature.getMethod() != null) {
      BehaviorTrace annotation = signature.getMethod().getAnnotation(BehaviorTrace.class);
      if(annotation == null) {
        LogUtil.e("BehaviorAspect", "1231234334534534534");
        onDownloadClickBody(listener, model, proceedingJoinPoint);
      } else {
        String eventId = annotation.value();

        LogUtil.e("tag", eventId);
        // The target is this listener, which is neither an Activity nor a Fragment, so activity
        // stays null and the event is sent with the application context.
        Object target = proceedingJoinPoint.getTarget();
        Activity activity = null;
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        if(activity != null) {
          com.umeng.analytics.MobclickAgent.onEvent(activity, eventId);
          Log.e("BehaviorAspect", eventId);
        } else {
          com.umeng.analytics.MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), eventId);
          Log.e("BehaviorAspect", eventId);
        }
        onDownloadClickBody(listener, model, proceedingJoinPoint);
      }
    } else {
      LogUtil.e("BehaviorAspect", "1231234334534534534");
      onDownloadClickBody(listener, model, proceedingJoinPoint);
    }

    return null;
  }
}
