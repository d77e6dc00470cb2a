/*
 * Counts the bytes of every response body as it is read and passes each running total to one
 * shared, replaceable ProgressHandler. addProgress puts a network interceptor on the builder. The
 * interceptor swaps each body for a counting wrapper. The wrapper's source calls the listener on
 * whatever thread reads the body. The listener packs the numbers into a ProgressBean and hands it
 * to the handler's sendMessage.
 */
package com.zenvalor.live.net.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Download progress for an OkHttp client: addProgress puts a network interceptor on the builder
 * that counts the bytes of every response body as it is read, and reports them to the handler
 * set with setProgressHandler (the APK download of MainActivity / AboutActivity).
 */
public class ProgressHelper {

    /**
     * This field is static, so every client built through addProgress reports to it. It is
     * volatile so that a handler set on the UI thread is seen by the thread reading the body.
     * While it is null, reports are dropped.
     */
    private static volatile ProgressHandler sProgressHandler;

    /**
     * @param builder the builder to extend, or null for a new one
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        final ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // The field is read once into a local, so a setProgressHandler(null) between the
                // check and the call cannot make sendMessage run on null.
                ProgressHandler handler = sProgressHandler;
                if (handler == null) {
                    return;
                }
                ProgressBean bean = new ProgressBean();
                bean.setBytesRead(progress);
                bean.setContentLength(total);
                bean.setDone(done);
                handler.sendMessage(bean);
            }
        };
        // This runs once for each network response. Responses without a body go through unchanged.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (response.body() == null) {
                    return response;
                }
                // Only the source is wrapped. Content type and length are still those of the
                // original body.
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), listener))
                        .build();
            }
        });
        return builder;
    }

    public static void setProgressHandler(ProgressHandler progressHandler) {
        sProgressHandler = progressHandler;
    }

    /**
     * Response body that reports every read to the listener.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is built once and reused. Repeated source() calls therefore
            // share one running total instead of starting again at zero.
            if (mSource == null) {
                mSource = Okio.buffer(counting(mBody.source()));
            }
            return mSource;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                private long mTotalRead;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // At end of stream read is -1 and adds nothing, so the final report repeats
                    // the full count with done set. For example, a 1000-byte body read as 600 then
                    // 400 bytes reports (600, false), (1000, false), (1000, true).
                    mTotalRead += read != -1 ? read : 0;
                    // The total is asked of the wrapped body on each read. It is -1 when the
                    // length is unknown.
                    mListener.onProgress(mTotalRead, mBody.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
