// Stands in for net.tsz.afinal.http.AjaxCallBack of afinal, which no Maven registry serves: the
// callbacks of one download, called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
