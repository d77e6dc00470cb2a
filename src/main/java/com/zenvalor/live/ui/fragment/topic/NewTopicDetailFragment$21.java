/*
 * Click listener for the playback-speed control. When the method carries its QLBehaviorTrac
 * annotation, each click first records a page, name and region entry through LogManager. It then
 * reports the click to ClickAspect and MobclickAgent, switches the shared AudioPlayer's speed and
 * asks the fragment to refresh its speed view.
 */
package com.zenvalor.live.ui.fragment.topic;

import android.view.View;

import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.aspect.QLBehaviorAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class NewTopicDetailFragment$21 implements View.OnClickListener
{

  private static JoinPoint.StaticPart clickPart = null;

  final NewTopicDetailFragment fragment;

  static
  {
    initJoinPoints();
  }

  // Builds the static join point part used by the woven aspect advice
  private static void initJoinPoints()
  {
    Factory factory = new Factory("NewTopicDetailFragment.java", NewTopicDetailFragment$21.class);
    clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$21", "android.view.View", "v", "", "void"), 2280);
  }

  NewTopicDetailFragment$21(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @QLBehaviorTrac(value = "click_speed")
  public void onClick(View view)
  {
         // A join point is built for each click, with this listener as executing object and target
         // and the clicked view as its argument. The advice reads the annotation value from it.
         JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
         onClickAdvice( this, view, joinPoint, QLBehaviorAspect.aspectOf(), (ProceedingJoinPoint) joinPoint );
  }

  private static final void onClickBody( NewTopicDetailFragment$21 listener, View v, JoinPoint joinPoint ) {

    ClickAspect.aspectOf().click(joinPoint, v);
    com.umeng.analytics.MobclickAgent.onEvent( listener.fragment.getActivity(), "NewTopicDetail_audio_speed" );
    AudioPlayer.getInstance().changeSpeed();
    // Runs after changeSpeed, so the view shows the speed the player has just switched to.
    listener.fragment.updateSpeedView();
  }

  private static final Object onClickAdvice(NewTopicDetailFragment$21 listener, View view, JoinPoint joinPoint, QLBehaviorAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
      MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
      if(signature != null && signature.getMethod() != null) {
          QLBehaviorTrac annotation = signature.getMethod().getAnnotation(QLBehaviorTrac.class);
          if(annotation != null) {
              String eventName = annotation.value();
              Object target = proceedingJoinPoint.getTarget();
              // Stays empty when the join point has no target; otherwise it becomes the simple
              // name of the target's class.
              String page = "";
              if(target != null) {
                  page = target.getClass().getSimpleName();
              }

              LogManager.getInstance().setPage(page)
                      .setName(eventName)
                      .setRegion(eventName)
                      .build(2, MyApplication.getInstance().getApplicationContext());
          }
      }

      // The logging above is conditional, but the body runs in every case, even when the
      // signature, method or annotation is missing.
      onClickBody(listener, view, proceedingJoinPoint);
      return null;
  }
}
