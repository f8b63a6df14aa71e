/*
 * Holds one page of medicines plus the paging state: whether more pages exist and the offset to
 * request next. fromJson parses a page and also writes the next offset into GlobalParams.offset.
 * append merges a later page into this one, and clear resets it for a fresh listing.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import com.renvinix.yaodongli.app.global.GlobalParams;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicinePage {
	private boolean hasMore;
	private int offset;
	private ArrayList medicines;

	public MedicinePage(boolean hasMore, int offset, ArrayList medicines) {
		this.hasMore = hasMore;
		this.offset = offset;
		this.medicines = medicines;
	}
	
	/**
	 * The incoming page's hasMore and offset replace this page's values, so the page passed in
	 * must be the newer one. When this page has no list yet it takes the other page's list object
	 * itself, so both pages then share one list.
	 */
	public void append(MedicinePage page) {
		hasMore = page.hasMore;
		this.offset = page.offset;
		
		if(null == medicines) {
			medicines = page.medicines;
		} else {
			medicines.addAll(page.getMedicines());
		}
	}
	
	public void clear() {
		hasMore = false;
		offset = 0;
		medicines = null;
	}

	/**
	 * Resets GlobalParams.offset to 0, then sets it to the parsed offset only when hasMore is
	 * true. For example, hasMore false with offset 40 leaves GlobalParams.offset at 0 while the
	 * returned page still reports 40.
	 */
	public static MedicinePage fromJson(JSONObject json) {
		ArrayList mps = new ArrayList<Medicine>();
		
		GlobalParams.offset = 0;
		
		boolean hasMore = JsonUtil.getBoolean(json, "hasMore", false);
		int offset = JsonUtil.getInt(json, "offset", 0);
		JsonUtil.getString(json, "sortBy", (String)null);
		JsonUtil.getString(json, "sortOrder", (String)null);
		
		if(hasMore){
			
			GlobalParams.offset = offset;
			
		}
		
		JSONArray medicines = JsonUtil.optJSONArray(json, "medicines", (JSONArray)null);

		// A missing "medicines" array gives an empty list, not null. Elements that are not objects
		// are skipped.
		if (null != medicines) {
			for (int i = 0; i < medicines.length(); i++) {
				try {
					mps.add(Medicine.fromJson(medicines.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return new MedicinePage(hasMore, offset, mps);
	}
	
	public boolean isHasMore() {
		return hasMore;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public ArrayList getMedicines() {
		return medicines;
	}
}
