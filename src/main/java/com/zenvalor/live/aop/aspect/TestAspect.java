/*
 * Records user behaviour by weaving advice around BaseActivity lifecycle methods and around
 * annotated click, tag and payment handlers. Each advice builds a LogModel, fills its business and
 * page fields, and hands it to insertClickLog or insertEventLog. Those serialise the entry with
 * Gson and append it through FileManager. The static fields mCurrentTagName, mCurrentTagId and
 * mHistory carry navigation state between advice: tagLog sets the current tag, backToMain clears
 * the history, and payEvent and the click handlers read both to pick a page name. onResume clears
 * the LogManager and then posts it, and onPause posts it again.
 */
package com.zenvalor.live.aop.aspect;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorPayEvent;
import com.zenvalor.live.aop.internal.FileManager;
import com.zenvalor.live.aop.internal.LogValue;
import com.zenvalor.live.aop.internal.log.ClickIncludeModel;
import com.zenvalor.live.aop.internal.log.EventIncludeModel;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.aop.internal.log.LogModel;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.HotLiveModel;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.model.find.FindTopicModel;
import com.zenvalor.live.model.find.RankModel;
import com.zenvalor.live.model.find.RecommendModel;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.HomepageSortModel;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.util.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

import static com.zenvalor.live.aop.internal.LogValue.*;

/**
 * 描述  AOP埋点类.
 */
@Aspect
public class TestAspect {

    @Pointcut("execution(* com.zenvalor.live.base.BaseActivity.onBackPressed())")
    public void annoBehaviorBackToMainTrace() {

    }

    /**
     * Runs after every BaseActivity.onBackPressed, so a later payEvent finds an empty history and
     * falls back to the tag-based page name.
     */
    @After("annoBehaviorBackToMainTrace()")
    public void backToMain(JoinPoint joinPoint) {
        mHistory = "";
    }

    @Pointcut("execution(* com.zenvalor.live.base.BaseActivity.onPause() )")
    public void annoBehaviorBehaviorPostLogTrace() {
    }

    /**
     * After each onPause the LogManager singleton is asked to post; what it sends is decided
     * inside LogManager.
     */
    @After("annoBehaviorBehaviorPostLogTrace()")
    public void postLog(JoinPoint joinPoint) {
        LogUtil.e("TestAspect", "postLog");
        LogManager.getInstance().postLog();
    }


    @Pointcut("execution(@com.zenvalor.live.aop.annotation.BehaviorPayEvent * *(..))")
    public void annoBehaviorPayEvent() {
    }

