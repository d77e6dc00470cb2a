package com.zenvalor.live.record;

/**
 * 录音状态变化监听器
 */
public interface OnRecordChangeListener {
	/**
	 * 音量大小变化回调方法
	 */
	public void onVolumnChanged(int value);
	/**
	 * 录音时间回调方法
	 */
	public void onTimeChanged(int recordTime, String localPath);

}
