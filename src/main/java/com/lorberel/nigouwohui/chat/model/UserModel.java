/*
 * Holds one user's profile as a mutable bean. Plain values such as id, names, phone and password
 * sit on the user itself. Region, rank, wallet, money, parent and a map of permission entries live
 * in nested classes reached through getters. No method validates, converts or links values: each
 * setter stores its argument as given, and each getter returns the stored reference, so callers
 * share and can change the nested objects. The nested classes are inner, not static, so outside
 * code must create them through an existing user, as in user.new Rank(), and each instance keeps a
 * hidden reference to that user.
 */
package com.lorberel.nigouwohui.chat.model;

import java.util.HashMap;

public class UserModel {

	/**
	 * Stays 0 until setUserId is called, so a 0 here cannot be told apart from an unset id.
	 */
	private int userId;
	private String userName;
	private String trueName;
	private String phone;
	private String UE_InvitationCode;
	private String UE_Type;
	private String CreateOn;
	private String UE_HXUUID;
	private String headImage;
	private String Singature;
	/**
	 * point and level are strings kept apart from Rank's int RankLevel and RankScore and from
	 * Money's Points; no code here keeps them in step.
	 */
	private String point;
	private String level;
	private Money money;
	private String nickName;
	private String password;
	private String SEX;

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	// 地区
	private Region Region;

	// 我的等级
	private Rank Rank;
	// 钱包相关信息
	private Wallet Wallet;

	// 角色权限相关
	private HashMap<String, FunctionFule> FunctionFule;
	// 上级
	private Parent Parent;

	public Parent getParent() {
		return Parent;
	}

