package com.ralteto.flygaokao.http;

/**
 * 传输进度回调接口
 * 
 */
public interface ProgressCallback {

	/**
	 * 数据传输进度
	 * 
	 * @param current 已传输的字节数
	 * @param total 总字节数
	 */
	public void transferred(long current, long total);

}
