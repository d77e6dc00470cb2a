/*
 * Another bottom-bar callback for the topic detail screen, built the same way but with different
 * bodies. PPT and picture clicks go through a permission-check advice that runs the body only if
 * checkPermission accepts the annotated permissions or no annotation can be read. Otherwise the
 * advice returns the join point and nothing opens. Here the PPT body opens CourseWareActivity for
 * the fragment's topic with an empty flag, and the picture body opens a multi-photo picker. Record
 * and video clicks go straight to the fragment.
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

class NewTopicDetailFragment$4 implements TopicDetailBottomView.onClickCallback
{

  /**
   * Built once in the static initializer; each click then pairs it with a fresh dynamic join
   * point.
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
    Factory factory = new Factory("NewTopicDetailFragment.java", NewTopicDetailFragment$4.class);
    pptClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPPTClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$4", "", "", "", "void"), 664);
    pictureClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPictureClick", "com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$4", "", "", "", "void"), 670);
  }

  NewTopicDetailFragment$4(NewTopicDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  @NeedsPermission({ "android.permission.READ_EXTERNAL_STORAGE" })
  public void onPPTClick()
  {
    // makeJP is given no argument list because onPPTClick has no parameters, and this callback is
    // both executing object and target.
    JoinPoint joinPoint = Factory.makeJP(pptClickPart, this, this);
    onPPTClickAdvice( this, joinPoint, PermissionCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint );
  }

  private static final Object onPPTClickAdvice(NewTopicDetailFragment$4 callback, JoinPoint joinPoint, PermissionCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint)
  {
    // When the signature or its Method cannot be obtained, the permission check is skipped and the
    // body runs directly.
    MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
    if(signature != null && signature.getMethod() != null) {
      NeedsPermission annotation = signature.getMethod().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPPTClickBody(callback, proceedingJoinPoint);
      } else {
        Object target = proceedingJoinPoint.getTarget();
        Activity activity = null;
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        // The permission list comes from the annotation's value, which is READ_EXTERNAL_STORAGE
        // alone for onPPTClick.
        int requestCode = annotation.requestCode();
        if(PermissionUtils.checkPermission(annotation.value(), activity, requestCode)) {
          onPPTClickBody(callback, proceedingJoinPoint);
        } else {
          // Returning here skips the body. onPPTClick ignores the return value, so the click just
          // ends.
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
  private static final void onPPTClickBody(NewTopicDetailFragment$4 callback, JoinPoint joinPoint)
  {
    CourseWareActivity.startThisActivity(callback.fragment.getActivity(), callback.fragment.mTopicId, "");
  }

  private static final Object onPictureClickAdvice(NewTopicDetailFragment$4 callback, JoinPoint joinPoint, PermissionCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
    MethodSignature signature = (MethodSignature)proceedingJoinPoint.getSignature();
    if(signature != null && signature.getMethod() != null) {
      NeedsPermission annotation = signature.getMethod().getAnnotation(NeedsPermission.class);
      if(annotation == null) {
        onPictureClickBody(callback, proceedingJoinPoint);
      } else {
        // The target is this callback, so neither instanceof test matches and checkPermission
        // receives a null activity.
        Object target = proceedingJoinPoint.getTarget();
        Activity activity = null;
        if(target instanceof Activity) {
          activity = (Activity)target;
        } else if(target instanceof Fragment) {
          activity = ((Fragment)target).getActivity();
        }

        int requestCode = annotation.requestCode();
        // Both CAMERA and READ_EXTERNAL_STORAGE from onPictureClick's annotation are passed in one
        // call.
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

  private static final void onPictureClickBody(NewTopicDetailFragment$4 callback, JoinPoint joinPoint)
  {
    // Allows up to nine photos in a four-column grid with a camera entry. The picker is started
    // with the fragment as well as its activity.
    me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(9).setGridColumnCount(4).setShowCamera(true).start(callback.fragment.getActivity(), callback.fragment);
  }
}
