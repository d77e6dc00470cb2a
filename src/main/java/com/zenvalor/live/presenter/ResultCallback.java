package com.zenvalor.live.presenter;

/**
 * Subscriber with the ResultSubscriber contract (onSuccess per item, onFailure on error). Not
 * the same as net.ResultCallback, which reports a net.Result.
 */
public abstract class ResultCallback<T> extends ResultSubscriber<T> {
}
