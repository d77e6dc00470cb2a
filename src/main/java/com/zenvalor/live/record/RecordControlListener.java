/*
 * Declares the recording contract that BmobRecordManager fulfils: start into a per-chat file,
 * cancel, stop returning an int, query state, reach the MediaRecorder and resolve file paths.
 */
package com.zenvalor.live.record;

import android.media.MediaRecorder;

/**
 * 录音控制接口
 * */
public interface RecordControlListener{
	
	/**开始录音
	 * */
	public void startRecording(String chatObjectId);
	
	public void cancelRecording();
	/**停止录音
	 * */
	public int stopRecording();

	/**获取录音状态
	 * */
	public boolean isRecording();

	/**
	 * 获取MediaRecorder实例
	 * */
	public MediaRecorder getMediaRecorder();
	
	/**语音文件的路径
	 * */
	public String getRecordFilePath(String chatObjectId);
}
