/*
 * Minimal MVP view contract: views report errors through showError.
 */
package com.zenvalor.live.base;

/**
 * mvp中的view接口基类，所有view必须继承该接口、
 */
public interface IBaseView {
    void showError(String msg);
}
