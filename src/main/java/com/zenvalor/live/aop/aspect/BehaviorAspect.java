/*
 * Reports an event for each method carrying BehaviorTrace. waveJoinPoint reads the annotation's
 * value as the event tag. It sends that tag through MobclickAgent.onEvent, using the calling
 * Activity or else the application context, and then runs the intercepted method. One instance is
 * built in the static initializer and handed out by aspectOf. aspectOf throws if that construction
 * failed.
 */
package com.zenvalor.live.aop.aspect;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.LogUtil;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class BehaviorAspect {

    /**
     * Set once by ajc$postClinit during class initialization. It stays null only if that
     * constructor call threw, and initFailureCause then holds the error that aspectOf passes on.
     */
    public static BehaviorAspect ajc$perSingletonInstance = null;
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
        BehaviorAspect bhvi = new BehaviorAspect();
        ajc$perSingletonInstance = bhvi;
    }

    public void annoBehaviorTrace(){}

    public Object waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature=(MethodSignature)joinPoint.getSignature();
        // When the signature, the method or the BehaviorTrace annotation below is missing, the
        // call is logged and run unchanged, with no event sent.
        if(signature==null||signature.getMethod()==null){
            LogUtil.e("BehaviorAspect","1231234334534534534");
            return joinPoint.proceed();
        }
        BehaviorTrace behaviorTrace= signature.getMethod().getAnnotation(BehaviorTrace.class);
        if(behaviorTrace==null){
            LogUtil.e("BehaviorAspect","1231234334534534534");
            return joinPoint.proceed();
        }
        String tag = behaviorTrace.value();
        LogUtil.e("tag",tag);
        Object this_=joinPoint.getThis();
        Activity currentActivity=null;
        // getThis is null for static methods, and a detached Fragment returns null from
        // getActivity. Both cases fall back to the application context below.
        if(this_ instanceof Activity){
            currentActivity=(Activity)this_;
        }else if(this_ instanceof Fragment) {
            currentActivity=(Activity)((Fragment)this_).getActivity();
        }


        if(currentActivity!=null) {
            MobclickAgent.onEvent(currentActivity, tag);
            Log.e("BehaviorAspect",tag);
        }else {
            MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), tag);
            Log.e("BehaviorAspect",tag);
        }

        // The event is sent before the method body runs, so it is recorded even when the method
        // then throws.
        return joinPoint.proceed();
    }

    public static BehaviorAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenvalor.live.aop.aspect.BehaviorAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }


}
