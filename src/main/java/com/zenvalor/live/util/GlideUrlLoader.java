package com.zenvalor.live.util;

import android.support.annotation.Nullable;

import com.bumptech.glide.c.c.g;
import com.bumptech.glide.c.c.m;
import com.bumptech.glide.c.c.n;
import com.bumptech.glide.c.c.o;
import com.bumptech.glide.c.c.r;
import com.bumptech.glide.c.k;

import java.io.InputStream;

/**
 * 将字符串地址转换为按尺寸压缩的 OSS 图片地址后交给 Glide 加载
 */
public class GlideUrlLoader extends com.bumptech.glide.c.c.a.a_2<String> {

    /**
     * Static, so every loader built by Factory shares it; 150 is its size.
     */
    private final static m<String, g> urlCache = new m<>(150);

    protected GlideUrlLoader(n<g, InputStream> glideUrlLoader) {
        super(glideUrlLoader);
    }

    protected GlideUrlLoader(n<g, InputStream> concreteLoader,
                             @Nullable m<String, g> modelCache) {
        super(concreteLoader, modelCache);
    }

    @Override
    protected String getUrl(String model, int width, int height, k options) {
        // Glide passes the target size, so each target size fetches its own compressed URL.
        return Utils.compressOSSImageUrl(model, width, height);
    }

    /**
     * Claims every String model, including ones that are not URLs.
     */
    @Override
    public boolean handles(String model) {
        // 所有字符串都交由本加载器处理
        return true;
    }

    public static class Factory implements o<String, InputStream> {
        @Override
        public n<String, InputStream> build(r multiFactory) {
            return new GlideUrlLoader(multiFactory.a(g.class, InputStream.class), urlCache);
        }

        public void teardown() {
        }
    }
}
