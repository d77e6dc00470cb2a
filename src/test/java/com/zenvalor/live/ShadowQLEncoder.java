package com.zenvalor.live;

import com.zenvalor.live.jni.QLEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The native half of QLEncoder (libQLAudio with libFraunhoferAAC) has no library on the JVM. In its
 * place the microphone's PCM is written to the output file as it comes, unencoded, so a recording
 * gives a file that grows with its length, as on a device. The JVM's microphone answers at once, so
 * taking a buffer lasts as long as its sound would (the capture loop keeps a device's pace).
 */
@Implements(QLEncoder.class)
public class ShadowQLEncoder {
    private OutputStream out;
    private long bytesPerSecond = 64000;

    @Implementation
    public synchronized void nativePrepare(long sampleRate, long bitRate, int channels, String file, int isOpenGain,
                                           int startEmptyTimer) throws IOException {
        release();
        bytesPerSecond = Math.max(1, sampleRate * 2 * channels);
        out = new FileOutputStream(file);
    }

    @Implementation
    public void put2Stack(byte[] audioData) throws IOException, InterruptedException {
        Thread.sleep(audioData.length * 1000L / bytesPerSecond);
        synchronized (this) {
            if (out != null) {
                out.write(audioData);
            }
        }
    }

    @Implementation
    public synchronized void release() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    @Implementation
    public void nativeDestroy() throws IOException {
        release();
    }
}
