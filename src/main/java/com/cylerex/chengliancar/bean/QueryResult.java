/*
 * Serializable bean shared by violation-result rows and message-list rows. Its fields cover both
 * uses, so a given row may fill only some of them. Most values are Strings kept as received; num,
 * type, clbj, jkbj and wfjfs are ints.
 */
package com.cylerex.chengliancar.bean;

import java.io.Serializable;

/**
 * 违章查询结果及消息列表的一行。
 */
public class QueryResult implements Serializable {
	private String id;
	private int num;
	private int type;
	private String plate;
	private String contet;
	private String time;
	private String url;
	private String wfsj;
	private String wfdz;
	private String wfxw;
	/**
	 * Kept as a String, so QueryPersonResultListAdapter can put it straight into a TextView.
	 */
	private String fkje;
	private String jllx;
	private int clbj;
	private int jkbj;
	private int wfjfs;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getContet() {
		return contet;
	}
	public void setContet(String contet) {
		this.contet = contet;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWfsj() {
		return wfsj;
	}
	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getWfdz() {
		return wfdz;
	}
	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getJllx() {
		return jllx;
	}
	public void setJllx(String jllx) {
		this.jllx = jllx;
	}
	public int getClbj() {
		return clbj;
	}
	public void setClbj(int clbj) {
		this.clbj = clbj;
	}
	public int getJkbj() {
		return jkbj;
	}
	public void setJkbj(int jkbj) {
		this.jkbj = jkbj;
	}
	/**
	 * Integer.parseInt throws NumberFormatException for null, empty, padded or non-integer text
	 * such as " 1" or "1.0", and then jkbj keeps its old value.
	 */
	public void setJkbj(String jkbj) {
		this.jkbj = Integer.parseInt(jkbj);
	}
	public int getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(int wfjfs) {
		this.wfjfs = wfjfs;
	}
}
