/*
 * Guards methods annotated with NeedsPermission. The around advice reads the annotation's
 * permissions and request code, and finds the Activity of the target. It runs the method only when
 * PermissionUtils.checkPermission reports success. As in the other aspects, one instance is built
 * in the static initializer and returned by aspectOf.
 */
package com.zenvalor.live.aop.aspect;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.util.PermissionUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class PermissionCheckAspect {

    public static PermissionCheckAspect ajc$perSingletonInstance = null;

    private static Throwable initFailureCause;

    static {
        try {
            ajc$postClinit();
        }
        catch (Throwable th) {
            initFailureCause = th;
        }
    }

    private static void ajc$postClinit() {
        PermissionCheckAspect bhvi = new PermissionCheckAspect();
        ajc$perSingletonInstance = bhvi;
    }

    // NewTopicDetailFragment$3 / $4 carry this advice written out in their own code
    @Pointcut("execution(@com.zenvalor.live.aop.annotation.NeedsPermission * *(..))"
            + " && !within(com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$3)"
            + " && !within(com.zenvalor.live.ui.fragment.topic.NewTopicDetailFragment$4)")
    public void annoBehaviorTrace(){}

    /**
     * Runs in place of each matched method, so the body executes only through joinPoint.proceed()
     * below.
     */
    @Around("annoBehaviorTrace()")
    public Object waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature=(MethodSignature)joinPoint.getSignature();
        if(signature==null||signature.getMethod()==null){
            // Without a method or the annotation, the call proceeds with no check.
            return joinPoint.proceed();
        }
        NeedsPermission permissionTrace= signature.getMethod().getAnnotation(NeedsPermission.class);
        if(permissionTrace==null){
            return joinPoint.proceed();
        }
        // currentActivity stays null for static methods, for detached fragments and for targets
        // that are neither an Activity nor a Fragment. It is passed to the check as it is.
        Object this_=joinPoint.getThis();
        Activity currentActivity=null;
        if(this_ instanceof Activity){
            currentActivity=(Activity)this_;
        }else if(this_ instanceof Fragment) {
            currentActivity=((Fragment)this_).getActivity();
        }
        int request_id = permissionTrace.requestCode();
        if (PermissionUtils.checkPermission(permissionTrace.value(),currentActivity,request_id)){
              return joinPoint.proceed();
        }
        // Reached when the check fails. The method body is skipped and the ProceedingJoinPoint
        // object itself is returned as the advice result.
        return joinPoint;
    }
    public static PermissionCheckAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenvalor.live.aop.aspect.PermissionCheckAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }


}
