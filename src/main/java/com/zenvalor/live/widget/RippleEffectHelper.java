/*
 * Wraps views in a MaterialRippleLayout with a light gray ripple at 10% alpha drawn over the
 * content. The one-argument overload does so only above API 18 (JELLY_BEAN_MR2) and returns the
 * view unchanged on older versions, with rippleInAdapter off; the two-argument one always wraps
 * and lets the caller choose that flag.
 */
package com.zenvalor.live.widget;

import android.os.Build;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;

public class RippleEffectHelper {
    public static View addRippleEffectInView(View view){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            view = MaterialRippleLayout.on(view)
                    .rippleColor(MyApplication.getInstance().context.getResources().getColor(R.color.lgray))
                    .rippleAlpha(0.1f)
                    .rippleOverlay(true)
                    .rippleInAdapter(false)
                    .create();
        }

        return view;
    }

    public static MaterialRippleLayout addRippleEffectInView(View view, boolean rippleInAdapter){
        MaterialRippleLayout rippleLayout = MaterialRippleLayout.on(view)
                .rippleColor(MyApplication.getInstance().context.getResources().getColor(R.color.lgray))
                .rippleAlpha(0.1f)
                .rippleOverlay(true)
                .rippleInAdapter(rippleInAdapter)
                .create();

        return rippleLayout;
    }
}
