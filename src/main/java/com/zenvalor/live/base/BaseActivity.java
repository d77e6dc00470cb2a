package com.zenvalor.live.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * MVP screen: creates its presenter, attaches this screen as the presenter's view, then calls
 * onCreateBaseViewAfter. The presenter is detached in onDestroy.
 */
public abstract class BaseActivity<V extends IBaseView, T extends BasePresenter<? super V>> extends QLActivity {
    protected T mPresenter;

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked: the subclass must implement V.
            mPresenter.attachView((V) this);
        }
        onCreateBaseViewAfter(savedInstanceState);
    }

    /**
     * Set-up hook of the screen, called once the presenter is attached.
     */
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

    }

    protected abstract T createPresenter();

    /**
     * Called when every permission of a runtime permission request was granted.
     */
    public void requestPermissionsSuccess(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        requestPermissionsSuccess(requestCode);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
