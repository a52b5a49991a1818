/*
 * Mutable bean holding a String id, display text and a typeId; CarPinpaiListAdapter shows the text
 * and id in each row.
 */
package com.cylerex.chengliancar.bean;

public class IdAndText {
	private String id;
	private String text;
	private String typeId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
