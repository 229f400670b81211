/*
 * Custom UI hooks: an already-latest notice, or a found-newer-version notice carrying its Version.
 */
package com.ralteto.flygaokao.autoupdate;

/**
 * 用于自定义UI方式（或者其他创新方式）
 * 
 */
public interface DisplayerInterface {

	 public void showIsLatestVersion();
	 public void showFoundLatestVersion(Version version);
}
