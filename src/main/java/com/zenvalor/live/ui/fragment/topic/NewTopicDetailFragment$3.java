package com.zenvalor.live.ui.fragment.topic;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.aop.aspect.PermissionCheckAspect;
import com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity;
import com.zenvalor.live.util.PermissionUtils;
import com.zenvalor.live.widget.TopicDetailBottomView;

import org.a.a.a_2;
import org.a.a.c_2;
import org.a.b.b.b_2;

/**
 * Bottom bar callbacks. PPT and picture clicks pass a permission check first, while record and
 * video clicks go straight to the fragment.
 */
class NewTopicDetailFragment$3 implements TopicDetailBottomView.onClickCallback
{

  private static a_2.a_3 pptClickPart = null;

  private static a_2.a_3 pictureClickPart = null;

  final NewTopicDetailFragment fragment;

  static
  {
    initJoinPoints();
  }

  // Builds the static join point parts used by the woven aspect advice
  private static void initJoinPoints()
  {
    b_2 factory = new b_2("NewTopicDetailFragment.java", NewTopicDetailFragment$3.class);
    pptClickPart = factory.a("method-execution", factory.a("1", "onPPTClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$3", "", "", "", "void"), 633);
    pictureClickPart = factory.a("method-execution", factory.a("1", "onPictureClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$3", "", "", "", "void"), 639);
  }

  NewTopicDetailFragment$3(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @NeedsPermission({ "android.permission.READ_EXTERNAL_STORAGE" })
  public void onPPTClick()
  { 

    a_2 joinPoint = b_2.a(pptClickPart, this, this);
    onPPTClickAdvice( this, joinPoint, PermissionCheckAspect.aspectOf(), (c_2) joinPoint );
  }

  /**
   * Runs the body only when the annotated permissions pass PermissionUtils.checkPermission. When
   * they don't, it returns the join point without running the body. With no signature or
   * annotation, the body runs with no check.
   */
  private static final Object onPPTClickAdvice(NewTopicDetailFragment$3 callback, a_2 joinPoint, PermissionCheckAspect aspect, c_2 proceedingJoinPoint)
  {
    org.a.a.a.c_2 signature = (org.a.a.a.c_2)proceedingJoinPoint.c();
    if(signature != null && signature.a() != null) {
      NeedsPermission annotation = signature.a().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPPTClickBody(callback, proceedingJoinPoint);
      } else {
        Object target = proceedingJoinPoint.a();
        // Stays null when the target is neither an Activity nor a support Fragment, or the
        // Fragment is detached. It is handed to checkPermission as is.
        Activity activity = null;
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        int requestCode = annotation.requestCode();
        if(PermissionUtils.checkPermission(annotation.value(), activity, requestCode)) {
          onPPTClickBody(callback, proceedingJoinPoint);
        } else {
          return proceedingJoinPoint;
        }
      }
    } else {
      onPPTClickBody(callback, proceedingJoinPoint);
    }

    return null;
  }

  @Override
  @NeedsPermission(value = { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" })
  public void onPictureClick()
  { 

    a_2 joinPoint = b_2.a(pictureClickPart, this, this);
    onPictureClickAdvice( this, joinPoint, PermissionCheckAspect.aspectOf(), (c_2) joinPoint );
  }

  @Override
  public void onSelectRecordClick()
  {
    fragment.selectRecord();
  }

  @Override
  public void onVideoShowClick()
  {
    fragment.videoShow();
  }
  private static final void onPPTClickBody(NewTopicDetailFragment$3 anObject, a_2 joinPoint)
  {
    // Passes "Y" as the last argument, where NewTopicDetailFragment$4 passes an empty string.
    CourseWareActivity.startThisActivity(anObject.fragment.getActivity(), anObject.fragment.mTopicId, "Y");
  }

  /**
   * Same rule as onPPTClickAdvice, but the annotation here lists both CAMERA and
   * READ_EXTERNAL_STORAGE, so both go to the check.
   */
  private static final Object onPictureClickAdvice(NewTopicDetailFragment$3 callback, a_2 joinPoint, PermissionCheckAspect aspect, c_2 proceedingJoinPoint) {
    org.a.a.a.c_2 signature = (org.a.a.a.c_2)proceedingJoinPoint.c();
    if(signature != null && signature.a() != null) {
      NeedsPermission annotation = signature.a().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPictureClickBody(callback, proceedingJoinPoint);
      } else {
        Object target = proceedingJoinPoint.a();
        Activity activity = null;
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        int requestCode = annotation.requestCode();
        if(PermissionUtils.checkPermission(annotation.value(), activity, requestCode)) {
          onPictureClickBody(callback, proceedingJoinPoint);
        } else {
          return proceedingJoinPoint;
        }
      }
    } else {
      onPictureClickBody(callback, proceedingJoinPoint);
    }

    return null;
  }


  private static final void onPictureClickBody(NewTopicDetailFragment$3 anObject, a_2 joinPoint)
  {
    // Same chain as in NewTopicDetailFragment$4, except the first argument is 1 here and 9 there.
    me.iwf.photopicker.a_2.a().a(1).b(4).a(true).a(anObject.fragment.getActivity(), anObject.fragment);
  }
}