	public void setParent(Parent parent) {
		Parent = parent;
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes appear in this user. It is
	 * null until setFunctionFule runs, and whoever fills the map chooses the key strings, with no
	 * check against FunctionID.
	 */
	public HashMap<String, FunctionFule> getFunctionFule() {
		return FunctionFule;
	}

	public void setFunctionFule(HashMap<String, FunctionFule> functionFule) {
		FunctionFule = functionFule;
	}

	public Wallet getWallet() {
		return Wallet;
	}

	public void setWallet(Wallet wallet) {
		Wallet = wallet;
	}

	public Rank getRank() {
		return Rank;
	}

	public void setRank(Rank rank) {
		Rank = rank;
	}

	/**
	 * Like Rank, Wallet, Parent and FunctionFule, the field shares its type's name. Where an
	 * expression is expected, the bare name means the field, while in declarations such as this
	 * return type it still names the class.
	 */
	public Region getRegion() {
		return Region;
	}

	public void setRegion(Region region) {
		Region = region;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUE_InvitationCode() {
		return UE_InvitationCode;
	}

	public void setUE_InvitationCode(String UE_InvitationCode) {
		this.UE_InvitationCode = UE_InvitationCode;
	}

	public String getUE_Type() {
		return UE_Type;
	}

	public void setUE_Type(String UE_Type) {
		this.UE_Type = UE_Type;
	}

	public String getCreateOn() {
		return CreateOn;
	}

	public void setCreateOn(String CreateOn) {
		this.CreateOn = CreateOn;
	}

	public String getUE_HXUUID() {
		return UE_HXUUID;
	}

	public void setUE_HXUUID(String UE_HXUUID) {
		this.UE_HXUUID = UE_HXUUID;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getSingature() {
		return Singature;
	}

	public void setSingature(String Singature) {
		this.Singature = Singature;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Null until setMoney runs; because Money is an inner class, a caller builds one with user.new
	 * Money() before setting it.
	 */
	public Money getMoney() {
		return money;
	}

	public void setMoney(Money money) {
		this.money = money;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * One permission entry; F_ParentID is a plain int that no code here checks against any other
	 * entry's FunctionID.
	 */
	public class FunctionFule {
		private int FunctionID;

		private String F_Name;
		private String F_Description;
		private int F_ParentID;
		private String F_UseStateTip;
		/**
		 * Defaults to false, so isF_UseState reads false for an entry whose state was never set.
		 */
		private boolean F_UseState;

		public int getFunctionID() {
			return FunctionID;
		}

		public void setFunctionID(int FunctionID) {
			this.FunctionID = FunctionID;
		}

		public String getF_Name() {
			return F_Name;
		}

		public void setF_Name(String F_Name) {
			this.F_Name = F_Name;
		}

		public String getF_Description() {
			return F_Description;
		}

		public void setF_Description(String F_Description) {
			this.F_Description = F_Description;
		}

		public int getF_ParentID() {
			return F_ParentID;
		}

		public void setF_ParentID(int F_ParentID) {
			this.F_ParentID = F_ParentID;
		}

		public String getF_UseStateTip() {
			return F_UseStateTip;
		}

		public void setF_UseStateTip(String F_UseStateTip) {
			this.F_UseStateTip = F_UseStateTip;
		}

		public boolean isF_UseState() {
			return F_UseState;
		}

		public void setF_UseState(boolean F_UseState) {
			this.F_UseState = F_UseState;
		}
	}

	/**
	 * Keeps its own copies of a few values rather than a UserModel reference, so it does not
	 * follow later changes to any other user object.
	 */
	public class Parent {
		private int P_UserID; // 用户的 父级ID
		private String P_UserName; // 用户的 父级登录名
		private String P_TrueName; // 用户的 父级前的名字 实名
		private String P_NickName; // 用户的父级 昵称

		public int getP_UserID() {
			return P_UserID;
		}

		public void setP_UserID(int P_UserID) {
			this.P_UserID = P_UserID;
		}

		public String getP_UserName() {
			return P_UserName;
		}

		public void setP_UserName(String P_UserName) {
			this.P_UserName = P_UserName;
		}

		public String getP_TrueName() {
			return P_TrueName;
		}

		public void setP_TrueName(String P_TrueName) {
			this.P_TrueName = P_TrueName;
		}

		public String getP_NickName() {
			return P_NickName;
		}

		public void setP_NickName(String P_NickName) {
			this.P_NickName = P_NickName;
		}

	}

	/**
	 * BankCardNum defaults to 0 and is set independently of FirstCardName; nothing here keeps the
	 * count and the name consistent.
	 */
	public class Wallet {

		private int BankCardNum; // 用户绑定银行卡的数量
		private String FirstCardName; // 用户绑定银行卡中的第一张卡
		/**
		 * Both passwords are stored as the given strings; this class neither hashes nor compares
		 * them.
		 */
		private String GesturesPassword;
		private String WalletPassword;

		public int getBankCardNum() {
			return BankCardNum;
		}

		public void setBankCardNum(int BankCardNum) {
			this.BankCardNum = BankCardNum;
		}

		public String getFirstCardName() {
			return FirstCardName;
		}

		public void setFirstCardName(String FirstCardName) {
			this.FirstCardName = FirstCardName;
		}

		public String getGesturesPassword() {
			return GesturesPassword;
		}

		public void setGesturesPassword(String GesturesPassword) {
			this.GesturesPassword = GesturesPassword;
		}

		public String getWalletPassword() {
			return WalletPassword;
		}

		public void setWalletPassword(String WalletPassword) {
			this.WalletPassword = WalletPassword;
		}

	}

	/**
	 * Every amount is a String, so arithmetic or comparison needs parsing first, for example with
	 * Double.parseDouble before AppUtils.formatMoney. No field is derived from another, so total
	 * is not computed from Balance or the rest.
	 */
	public class Money {
		private String Monetary; // 用户金币
		private String Balance; // 用户余额
		private String Points; // 用户积分
		private String BalanceDraw; // 余额待提现
		private String BalanceDrawed; // 余额已提现
		private String Fees; // 手续费

		public String getBalanceDraw() {
			return BalanceDraw;
		}

		public void setBalanceDraw(String balanceDraw) {
			BalanceDraw = balanceDraw;
		}

		public String getBalanceDrawed() {
			return BalanceDrawed;
		}

		public void setBalanceDrawed(String balanceDrawed) {
			BalanceDrawed = balanceDrawed;
		}

		public String getFees() {
			return Fees;
		}

		public void setFees(String fees) {
			Fees = fees;
		}

		private String total;
		private String PriceUnit; // 价格单位

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getMonetary() {
			return Monetary;
		}

		public void setMonetary(String Monetary) {
			this.Monetary = Monetary;
		}

		public String getBalance() {
			return Balance;
		}

		public void setBalance(String Balance) {
			this.Balance = Balance;
		}

		public String getPoints() {
			return Points;
		}

		public void setPoints(String Points) {
			this.Points = Points;
		}

		public String getPriceUnit() {
			return PriceUnit;
		}

		public void setPriceUnit(String PriceUnit) {
			this.PriceUnit = PriceUnit;
		}
	}

	/**
	 * RegionId is a String, unlike the int userId and RankID, so ids must be compared with equals
	 * rather than ==.
	 */
	public class Region {

		private String RegionId;
		private String RegionName;

		public String getRegionId() {
			return RegionId;
		}

		public void setRegionId(String RegionId) {
			this.RegionId = RegionId;
		}

		public String getRegionName() {
			return RegionName;
		}

		public void setRegionName(String RegionName) {
			this.RegionName = RegionName;
		}
	}

	/**
	 * Its int fields default to 0 when never set, which cannot be told apart from a real 0 score
	 * or level.
	 */
	public class Rank {
		// 用户的级别对象。
		private int RankID;
		private String RankName;
		private int RankLevel;
		private int RankScore; // 分值

		public int getRankID() {
			return RankID;

		}

		public void setRankID(int rankID) {
			RankID = rankID;
		}

		public String getRankName() {
			return RankName;
		}

		public void setRankName(String rankName) {
			RankName = rankName;
		}

		public int getRankLevel() {
			return RankLevel;
		}

		public void setRankLevel(int rankLevel) {
			RankLevel = rankLevel;
		}

		public int getRankScore() {
			return RankScore;
		}

		public void setRankScore(int rankScore) {
			RankScore = rankScore;
		}
	}

}
