package com.zenvalor.live.presenter;

/**
 * Same contract as ResultSubscriber: onSuccess per item, onFailure on error.
 */
public abstract class RequestCallback<T> extends ResultSubscriber<T> {
}
