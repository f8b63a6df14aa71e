package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

/**
 * One page of a medicine search: the result messages, the search type and keyword, the offset of
 * the next page, whether more pages follow, the antibiotics flag and the search video.
 */
public class SearchResult2 {
	private ArrayList results;
	private String type;
	private int pageNumber;
	private int total;
	private String keyword;
	private boolean hasMore;
	private boolean noMedicine;
	private String videoTitle;
	private String videoUrl;

	/**
	 * hasAntibiotics is kept as the no-medicine flag: when it is set, an empty page shows the
	 * antibiotics consult texts.
	 */
	public SearchResult2(ArrayList results, String type, int pageNumber, int total, String keyword,
			boolean hasMore, boolean hasAntibiotics, String videoTitle, String videoUrl) {
		// The list is kept as passed, not copied, so later changes by the caller show through
		// getResults.
		this.results = results;
		this.type = type;
		this.pageNumber = pageNumber;
		this.total = total;
		this.keyword = keyword;
		this.hasMore = hasMore;
		this.noMedicine = hasAntibiotics;
		this.videoTitle = videoTitle;
		this.videoUrl = videoUrl;
	}

	/**
	 * A raw list; the type of its elements is not checked here.
	 */
	public ArrayList getResults() {
		return results;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getKeyword() {
		return keyword;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public boolean isNoMedicine() {
		return noMedicine;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
