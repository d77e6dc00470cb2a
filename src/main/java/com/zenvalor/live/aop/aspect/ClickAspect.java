/*
 * Logs click and visibility information. createView tags a Fragment's view tree with the
 * fragment's class name. click later gathers the Activity name, that fragment name and the view
 * path from ClickAndEventManager and logs them. viewPagerFragmentStatus tracks which fragment was
 * last reported visible. The single instance from aspectOf keeps mCurrentFragment across calls.
 */
package com.zenvalor.live.aop.aspect;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvalor.live.util.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

/**
 * AOP切片，监控界面与点击事件
 */
public class ClickAspect {
    /**
     * Holds the name of the last fragment reported visible and is emptied by any hidden report.
     * The latest call wins, so a hide arriving after another fragment's show clears the name.
     */
    private String mCurrentFragment = "";
    public static final String TAG = "ClickAspect";

    public static ClickAspect ajc$perSingletonInstance = null;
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
        ClickAspect bhvi = new ClickAspect();
        ajc$perSingletonInstance = bhvi;
    }

    /**
     * 点击事件的切面
     */
    public void clickTrace() {

    }

    /**
     * Fragment可见状态的切面
     */
    public void viewPagerFragmentStatusTrace() {

    }

    /**
     * 处理点击事件
     * @param joinPoint
     */
    public void click(JoinPoint joinPoint,View clickView) {
        String activityName = ClickAndEventManager.getInstance().getActivityName(clickView);
        String fragmentName = ClickAndEventManager.getInstance().getFragmentName(clickView);
        // For a direct RecyclerView child whose adapter is a HomeSortPageAdapter, this logs the
        // clicked item's class name before the path is built.
        ClickAndEventManager.getInstance().handleJoinPoint(clickView);
        final String path = ClickAndEventManager.getInstance().getViewPath(clickView);

        //打印日志
        LogUtil.d(TAG, "click_id : " + clickView.getId() + ", activity_name : " + activityName + ", fragment_name : " + fragmentName);
        LogUtil.d(TAG, "path : " + path );
    }

    /**
     * 处理Fragment创建的View，将Fragment类名写入View
     * @param joinPoint
     */
    public void createView(JoinPoint joinPoint, final View view) {
        Object inter = joinPoint.getThis();
        if (inter == null) {
            return;
        }
        // Only Fragment targets tag their views. That tag is what getFragmentName reads back on a
        // later click.
        if (view != null && inter instanceof Fragment) {
            String fragmentName = inter.getClass().getSimpleName();
            ClickAndEventManager.getInstance().insertFragmentNameToView(view, fragmentName);
        }
    }

    /**
     * 处理viewpager当前界面状态变化
     * @param joinPoint
     * @param isVisibleToUser
     */
    public void viewPagerFragmentStatus(JoinPoint joinPoint,boolean isVisibleToUser) {
        if(isVisibleToUser){
            mCurrentFragment = joinPoint.getThis().getClass().getSimpleName();
        } else {
            mCurrentFragment = "";
        }
        LogUtil.d(TAG, "CurrentFragment : " + mCurrentFragment);
    }

    public static ClickAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenvalor.live.aop.aspect.ClickAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
