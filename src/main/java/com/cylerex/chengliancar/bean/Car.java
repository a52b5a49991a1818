/*
 * Holds one vehicle record as a serializable value object: the constructors fill overlapping sets
 * of its fields, and the getters and setters read or replace them one at a time. CarNewService
 * builds instances with the twelve-argument constructor when it reads carnew rows, and it reads
 * the same fields back through the getters when it writes them. Any field the chosen constructor
 * does not set keeps the Java default, 0 for ints and null for strings, until a setter changes it.
 */
package com.cylerex.chengliancar.bean;

import java.io.Serializable;

/**
 * All fields are plain Strings or ints and none is transient, so every one of them is written when
 * an instance goes through an object stream.
 */
public class Car implements Serializable {

	private String phone;//手机号
	private String user;//用户
	private String cxsj;
	private int txbj;
	/**
	 * Only the int-keyed constructors, the Integer one that delegates to them, and the setters
	 * assign id and carId, so the string-only constructor leaves both at 0.
	 */
	private int id;
	private int carId;
	private String image;
	private String brand;//品牌
	private String carNum;//车牌号
	private String chejiahao;//车架号
	/**
	 * The remind field has a getter but no setter, so only the constructor that takes it can give
	 * it a value.
	 */
	private String remind;
	private int num;
	private String ucid;
	private String plate;
	private String vin;
	private String issend;
	private String hpzl;
	private String ppid;
	private String ppmc;
	private String cxid;
	private String cxmc;
	private String cxxid;
	private String cxxmc;
	private String cxtpurl;
	
	
	
	/**
	 * Leaves every field at its default, so callers that use this constructor must fill the object
	 * through the setters.
	 */
	public Car() {
	

	}
	public Car(int id, int carId, String image,String brand, String carNum, String chejiahao,String user) {
		super();
		this.id = id;
		this.carId = carId;
		this.image = image;
		this.brand = brand;
		this.carNum = carNum;
		this.chejiahao = chejiahao;
		this.user = user;

	}
	/**
	 * The Integer arguments are auto-unboxed when passed to the int constructor, so a null id or
	 * carId throws NullPointerException before remind is set.
	 */
	public Car(Integer id, Integer carId, String image, String brand, String carNum,
			String chejiahao, String remind, String user) {
		this(id, carId, image, brand, carNum, chejiahao, user);
		this.remind = remind;
	}
	/**
	 * Sets the first constructor's fields together with the carnew columns; remind, phone, cxsj,
	 * num and txbj stay at their defaults.
	 */
	public Car(int id, int carId, String image, String brand, String carNum,
			String chejiahao, String user, String ucid, String plate,
			String vin, String issend, String hpzl, String ppid, String ppmc,
			String cxid, String cxmc, String cxxid, String cxxmc, String cxtpurl) {
		super();
		this.id = id;
		this.carId = carId;
		this.image = image;
		this.brand = brand;
		this.carNum = carNum;
		this.chejiahao = chejiahao;
		this.user = user;
		this.ucid = ucid;
		this.plate = plate;
		this.vin = vin;
		this.issend = issend;
		this.hpzl = hpzl;
		this.ppid = ppid;
		this.ppmc = ppmc;
		this.cxid = cxid;
		this.cxmc = cxmc;
		this.cxxid = cxxid;
		this.cxxmc = cxxmc;
		this.cxtpurl = cxtpurl;
	}
	
	/**
	 * CarNewService.find and getAllData use this constructor to rebuild a row. The parameter order
	 * puts issend before hpzl, which is the reverse of the column order in CarNewService.save, so
	 * two swapped String arguments would still compile.
	 */
	public Car(String ucid, String plate, String vin,
			 String issend, String hpzl, String ppid, String ppmc,
			String cxid, String cxmc, String cxxid, String cxxmc, String cxtpurl) {
		super();
		this.ucid = ucid;
		this.plate = plate;
		this.vin = vin;
		this.issend = issend;
		this.hpzl = hpzl;
		this.ppid = ppid;
		this.ppmc = ppmc;
		this.cxid = cxid;
		this.cxmc = cxmc;
		this.cxxid = cxxid;
		this.cxxmc = cxxmc;
		this.cxtpurl = cxtpurl;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getChejiahao() {
		return chejiahao;
	}
	public void setChejiahao(String chejiahao) {
		this.chejiahao = chejiahao;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getRemind() {
		return remind;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public String getUcid() {
		return ucid;
	}
	public void setUcid(String ucid) {
		this.ucid = ucid;
	}
	
	public String getIssend() {
		return issend;
	}
	public void setIssend(String issend) {
		this.issend = issend;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getPpid() {
		return ppid;
	}
	public void setPpid(String ppid) {
		this.ppid = ppid;
	}
	public String getPpmc() {
		return ppmc;
	}
	public void setPpmc(String ppmc) {
		this.ppmc = ppmc;
	}
	public String getCxid() {
		return cxid;
	}
	public void setCxid(String cxid) {
		this.cxid = cxid;
	}
	public String getCxmc() {
		return cxmc;
	}
	public void setCxmc(String cxmc) {
		this.cxmc = cxmc;
	}
	public String getCxxid() {
		return cxxid;
	}
	public void setCxxid(String cxxid) {
		this.cxxid = cxxid;
	}
	public String getCxxmc() {
		return cxxmc;
	}
	public void setCxxmc(String cxxmc) {
		this.cxxmc = cxxmc;
	}
	public String getCxtpurl() {
		return cxtpurl;
	}
	public void setCxtpurl(String cxtpurl) {
		this.cxtpurl = cxtpurl;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	/**
	 * No constructor sets phone, cxsj, num or txbj, so these setters are the only way to give them
	 * values.
	 */
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCxsj() {
		return cxsj;
	}
	public void setCxsj(String cxsj) {
		this.cxsj = cxsj;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getTxbj() {
		return txbj;
	}
	public void setTxbj(int txbj) {
		this.txbj = txbj;
	}
}
