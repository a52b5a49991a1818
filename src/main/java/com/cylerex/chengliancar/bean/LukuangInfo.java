/*
 * Mutable bean for an expressway traffic notice, holding a number, name, date, add time and
 * message. All of them are Strings kept exactly as set, with no parsing or checking.
 */
package com.cylerex.chengliancar.bean;

/**
 * 高速路况公告
 */
public class LukuangInfo {
	private String no;
	private String name;
	private String date;
	private String addtime;
	private String message;

	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
