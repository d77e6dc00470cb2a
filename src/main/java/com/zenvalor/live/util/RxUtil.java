package com.zenvalor.live.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.ui.activity.LoginMainActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Transformers that unwrap the reply envelope ({"state":{"code","msg"},"data"}) of the Retrofit
 * calls: state code 0 emits data (which may be null), any other code fails with ApiException.
 * They compose onto Observable&lt;BaseBean&lt;T&gt;&gt; and Observable&lt;BaseGenericModel&lt;T&gt;&gt;
 * (a BaseBean) alike.
 */
public class RxUtil {

    private static final String TAG = "RxUtil";

    public static final int CODE_SUCCESS = 0;
    /**
     * The session (sid) is no longer valid: the account is logged out and the login screen opens.
     */
    public static final int CODE_SESSION_LOST = 110;

    /**
     * Unwraps the envelope; the request runs on the io scheduler and the result is delivered on
     * the main thread.
     */
    public static <T> Observable.Transformer<BaseBean<T>, T> handleResult() {
        return new Observable.Transformer<BaseBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseBean<T>> observable) {
                return observable.map(RxUtil.<T>unwrap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same as handleResult() without switching threads; the caller picks the schedulers.
     */
    public static <T> Observable.Transformer<BaseBean<T>, T> handleResultSync() {
        return new Observable.Transformer<BaseBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseBean<T>> observable) {
                return observable.map(RxUtil.<T>unwrap());
            }
        };
    }

    private static <T> Func1<BaseBean<T>, T> unwrap() {
        return new Func1<BaseBean<T>, T>() {
            @Override
            public T call(BaseBean<T> bean) {
                StateModel state = bean == null ? null : bean.getState();
                if (state == null) {
                    throw new ApiException(-1, "服务器返回数据异常");
                }
                if (state.getCode() == CODE_SUCCESS) {
                    return bean.getData();
                }
                if (state.getCode() == CODE_SESSION_LOST) {
                    onSessionLost();
                }
                throw new ApiException(state.getCode(), state.getMsg());
            }
        };
    }

    /**
     * Logs out and opens the login screen as a new task, so that after logging in again the app
     * starts over from the main screen. Only the first lost-session reply does this: after the
     * logout isLogin() is false and later ones just fail.
     */
    private static void onSessionLost() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLogin()) {
            return;
        }
        Log.w(TAG, "session lost, logging out");
        accountManager.logout();
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Context context = MyApplication.getInstance().getApplicationContext();
                Intent intent = new Intent(context, LoginMainActivity.class);
                intent.putExtra(LoginMainActivity.KEY_IS_START_APP, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
