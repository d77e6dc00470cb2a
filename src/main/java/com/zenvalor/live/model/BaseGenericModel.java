package com.zenvalor.live.model;

/**
 * Envelope of the net/request interfaces; same JSON shape as BaseBean, so RxUtil.handleResult()
 * can be composed onto both.
 */
public class BaseGenericModel<T> extends BaseBean<T> {
}
