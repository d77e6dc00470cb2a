package com.zenvalor.live.presenter;

/**
 * Same contract as ResultSubscriber: onSuccess per item, onFailure on error.
 */
public abstract class CommSubscriber<T> extends ResultSubscriber<T> {
}
