package com.renvinix.yaodongli.framework.entity;

import java.io.Serializable;

/**
 * The extras of a promoted category: a subtitle, the tile type (its event position), a banner URL
 * and the end time in Unix seconds (-1 when absent).
 */
public class CategoryDetail implements Serializable {
	private String title;
	private int type;
	private String bannerUrl;
	private Long endTime;

	public CategoryDetail(String title, int type, String bannerUrl, long endTime) {
		this.title = title;
		this.type = type;
		this.bannerUrl = bannerUrl;
		// Boxed from a long argument, so getEndTime never returns null for an instance built here.
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public Long getEndTime() {
		return endTime;
	}
}
