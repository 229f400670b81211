package com.ralteto.flygaokao.autoupdate;

/**
 * Two entry points exist: checkLatestVersion only detects a newer version, while
 * checkAndUpdateDirectly goes on to download it.
 */
public interface AppUpdateInterface {
	

	/**
	 * 
	 * @return 最新版本的版本信息 Version
	 */
	public Version getLatestVersion();

	/**
	 * 检查和下载App的最新版本 
	 * @param updateUrl
	 * @param parser
	 */
	public void checkAndUpdateDirectly(String updateUrl,
			ResponseParserInterface parser);

	/**
	 * 检测是否有最新版本存在
	 * @param updateUrl
	 * @param parser
	 */
	public void checkLatestVersion(String updateUrl,
			ResponseParserInterface parser);

	/**
	 * 立刻下载最新版本
	 * @param version
	 */
	public void downloadAndInstall(Version version);
	
	/**
	 * 立刻使用使用库中的默认方式下载最新版本
	 */
	public void downloadAndInstallCurrent();

	/**
	 * 调用onResume和onPause使其能够在生命周期中正确
	 * 消除库Dialog
	 */
	public void callOnPause();
	/**
	 * Must be called together with callOnPause from the host's lifecycle, or library dialogs may
	 * outlive the screen.
	 */
	public void callOnResume();
	
	/**
	 * 设置自定义UI显示方式.
	 * */
	public void setCustomDisplayer(DisplayerInterface displayer);
	
}
