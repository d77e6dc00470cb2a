/*
 * Java side of a native audio encoder. Callers set the sample rate, bit rate, channel count,
 * output path and gain flag, then call prepare() to hand those values to native code. Audio bytes
 * are then fed in through put2Stack, and nativeDestroy and release end the session. Error codes
 * come back through recordCallback, which forwards them to the registered FinishCallback.
 * prepare() reads the fields at the moment it is called, so setters called afterwards have no
 * effect on that session.
 */
package com.zenvalor.live.jni;

import android.util.Log;

public class QLEncoder {

  static {
    // If either library is missing, the JVM throws UnsatisfiedLinkError when the class
    // initializes, before any instance can be created.
    System.loadLibrary("FraunhoferAAC");
    System.loadLibrary("QLAudio");
  }

  private int mChannels = 1;
  private long mBitRate = 32000;
  private long mSampleRate = 32000;
  private String mPcmSrc;
  private String mFileSrc;
  /**
   * Kept as 0 or 1 rather than a boolean because it is passed unchanged into nativePrepare's int
   * parameter.
   */
  private int isOpenGain = 0;
  /**
   * Passed as nativePrepare's last argument; no setter changes it, so every prepare() sends 200.
   */
  private int mStartEmptyTimer = 200;

  public void setCallback(FinishCallback callback) {
    this.callback = callback;
  }

  FinishCallback callback;

  public String getPcmSrc() {
    return mPcmSrc;
  }

  public void setPcmSrc(String pcmSrc) {
    this.mPcmSrc = pcmSrc;
  }

  public void setOutputFile(String filePath) {
    this.mFileSrc = filePath;
  }

  public String getOutputFile() {
    return mFileSrc;
  }

  public void setAudioEncodingBitRate(long audioEncodingBitRate) {
    this.mBitRate = audioEncodingBitRate;
  }

  public void setAudioChannels(int numberOfChannels) {
    this.mChannels = numberOfChannels;
  }

  public void setSampleRate(long sampleRate) {
    this.mSampleRate = sampleRate;
  }

  public void setIsOpenGain(boolean isOpenGain) {
    if (isOpenGain) {
      this.isOpenGain = 1;
    } else {
      this.isOpenGain = 0;
    }
  }

  /**
   * Logs every code at error level, then forwards it to the callback; when no callback is set, the
   * code is only logged.
   */
  public void recordCallback(int errorCode) {
    Log.e("recordCallback", errorCode + "");
    if (callback != null) {
      this.callback.onFinish(errorCode);
    }
  }

  public void prepare() throws NullPointerException {
    nativePrepare(mSampleRate, mBitRate, mChannels, mFileSrc, isOpenGain, mStartEmptyTimer);
  }

  /***
   * 准备录制
   */
  public native void nativePrepare(long mSampleRate, long mBitRate, int mChannels, String mFileSrc , int isOpenGain, int mStartEmptyTimer) throws NullPointerException;

  /***
   * 放入到缓存堆栈
   */
  public native void put2Stack(byte[] audio_data) throws NullPointerException;

  /***
   * 关闭录制
   */
  public native void nativeDestroy();

  public native void release();

  public interface FinishCallback {
    void onFinish(int errorCode);
  }
}
