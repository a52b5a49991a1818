/*
 * Orders brands by their sort letters in natural String order, placing every "#" brand after all
 * others; two "#" brands compare equal.
 */
package com.cylerex.chengliancar.utils;

import com.cylerex.chengliancar.bean.Brand;

import java.util.Comparator;

/**
 * 按品牌首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<Brand> {

	@Override
	public int compare(Brand o1, Brand o2) {
		if ("#".equals(o1.getSortLetters())) {
			return "#".equals(o2.getSortLetters()) ? 0 : 1;
		} else if ("#".equals(o2.getSortLetters())) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
