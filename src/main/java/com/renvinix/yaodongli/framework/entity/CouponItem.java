package com.renvinix.yaodongli.framework.entity;

/**
 * One unread coupon badge. Its id is the badge id, the one sent back when the badges are cleared.
 */
public class CouponItem {
	private int badgeId;
	private int badgeableId;
	private String badgeableType;

	/**
	 * Named getId while the setter is setBadgeId; both refer to badgeId.
	 */
	public int getId() {
		return badgeId;
	}

	public void setBadgeId(int badgeId) {
		this.badgeId = badgeId;
	}

	public void setBadgeableId(int badgeableId) {
		this.badgeableId = badgeableId;
	}

	public void setBadgeableType(String badgeableType) {
		this.badgeableType = badgeableType;
	}
}
