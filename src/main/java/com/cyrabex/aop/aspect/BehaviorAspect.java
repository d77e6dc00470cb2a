/*
 * Intercepts each execution of a method annotated with BehaviorTrace. It reports the annotation's
 * value as a Umeng analytics event when the target object is an Activity, or a support Fragment
 * whose getActivity is not null. It then runs the original method and returns that method's
 * result. One instance is created in the static initializer and returned by aspectOf; if creating
 * it throws, the cause is kept.
 */
package com.cyrabex.aop.aspect;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cyrabex.aop.annotation.BehaviorTrace;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class BehaviorAspect {
    public static BehaviorAspect ajc$perSingletonInstance = null;
    /**
     * Throws instead of returning null when the static initializer failed, passing on the recorded
     * cause.
     */
    public static BehaviorAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.cyrabex.aop.aspect.BehaviorAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
    private static Throwable ajc$initFailureCause;
    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }
    }
    private static void postClinit() {
        ajc$perSingletonInstance = new BehaviorAspect();
    }
    /**本例中 给加了 BehaviorTrace 注解的函数执行时,插入切面**/
    @Pointcut("execution(@com.cyrabex.aop.annotation.BehaviorTrace * *(..))")
    public void annoBehaviorTrace(){}

    @Around("annoBehaviorTrace()")
    public Object waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature)joinPoint.getSignature();
        BehaviorTrace annotation = signature.getMethod().getAnnotation(BehaviorTrace.class);
        String funName = annotation.value();
        Activity activity = null;
        Object target = joinPoint.getTarget();
        if (target instanceof Activity) {
            activity = (Activity)target;
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment)target;
            activity = fragment.getActivity();
        }
        // Any other target type, or a Fragment that is no longer attached to an Activity, skips
        // the event but still proceeds.
        if (activity != null) {
            MobclickAgent.onEvent(activity, funName);
        }
        // Runs after the event call, so the event is recorded even when the method then throws.
        Object result = joinPoint.proceed();
        return result;
    }
}
