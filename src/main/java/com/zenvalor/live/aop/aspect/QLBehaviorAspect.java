/*
 * Records a behavior entry through LogManager before running each method annotated with
 * QLBehaviorTrac, then proceeds with the call. The single instance is built in the static
 * initializer and returned by aspectOf.
 */
package com.zenvalor.live.aop.aspect;

import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class QLBehaviorAspect {
    public static QLBehaviorAspect ajc$perSingletonInstance = null;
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
        QLBehaviorAspect bhvi = new QLBehaviorAspect();
        ajc$perSingletonInstance = bhvi;
    }

    public void annoQLBehaviorTrace(){}

    public Object waveJoinQLPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature=(MethodSignature)joinPoint.getSignature();
        if(signature!=null&&signature.getMethod()!=null) {
            QLBehaviorTrac behaviorLogTrace = signature.getMethod().getAnnotation(QLBehaviorTrac.class);
            if(behaviorLogTrace != null) {
                String code = behaviorLogTrace.value();
                Object this_ = joinPoint.getThis();
                String name = "";
                // Static methods have no target, so the page name stays empty for them.
                if(this_ != null) {
                    name = this_.getClass().getSimpleName();
                }
                // The annotation value serves as both name and region. The entry is built with the
                // application context, so it does not depend on the target being an Activity.
                LogManager.getInstance()
                        .setPage(name)
                        .setName(code)
                        .setRegion(code)
                        .build(2,
                                MyApplication.getInstance().getApplicationContext());
            }
        }
        // Reached on every path, including a missing signature or annotation, so the method still
        // runs unless LogManager itself throws.
        return joinPoint.proceed();
    }

    public static QLBehaviorAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenvalor.live.aop.aspect.QLBehaviorAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }


}
