/*
 * Lets Glide load plain string models: getUrl rewrites each string for the requested target size
 * through Utils.compressOSSImageUrl, and the wrapped GlideUrl loader fetches the result. Factory
 * builds every instance with the one shared static cache.
 */
package com.zenvalor.live.util;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;

import java.io.InputStream;

/**
 * 将字符串地址转换为按尺寸压缩的 OSS 图片地址后交给 Glide 加载
 */
public class GlideUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader<String> {

    /**
     * Shared by all loaders from Factory; keeps up to 150 model-and-size entries so repeated
     * requests skip getUrl.
     */
    private final static ModelCache<String, GlideUrl> urlCache = new ModelCache<>(150);

    protected GlideUrlLoader(ModelLoader<GlideUrl, InputStream> glideUrlLoader) {
        super(glideUrlLoader);
    }

    protected GlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader,
                             @Nullable ModelCache<String, GlideUrl> modelCache) {
        super(concreteLoader, modelCache);
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
        // Glide supplies the target size, so one string can map to different URLs for different
        // views.
        return Utils.compressOSSImageUrl(model, width, height);
    }

    @Override
    public boolean handles(String model) {
        // 所有字符串都交由本加载器处理
        return true;
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The inner loader is whichever one Glide has registered for GlideUrl to InputStream.
            return new GlideUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class), urlCache);
        }

        public void teardown() {
        }
    }
}
