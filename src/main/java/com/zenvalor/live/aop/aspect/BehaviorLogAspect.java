/*
 * Writes a log record through LogModel after a method annotated with BehaviorLogTrace returns.
 * waveJoinPoint reads the annotation's code and region and runs the method. It builds the record
 * only when the target is an Activity or a Fragment attached to one. The single instance is
 * created in the static initializer and returned by aspectOf.
 */
package com.zenvalor.live.aop.aspect;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvalor.live.aop.annotation.BehaviorLogTrace;
import com.zenvalor.live.aop.internal.log.LogModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class BehaviorLogAspect{

    public static BehaviorLogAspect ajc$perSingletonInstance = null;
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
        BehaviorLogAspect bhvi = new BehaviorLogAspect();
        ajc$perSingletonInstance = bhvi;
    }

    public void annoErrorTrace(){}

    public Object waveJoinPoint(final ProceedingJoinPoint joinPoint) throws Throwable {
        BaseParams<NoDataParams> param = null;
        Object this_ = null;
        Activity currentActivity = null;
        MethodSignature signature=(MethodSignature)joinPoint.getSignature();
        BehaviorLogTrace behaviorTrace= signature.getMethod().getAnnotation(BehaviorLogTrace.class);
        final String code = behaviorTrace.value();
        final String region = behaviorTrace.region();
        behaviorTrace.type();
        this_=joinPoint.getThis();
        // The method runs before any logging, so a record is produced only on a normal return. An
        // exception from the method propagates and nothing is logged.
        Object result = joinPoint.proceed();
        signature.getMethod();
        if(this_ instanceof Activity){
            currentActivity=(Activity)this_;
        }else if(this_ instanceof Fragment) {
            currentActivity=((Fragment)this_).getActivity();
        }
        if(currentActivity != null){
            param = new BaseParams<>(new NoDataParams());
            // The timestamp is the current time in milliseconds as a decimal string, and the
            // params wrap an empty NoDataParams payload. The value returned here is not kept.
            LogModel.getLogModel(code, "" + System.currentTimeMillis(), "", param, region);
        }
        return result;
    }

    public static BehaviorLogAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenvalor.live.aop.aspect.BehaviorLogAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
