/*
 * Carries six string values through plain getters and setters and declares no constructor, so each
 * value stays null until its setter runs.
 */
package com.cylerex.chengliancar.bean;

/**
 * Unlike Car, this class does not implement Serializable, so an instance cannot be written to an
 * object stream as it stands.
 */
public class OtherInfo {
	private String cl_eclwzcs;
	private String cl_fkze;
	private String cl_gwzcs;
	private String cl_ljkf;
	private String jz_ljkf;
	private String jz_syfs;
	public String getJz_ljkf() {
		return jz_ljkf;
	}
	public void setJz_ljkf(String jz_ljkf) {
		this.jz_ljkf = jz_ljkf;
	}
	public String getJz_syfs() {
		return jz_syfs;
	}
	public void setJz_syfs(String jz_syfs) {
		this.jz_syfs = jz_syfs;
	}
	public String getCl_gwzcs() {
		return cl_gwzcs;
	}
	public void setCl_gwzcs(String cl_gwzcs) {
		this.cl_gwzcs = cl_gwzcs;
	}
	public String getCl_eclwzcs() {
		return cl_eclwzcs;
	}
	public void setCl_eclwzcs(String cl_eclwzcs) {
		this.cl_eclwzcs = cl_eclwzcs;
	}
	public String getCl_fkze() {
		return cl_fkze;
	}
	public void setCl_fkze(String cl_fkze) {
		this.cl_fkze = cl_fkze;
	}
	public String getCl_ljkf() {
		return cl_ljkf;
	}
	public void setCl_ljkf(String cl_ljkf) {
		this.cl_ljkf = cl_ljkf;
	}
}