    /**
     * Fires after any method annotated BehaviorPayEvent, and the annotation value becomes the
     * business type.
     */
    @After("annoBehaviorPayEvent()")
    public void payEvent(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        BehaviorPayEvent annotation = method.getAnnotation(BehaviorPayEvent.class);
        String request = annotation.value();
        LogModel logModel = LogModel.getLogModel(MAIN_PAGE, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), TOPIC_LIST);
        logModel.setBusiness_type(request);
        // Precondition: an annotated method's first argument must be a String topic id, because it
        // is cast without a check; a method with no arguments just leaves the business id unset.
        if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
            String topicId = (String) joinPoint.getArgs()[0];
            logModel.setBusiness_id(topicId);
        }

        // Page choice: with no history and a tag id other than "0", the page becomes HEAD_TEXT
        // plus the tag name; with tag "0" it keeps the MAIN_PAGE set at construction; a history
        // equal to FREE_RECOMMEND gives FREE_ZONE_TEXT; any other history gives
        // BOUTIQUE_CONTENT_TEXT.
        if (TextUtils.isEmpty(mHistory)) {
            if (!"0".equals(mCurrentTagId)) {
                logModel.setPage(HEAD_TEXT + mCurrentTagName);
            }
        } else if (mHistory.equals(FREE_RECOMMEND)) {
            logModel.setPage(FREE_ZONE_TEXT);
        } else {
            logModel.setPage(BOUTIQUE_CONTENT_TEXT);
        }
        // Category and action are fixed strings and are not taken from the annotated method.
        logModel.setCategory("wechatPay");
        logModel.setAction("success");
        insertEventLog(logModel);
    }


    @Pointcut("execution(* com.zenvalor.live.base.BaseActivity.onResume() )")
    public void annoBehaviorBehaviorLogRefreshTrace() {
    }

    /**
     * After each BaseActivity.onResume, clears the LogManager and then asks it to post, in that
     * order.
     */
    @After("annoBehaviorBehaviorLogRefreshTrace()")
    public void refreshLog(JoinPoint joinPoint) {
        LogUtil.e("TestAspect", "refreshLog");
        LogManager.getInstance().clear();
        LogManager.getInstance().postLog();
    }

    /**
     * Navigation state shared by all advice and open to other code. An empty name with tag id "0"
     * is the starting state, which payEvent treats as the main recommend page.
     */
    public static String mCurrentTagName = "";
    public static String mCurrentTagId = "0";
    /**
     * An empty value means no history; payEvent compares it against FREE_RECOMMEND, and backToMain
     * resets it to empty.
     */
    public static String mHistory = "";
    public static boolean mOther = true;


    /**
     * Matches methods annotated BehaviorClickLog that take exactly one View parameter.
     */
    @Pointcut("execution(@com.zenvalor.live.aop.annotation.BehaviorClickLog * *(android.view.View))")
    public void clickLogTrace() {
    }

    @After("clickLogTrace() && args(view)")
    public void log(JoinPoint joinPoint, View view) {
        // The object tagged under R.id.tag_collection picks the branch. A HomePageItemModel or a
        // HotLiveModel is logged from its data, and any other non-null tag logs nothing. With no
        // tag at all, the entry is logged by view id.
        Object obj = view.getTag(R.id.tag_collection);
        if (obj != null) {
            if (obj instanceof HomePageItemModel) {
                dealHomePageItemModel((HomePageItemModel) obj, mCurrentTagName, mCurrentTagId);
            } else if (obj instanceof HotLiveModel) {
                dealHomeLiveModel((HotLiveModel) obj);
            }
        } else {
            dealViewId(view);
        }
    }

    @Pointcut("execution(@com.zenvalor.live.aop.annotation.BehaviorTagClickLog * *(*))")
    public void clickTagTrace() {
    }

    /**
     * args(model) limits the advice to calls whose single argument fits HomepageSortModel.
     */
    @After("clickTagTrace() && args(model)")
    public void tagLog(JoinPoint joinPoint, HomepageSortModel model) {
        // A non-null model becomes the current tag (its name and id). A null model resets the
        // state to RECOMMEND_TEXT with id "0". Either way a MENU click is logged with the page set
        // to HEAD_TEXT plus that name.
        if (model != null) {
            LogModel logModel = LogModel.getLogModel(HEAD_TEXT + model.getName(),
                    System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), MENU);
            if (model != null) {
                logModel.setBusiness_name(model.getName());
                mCurrentTagName = model.getName();
                mCurrentTagId = model.getId();
            } else {
                logModel.setBusiness_name(RECOMMEND_TEXT);
                mCurrentTagName = RECOMMEND_TEXT;
                mCurrentTagId = "0";

            }
            insertClickLog(logModel);

        } else {
            LogModel logModel = LogModel.getLogModel(HEAD_TEXT + RECOMMEND_TEXT,
                    System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), MENU);
            logModel.setBusiness_name(RECOMMEND_TEXT);
            mCurrentTagName = RECOMMEND_TEXT;
            mCurrentTagId = "0";
            insertClickLog(logModel);
        }
    }

    /**
     * The name parameter decides the page: if it is empty or equals RECOMMEND_TEXT the page is
     * MAIN_PAGE; otherwise it is HEAD_TEXT plus the static mCurrentTagName. log passes that same
     * static value, so the two agree.
     */
    private void dealHomePageItemModel(HomePageItemModel model, String name, String tag) {
        LogModel logModel = LogModel.getLogModel(!TextUtils.isEmpty(name) && !RECOMMEND_TEXT.equals(name) ?
                HEAD_TEXT + mCurrentTagName : MAIN_PAGE, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), TOPIC_LIST);
        logModel.setBusiness_name(model.getBusinessName());
        logModel.setBusiness_id(model.getBusinessId());
        logModel.setBusiness_type(model.getType());
        insertClickLog(logModel);
    }

    /**
     * Only R.id.search_bar fills region, type, id and name. Any other view id still logs a
     * HEAD_MENU entry carrying just the defaults from getLogModel. The id and name both come from
     * LogValue.map, which gives SEARCH_TEXT for the search bar.
     */
    private void dealViewId(View view) {
        LogModel logModel = LogModel.getLogModel(MAIN_PAGE, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), HEAD_MENU);
        switch (view.getId()) {
            case R.id.search_bar:
                logModel.setRegion(SEARCH);
                logModel.setBusiness_type(TAB);
                logModel.setBusiness_id(LogValue.map.get(view.getId()));
                logModel.setBusiness_name(LogValue.map.get(view.getId()));
                break;
        }
        insertClickLog(logModel);
    }

    /**
     * Logs a ClassifyModel as a P_TAG entry in the TAG_LIST region under FIND_TEXT.
     */
    private void dealBigClassModel(ClassifyModel model) {
        LogModel logModel = LogModel.getLogModel(FIND_TEXT, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), TAG_LIST);
        logModel.setBusiness_id(model.getId());
        logModel.setBusiness_name(model.getName());
        logModel.setBusiness_type(P_TAG);
        insertClickLog(logModel);
    }

    /**
     * Wraps the entry in ClickIncludeModel, serialises it with Gson and adds a trailing comma, so
     * successive entries build a comma-separated run of JSON objects in error.log. FileManager
     * writes in the background, so this method returns before the file changes. Any exception
     * while wrapping or serialising is printed and swallowed.
     */
    private void insertClickLog(LogModel model) {
        try {
            ClickIncludeModel includeModel = new ClickIncludeModel(model);
            Gson gson = new Gson();
            String stringModel = gson.toJson(includeModel) + ",";
            Log.e("TestAspect", stringModel);
            FileManager.writeLog(MyApplication.getInstance().getApplicationContext(), stringModel, "error.log");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like insertClickLog but wraps the entry in EventIncludeModel; click and event entries
     * go to the same file and differ only in wrapper.
     */
    private void insertEventLog(LogModel model) {
        try {
            EventIncludeModel includeModel = new EventIncludeModel(model);
            Gson gson = new Gson();
            String stringModel = gson.toJson(includeModel) + ",";
            Log.e("TestAspect", stringModel);
            FileManager.writeLog(MyApplication.getInstance().getApplicationContext(), stringModel, "error.log");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The page is always HEAD_TEXT plus the current tag name, so with an empty tag name the page
     * is HEAD_TEXT alone.
     */
    private void dealHomeLiveModel(HotLiveModel model) {
        LogModel logModel = LogModel.getLogModel(HOT_LIVE, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), HOT_LIST);
        logModel.setBusiness_type(LIVE);
        logModel.setBusiness_id(model.getLiveId());
        logModel.setBusiness_name(model.getLiveName());
        logModel.setPage(HEAD_TEXT + mCurrentTagName);
        insertClickLog(logModel);
    }

    /**
     * The rank tag serves as both business id and name.
     */
    private void dealHotList(RankModel model) {
        LogModel logModel = LogModel.getLogModel(FIND_TEXT, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), HOT_LIST);
        logModel.setBusiness_type(TAB);
        logModel.setBusiness_id(model.getTag());
        logModel.setBusiness_name(model.getTag());
        insertClickLog(logModel);
    }

    /**
     * Logs a RecommendModel as a THEME entry in the THEME_LIST region.
     */
    private void dealRecommendModel(RecommendModel model) {
        LogModel logModel = LogModel.getLogModel(FIND_TEXT, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), THEME_LIST);
        logModel.setBusiness_type(THEME);
        logModel.setBusiness_id(model.getId());
        logModel.setBusiness_name(model.getName());
        insertClickLog(logModel);
    }

    /**
     * Logs a FindTopicModel as a LIVE entry in the LIVE_LIST region.
     */
    private void dealFindTopicModel(FindTopicModel model) {
        LogModel logModel = LogModel.getLogModel(FIND_TEXT, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), LIVE_LIST);
        logModel.setBusiness_type(LIVE);
        logModel.setBusiness_id(model.getId());
        logModel.setBusiness_name(model.getName());
        insertClickLog(logModel);
    }

    /**
     * P_TAG is used both as the region and as the business type.
     */
    private void dealLabelModel(LabelModel model) {
        LogModel logModel = LogModel.getLogModel(CLASSIFY_DETAIL, System.currentTimeMillis() + "", "", new BaseParams<>(new NoDataParams()), P_TAG);
        logModel.setBusiness_name(model.getName());
        logModel.setBusiness_id(model.getId());
        logModel.setBusiness_type(P_TAG);
        insertClickLog(logModel);
    }
}
