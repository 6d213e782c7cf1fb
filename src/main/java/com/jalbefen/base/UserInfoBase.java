/*
 * Holds a flat set of account, character and purchase values in mutable fields with plain getters
 * and setters, so one object can be filled in step by step and read back elsewhere. Every field
 * except the price is a String and stays null until its setter runs; the price is an int and
 * starts at 0. No setter checks or converts its input, so empty strings and any format pass
 * through unchanged.
 */
package com.jalbefen.base;

public class UserInfoBase {
	
	/**
	 * The three URL fields are stored exactly as given, with no parsing or check that they are
	 * well formed.
	 */
	private String mPlatformID;
	private String mUserId;
	private String mUserName;
	private String mUserToken;
	private String mCallBackUrl;
	private String mGetOrderUrl;
	private String mLoginCheckUrl;
	
	public String getPlatformID() {
		return mPlatformID;
	}

	public void setPlatformID(String mPlatformID) {
		this.mPlatformID = mPlatformID;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getUserToken() {
		return mUserToken;
	}

	public void setUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getCallBackUrl() {
		return mCallBackUrl;
	}

	public void setCallBackUrl(String mCallBackUrl) {
		this.mCallBackUrl = mCallBackUrl;
	}

	public String getGetOrderUrl() {
		return mGetOrderUrl;
	}

	public void setGetOrderUrl(String mGetOrderUrl) {
		this.mGetOrderUrl = mGetOrderUrl;
	}

	public String getLoginCheckUrl() {
		return mLoginCheckUrl;
	}

	public void setLoginCheckUrl(String mLoginCheckUrl) {
		this.mLoginCheckUrl = mLoginCheckUrl;
	}

	/**
	 * Levels, balance and times are all kept as strings here, so callers must convert them before
	 * any arithmetic or comparison by value.
	 */
	private String mGameBalance;
	private String mUserSex;
	private String mPartyName;
	private String mRoleName;
	private String mRoleId;
	private String mRoleLevel;
	private String mVipLevel;
	private String mServerName;
	private String mServerId;
	private String mLvUpTime;
	private String mCreateTime;
	
	public String getGameBalance() {
		return mGameBalance;
	}

	public void setGameBalance(String mGameBalance) {
		this.mGameBalance = mGameBalance;
	}

	public String getUserSex() {
		return mUserSex;
	}

	public void setUserSex(String mUserSex) {
		this.mUserSex = mUserSex;
	}

	public String getPartyName() {
		return mPartyName;
	}

	public void setPartyName(String mPartyName) {
		this.mPartyName = mPartyName;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public void setRoleName(String mRoleName) {
		this.mRoleName = mRoleName;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public void setRoleId(String mRoleId) {
		this.mRoleId = mRoleId;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public void setRoleLevel(String mRoleLevel) {
		this.mRoleLevel = mRoleLevel;
	}

	public String getVipLevel() {
		return mVipLevel;
	}

	public void setVipLevel(String mVipLevel) {
		this.mVipLevel = mVipLevel;
	}

	public String getServerName() {
		return mServerName;
	}

	public void setServerName(String mServerName) {
		this.mServerName = mServerName;
	}

	public String getServerId() {
		return mServerId;
	}

	public void setServerId(String mServerId) {
		this.mServerId = mServerId;
	}

	public String getLvUpTime() {
		return mLvUpTime;
	}

	public void setLvUpTime(String mLvUpTime) {
		this.mLvUpTime = mLvUpTime;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}
	
	/**
	 * The amount stays a string while the price below is an int, and this class does not keep the
	 * two in step.
	 */
	private String mOrderId;
	private String mAmount;
	private String mProductId;
	private String mProductName;
	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real price of 0.
	 */
	private int mPrice;
	
	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getAmount() {
		return mAmount;
	}

	public void setAmount(String mAmount) {
		this.mAmount = mAmount;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public int getPrice() {
		return mPrice;
	}

	/**
	 * Accepts any int, including negative values, without a check.
	 */
	public void setPrice(int mPrice) {
		this.mPrice = mPrice;
	}
	
}
