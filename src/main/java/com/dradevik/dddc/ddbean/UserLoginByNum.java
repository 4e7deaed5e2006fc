/*
 * Bundles the six strings of a login made with a user name and a validation number, plus device
 * and location details. An instance is either built empty and filled through setters or built at
 * once through the six-argument constructor.
 */
package com.dradevik.dddc.ddbean;

public class UserLoginByNum {
    private String userName;
 
    private String validateNum;
 
    private String loginEquipment;
 
    private String aliasId;
 
    private String imei;
 
    private String currentCity;
 
    
    /**
     * Leaves every field null until the setters assign values.
     */
    public UserLoginByNum(){
    	
    }
    
	/**
	 * Every argument is a string and is stored in the order given, so swapping two of them is not
	 * caught by the compiler.
	 */
	public UserLoginByNum(String userName, String validateNum,
			String loginEquipment, String aliasId, String imei,
			String currentCity) {
		super();
		this.userName = userName;
		this.validateNum = validateNum;
		this.loginEquipment = loginEquipment;
		this.aliasId = aliasId;
		this.imei = imei;
		this.currentCity = currentCity;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getValidateNum() {
		return validateNum;
	}
	public void setValidateNum(String validateNum) {
		this.validateNum = validateNum;
	}
	public String getLoginEquipment() {
		return loginEquipment;
	}
	public void setLoginEquipment(String loginEquipment) {
		this.loginEquipment = loginEquipment;
	}
	public String getAliasId() {
		return aliasId;
	}
	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
    
}
