/*
 * Mutable Serializable bean of driving-license fields with plain getters and setters, so an
 * instance can travel as an Intent or Bundle extra. It declares no serialVersionUID, so changing
 * its fields changes the computed version, and data serialized before the change no longer
 * deserializes.
 */
package com.cylerex.chengliancar.bean;

import java.io.Serializable;

/**
 * 驾照：本地和服务器的驾照信息，也用作驾照违章查询结果的一行。
 */
public class CarPerson implements Serializable {
	private int id;
	private int jzid;
	private int num;
	private String xm;
	private String sfzmhm;
	private String dabh;
	private int jl;
	private int txbj;
	private String remind;
	private String wfsj;
	private String wfdz;
	private String wznr;
	private int jkbj;
	/**
	 * The fine is a double here, while QueryResult keeps its fine as a String.
	 */
	private double fkje;
	private int wfjfs;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getJzid() {
		return jzid;
	}
	public void setJzid(int jzid) {
		this.jzid = jzid;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getSfzmhm() {
		return sfzmhm;
	}
	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}
	public String getDabh() {
		return dabh;
	}
	public void setDabh(String dabh) {
		this.dabh = dabh;
	}
	public int getJl() {
		return jl;
	}
	public void setJl(int jl) {
		this.jl = jl;
	}
	public int getTxbj() {
		return txbj;
	}
	public void setTxbj(int txbj) {
		this.txbj = txbj;
	}
	public String getRemind() {
		return remind;
	}
	public void setRemind(String remind) {
		this.remind = remind;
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
	public String getWznr() {
		return wznr;
	}
	public void setWznr(String wznr) {
		this.wznr = wznr;
	}
	public void setJkbj(int jkbj) {
		this.jkbj = jkbj;
	}
	public double getFkje() {
		return fkje;
	}
	public void setFkje(double fkje) {
		this.fkje = fkje;
	}
	public int getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(int wfjfs) {
		this.wfjfs = wfjfs;
	}
}
