/*
 * Bottom-bar callback for the topic detail screen. PPT and picture clicks each build a join point
 * and pass through a permission-check advice. That advice reads the method's NeedsPermission list
 * and runs the click body only when PermissionUtils.checkPermission passes or no annotation can be
 * read. The PPT body opens CourseWareActivity for the fragment's topic with the flag "Y", and the
 * picture body opens a single-photo picker. Record and video clicks go straight to the fragment.
 */
package com.zenvalor.live.ui.fragment.topic;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.aop.aspect.PermissionCheckAspect;
import com.zenvalor.live.ui.activity.topic.courseware.CourseWareActivity;
import com.zenvalor.live.util.PermissionUtils;
import com.zenvalor.live.widget.TopicDetailBottomView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class NewTopicDetailFragment$3 implements TopicDetailBottomView.onClickCallback
{

  /**
   * Static descriptions of the onPPTClick and onPictureClick executions. initJoinPoints builds
   * them once, and every join point these methods create shares them.
   */
  private static JoinPoint.StaticPart pptClickPart = null;

  private static JoinPoint.StaticPart pictureClickPart = null;

  final NewTopicDetailFragment fragment;

  static
  {
    initJoinPoints();
  }

  // Builds the static join point parts used by the woven aspect advice
  private static void initJoinPoints()
  {
    Factory factory = new Factory("NewTopicDetailFragment.java", NewTopicDetailFragment$3.class);
    pptClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPPTClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$3", "", "", "", "void"), 633);
    pictureClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPictureClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$3", "", "", "", "void"), 639);
  }

  NewTopicDetailFragment$3(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @NeedsPermission({ "android.permission.READ_EXTERNAL_STORAGE" })
  public void onPPTClick()
  { 

    // The join point carries no arguments because onPPTClick takes none, and its target is this
    // callback.
    JoinPoint joinPoint = Factory.makeJP(pptClickPart, this, this);
    onPPTClickAdvice( this, joinPoint, PermissionCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint );
  }

  /**
   * Returns the join point without running the body when permission is refused, and null
   * otherwise. onPPTClick discards the result, so a refused click goes no further here.
   */
  private static final Object onPPTClickAdvice(NewTopicDetailFragment$3 callback, JoinPoint joinPoint, PermissionCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
    if(signature != null && signature.getMethod() != null) {
      NeedsPermission annotation = signature.getMethod().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPPTClickBody(callback, proceedingJoinPoint);
      } else {
        Object target = proceedingJoinPoint.getTarget();
        Activity activity = null;
        // The target is this callback, which is neither an Activity nor a Fragment, so activity is
        // still null when it is passed to checkPermission.
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        // requestCode comes from the annotation. Neither NeedsPermission use in this class sets
        // one, so whatever default the annotation declares is used.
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

    JoinPoint joinPoint = Factory.makeJP(pictureClickPart, this, this);
    onPictureClickAdvice( this, joinPoint, PermissionCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint );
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
  private static final void onPPTClickBody(NewTopicDetailFragment$3 callback, JoinPoint joinPoint)
  {
    CourseWareActivity.startThisActivity(callback.fragment.getActivity(), callback.fragment.mTopicId, "Y");
  }

  /**
   * Applies the same gate as onPPTClickAdvice, but checks both CAMERA and READ_EXTERNAL_STORAGE
   * from onPictureClick's annotation.
   */
  private static final Object onPictureClickAdvice(NewTopicDetailFragment$3 callback, JoinPoint joinPoint, PermissionCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
    MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
    if(signature != null && signature.getMethod() != null) {
      NeedsPermission annotation = signature.getMethod().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPictureClickBody(callback, proceedingJoinPoint);
      } else {
        Object target = proceedingJoinPoint.getTarget();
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


  private static final void onPictureClickBody(NewTopicDetailFragment$3 callback, JoinPoint joinPoint)
  {
    // The picker is limited to one photo in a four-column grid with a camera entry. It is started
    // with both the fragment's activity and the fragment itself.
    me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setGridColumnCount(4).setShowCamera(true).start(callback.fragment.getActivity(), callback.fragment);
  }
}
