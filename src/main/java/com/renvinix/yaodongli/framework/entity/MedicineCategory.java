/*
 * Describes a node in a medicine category tree: id, level, name, code, a CategoryDetail and a list
 * of child categories. Instances are built either empty or through the full constructor. A static
 * table, filled once when the class loads, maps integer keys to drawable resource ids.
 */
package com.renvinix.yaodongli.framework.entity;

import com.renvinix.yaogeili.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MedicineCategory implements Serializable {
	private int id;
	private int level;
	private String name;
	private String code;
	private CategoryDetail detail;
	/**
	 * Child nodes of this category. The constructor stores whatever list it is given, including
	 * null, so leaf handling depends on the caller.
	 */
	private ArrayList children;
	
	/**
	 * Leaves every field at its Java default: 0 for id and level, null for the references.
	 */
	public MedicineCategory() {
	}

	public ArrayList getChildren() {
		return children;
	}

	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public CategoryDetail getDetail() {
		return detail;
	}

	/**
	 * Stores every argument as given, with no validation. The children list is kept by reference,
	 * so later changes through that list show up here.
	 */
	public MedicineCategory(int id, int level, String name, String code,
			CategoryDetail detail, ArrayList children) {
		this.id = id;
		this.level = level;
		this.name = name;
		this.code = code;
		this.detail = detail;
		this.children = children;
	}

	public String getName() {
		return name;
	}

	/**
	 * Shared by all instances and filled by the static block below. It holds 31 keys, 0 through
	 * 30, and every one maps to R.drawable.green_72, so any key in that range gives the same icon.
	 */
	private static Map iconResources;

	static {
		iconResources = new HashMap<>();
		iconResources.put(0, R.drawable.green_72);
		iconResources.put(1, R.drawable.green_72);
		iconResources.put(2, R.drawable.green_72);
		iconResources.put(3, R.drawable.green_72);
		iconResources.put(4, R.drawable.green_72);
		iconResources.put(5, R.drawable.green_72);
		iconResources.put(6, R.drawable.green_72);
		iconResources.put(7, R.drawable.green_72);
		iconResources.put(8, R.drawable.green_72);
		iconResources.put(9, R.drawable.green_72);
		iconResources.put(10, R.drawable.green_72);
		iconResources.put(11, R.drawable.green_72);
		iconResources.put(12, R.drawable.green_72);
		iconResources.put(13, R.drawable.green_72);
		iconResources.put(14, R.drawable.green_72);
		iconResources.put(15, R.drawable.green_72);
		iconResources.put(16, R.drawable.green_72);
		iconResources.put(17, R.drawable.green_72);
		iconResources.put(18, R.drawable.green_72);
		iconResources.put(19, R.drawable.green_72);
		iconResources.put(20, R.drawable.green_72);
		iconResources.put(21, R.drawable.green_72);
		iconResources.put(22, R.drawable.green_72);
		iconResources.put(23, R.drawable.green_72);
		iconResources.put(24, R.drawable.green_72);
		iconResources.put(25, R.drawable.green_72);
		iconResources.put(26, R.drawable.green_72);
		iconResources.put(27, R.drawable.green_72);
		iconResources.put(28, R.drawable.green_72);
		iconResources.put(29, R.drawable.green_72);
		iconResources.put(30, R.drawable.green_72);
	}
}
