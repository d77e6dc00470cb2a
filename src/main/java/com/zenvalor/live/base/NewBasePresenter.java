package com.zenvalor.live.base;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter without a view, and the Rx helpers every presenter and screen uses: requests run on the
 * io scheduler and deliver on the main thread.
 */
public class NewBasePresenter {
    /** Page size of the paged lists; a shorter page is the last one. */
    public static int pageSize = 20;

    protected CompositeSubscription mCompositeSubscription;

    /**
     * Runs onSubscribe on the main thread when the request starts and onTerminate when it completes
     * or fails (either may be null); the request itself runs on the io scheduler.
     */
    public static <T> Observable.Transformer<T, T> showWaitingTransformer(final Action0 onSubscribe, final Action0 onTerminate) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                Observable<T> o = observable.subscribeOn(Schedulers.io());
                if (onSubscribe != null) {
                    o = o.doOnSubscribe(onSubscribe).subscribeOn(AndroidSchedulers.mainThread());
                }
                o = o.observeOn(AndroidSchedulers.mainThread());
                if (onTerminate != null) {
                    o = o.doOnTerminate(onTerminate);
                }
                return o;
            }
        };
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> asyAndMainResponseTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Cancels every request added with addSubscribe.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
