package com.zenvalor.live.ui.fragment.topic;

import android.view.View;

import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.aop.aspect.QLBehaviorAspect;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;

import org.a.a.a_2;
import org.a.a.c_2;
import org.a.b.b.b_2;

/**
 * Speed button listener: the QLBehaviorTrac event is logged before the speed actually changes.
 */
class NewTopicDetailFragment$21 implements View.OnClickListener
{

  private static a_2.a_3 clickPart = null;

  final NewTopicDetailFragment fragment;

  static
  {
    initJoinPoints();
  }

  // Builds the static join point part used by the woven aspect advice
  private static void initJoinPoints()
  {
    b_2 factory = new b_2("NewTopicDetailFragment.java", NewTopicDetailFragment$21.class);
    clickPart = factory.a("method-execution", factory.a("1", "onClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$21", "android.view.View", "v", "", "void"), 2280);
  }

  NewTopicDetailFragment$21(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @QLBehaviorTrac(value = "click_speed")
  public void onClick(View view)
  {
         // Routes through onClickAdvice so the click is logged before onClickBody runs.
         a_2 joinPoint = b_2.a(clickPart, this, this, view);
         onClickAdvice( this, view, joinPoint, QLBehaviorAspect.aspectOf(), (c_2) joinPoint );
  }

  private static final void onClickBody( NewTopicDetailFragment$21 anObject, View v, a_2 joinPoint ) {

    ClickAspect.aspectOf().click(joinPoint, v);
    com.d.a.b_2.b( anObject.fragment.mActivity, "NewTopicDetail_audio_speed" );
    AudioPlayer.getInstance().changeSpeed();
    // Runs after changeSpeed so the view shows the speed just set.
    anObject.fragment.updateSpeedView();
  }

  private static final Object onClickAdvice(NewTopicDetailFragment$21 listener, View view, a_2 joinPoint, QLBehaviorAspect aspect, c_2 proceedingJoinPoint) {
      org.a.a.a.c_2 signature = (org.a.a.a.c_2)proceedingJoinPoint.c();
      if(signature != null && signature.a() != null) {
          QLBehaviorTrac annotation = signature.a().getAnnotation(QLBehaviorTrac.class);
          if(annotation != null) {
              String eventName = annotation.value();
              Object target = proceedingJoinPoint.a();
              String page = "";
              // A null target leaves page as an empty string instead of failing.
              if(target != null) {
                  page = target.getClass().getSimpleName();
              }

              LogManager.getInstance().setPage(page)
                      .setName(eventName)
                      .setRegion(eventName)
                      .build(2, MyApplication.getInstance().getApplicationContext());
          }
      }

      // Runs every time, even when no signature or annotation is found.
      onClickBody(listener, view, proceedingJoinPoint);
      return null;
  }
}
