/*
 * Holds a versioned, timestamped list of ScoreEntity records as a Serializable bean with plain
 * accessors.
 */
package com.ralteto.flygaokao.my.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 历年成绩js存储类
 */
public class CacheScore implements Serializable {
	private int scoreVersion;// 版本号
	private String publicTime;// 成绩公布时间
	/**
	 * Default serialization writes this list as well, so the list and every element in it must be
	 * serializable.
	 */
	private List<ScoreEntity> data;// 成绩列表

	public int getScoreVersion() {
		return scoreVersion;
	}

	public void setScoreVersion(int scoreVersion) {
		this.scoreVersion = scoreVersion;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public List<ScoreEntity> getData() {
		return data;
	}

	public void setData(List<ScoreEntity> data) {
		this.data = data;
	}

}
