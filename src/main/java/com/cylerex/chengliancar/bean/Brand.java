/*
 * Holds a brand's sort letters, display name and numeric id, each set once through the constructor
 * and never changed.
 */
package com.cylerex.chengliancar.bean;

/**
 * 汽车品牌，sortLetters为首字母（"#"为其他）
 */
public class Brand {
	/**
	 * BrandpinpaiListAdapter uses only the first character of this, in upper case.
	 */
	private String sortLetters;
	private String name;
	private int id;

	public Brand(String sortLetters, String name, int id) {
		this.sortLetters = sortLetters;
		this.name = name;
		this.id = id;
	}

	public String getSortLetters() {
		return sortLetters;
	}
	public String getName() {
		return name;
	}
	public int getId() {
		return id;
	}
}
