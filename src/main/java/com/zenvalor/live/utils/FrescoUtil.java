/*
 * Keeps the application context and loads images into a SimpleDraweeView through Fresco, decoding
 * them at a requested size. showThumb builds a resized request and a controller that reuses the
 * view's current one, then installs it on the view.
 */
package com.zenvalor.live.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtil {

    /**
     * Set only by init, and always to the application context.
     */
    public static Context mContext;

    public static void init(Context context) {
        // Storing the application context rather than the given one keeps this static field from
        // holding onto an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * w and h are used in pixels as the decode resize target. Passing the old
     * controller lets Fresco reuse it for this view.
     */
    public static void showThumb(Uri uri, SimpleDraweeView draweeView, int w, int h) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(w, h)/*缩放*/)
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController());
        // BaseControllerListener's callbacks do nothing, so this listener has no effect on
        // loading.
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());//设置监听事件
        DraweeController controller = controllerBuilder.build();
        // Installing the controller starts the load for this view.
        draweeView.setController(controller);
    }

}
