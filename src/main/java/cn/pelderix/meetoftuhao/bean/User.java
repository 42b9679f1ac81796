/*
 * Serializable profile and account record for one user: identity, demographic codes, location,
 * several currency balances, counters, timestamps, agora-prefixed credentials and a Goods map
 * keyed by Integer. Accessors store and return fields directly. describe() is the one method with
 * logic: it joins a fixed set of fields into a single string. Boxed fields stay null until set,
 * except gold, diamond, coin, starBalance and credit, which start at zero.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.StringDecryptor;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * userId is a boxed Long, so it is null on an unpopulated object. Comparing two ids with ==
	 * compares references, so use equals instead.
	 */
	private Long userId;
	private String nickname;
	private String qq;
	private String avatar;
	/**
	 * sex, age, vipLevel, height and the other Integer codes may be null, and unboxing a null into
	 * an int throws NullPointerException.
	 */
	private Integer sex;
	private Integer age;
	private Integer vipLevel;
	private Integer height;
	private Integer education;
	private Integer childrenStatus;
	private Integer maritalStatus;
	private Integer status;
	private Integer onlineStatus;
	/**
	 * authStatus, verifyStatus, realNameStatus, charmLevel and wealthLevel are primitives. They
	 * read as 0 when never set, so 0 cannot be told apart from an absent value.
	 */
	private int authStatus;
	private Integer bindStatus;
	private int verifyStatus;
	private int realNameStatus;
	private int charmLevel;
	private int wealthLevel;
	/**
	 * latitude, longitude and distance are nullable Doubles that must be checked before any
	 * arithmetic.
	 */
	private Double latitude;
	private Double longitude;
	private Double distance;
	/**
	 * balance and frozenBalance have no initializer and start null, unlike the four currency
	 * fields below.
	 */
	private Double balance;
	private Double frozenBalance;
	/**
	 * gold, diamond, coin and starBalance start at 0.0, so a fresh object reports numbers for
	 * them. A setter called with null still stores null.
	 */
	private Double gold = 0.0;
	private Double diamond = 0.0;
	private Double coin = 0.0;
	private Double starBalance = 0.0;
	private Integer currencyType;
	/**
	 * token is serialized with the rest of the object and is also part of the describe() output.
	 */
	private String token;
	private String deviceId;
	private String pushId;
	private String occupation;
	private String signature;
	private String city;
	private String province;
	private String hometown;
	private String hometownCity;
	private String hometownProvince;
	private String email;
	private String location;
	private int type;
	/**
	 * lastLoginTime, registerTime and vipExpireTime are primitive longs that default to 0.
	 * lastOnlineTime is a boxed Long that defaults to null, and vipEndTime is a String.
	 */
	private long lastLoginTime;
	private long registerTime;
	private long vipExpireTime;
	private String vipEndTime;
	private Long lastOnlineTime;
	/**
	 * followCount and fansCount are longs, while likeCount, visitCount and photoCount are ints
	 * that overflow past 2147483647.
	 */
	private long followCount;
	private long fansCount;
	private int likeCount;
	private int visitCount;
	private int photoCount;
	private Integer greetType;
	/**
	 * The four agora-prefixed fields have setters only in this class, so nothing here reads them
	 * back.
	 */
	private int agoraUid;
	private int agoraRole;
	private String agoraToken;
	private long agoraTokenExpire;
	/**
	 * credit starts at 0, so getCredit returns 0 rather than null for a fresh object.
	 */
	private Integer credit = 0;
	private String birthday;
	private String interest;
	private String often;
	private String invitationCode;
	private int limitFlag;
	private String profileValue;
	private String profileExtra;
	/**
	 * goodsMap is public and also has a setter, so it can be replaced either way. It starts null,
	 * and ConcurrentHashMap rejects null keys and null values on put.
	 */
	public ConcurrentHashMap<Integer, Goods> goodsMap;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getChildrenStatus() {
		return childrenStatus;
	}

	public void setChildrenStatus(Integer childrenStatus) {
		this.childrenStatus = childrenStatus;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(Integer onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public Integer getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(Integer bindStatus) {
		this.bindStatus = bindStatus;
	}

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public int getRealNameStatus() {
		return realNameStatus;
	}

	public void setRealNameStatus(int realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	public void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getFrozenBalance() {
		return frozenBalance;
	}

	public void setFrozenBalance(Double frozenBalance) {
		this.frozenBalance = frozenBalance;
	}

	public Double getGold() {
		return gold;
	}

	/**
	 * Stores the Double as given, so passing null replaces the 0.0 default and getGold then
	 * returns null.
	 */
	public void setGold(Double gold) {
		this.gold = gold;
	}

	public Double getDiamond() {
		return diamond;
	}

	public void setDiamond(Double diamond) {
		this.diamond = diamond;
	}

	public Double getCoin() {
		return coin;
	}

	public void setCoin(Double coin) {
		this.coin = coin;
	}

	public Double getStarBalance() {
		return starBalance;
	}

	public void setStarBalance(Double starBalance) {
		this.starBalance = starBalance;
	}

	public Integer getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(Integer currencyType) {
		this.currencyType = currencyType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometownCity() {
		return hometownCity;
	}

	public void setHometownCity(String hometownCity) {
		this.hometownCity = hometownCity;
	}

	public String getHometownProvince() {
		return hometownProvince;
	}

	public void setHometownProvince(String hometownProvince) {
		this.hometownProvince = hometownProvince;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	/**
	 * Returns null when no online time was set, because lastOnlineTime is boxed.
	 */
	public Long getLastOnlineTime() {
		return lastOnlineTime;
	}

	public void setLastOnlineTime(Long lastOnlineTime) {
		this.lastOnlineTime = lastOnlineTime;
	}

	public long getFollowCount() {
		return followCount;
	}

	public void setFollowCount(long followCount) {
		this.followCount = followCount;
	}

	public long getFansCount() {
		return fansCount;
	}

	public void setFansCount(long fansCount) {
		this.fansCount = fansCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public Integer getGreetType() {
		return greetType;
	}

	public void setGreetType(Integer greetType) {
		this.greetType = greetType;
	}

	public void setAgoraUid(int agoraUid) {
		this.agoraUid = agoraUid;
	}

	public void setAgoraRole(int agoraRole) {
		this.agoraRole = agoraRole;
	}

	public void setAgoraToken(String agoraToken) {
		this.agoraToken = agoraToken;
	}

	public void setAgoraTokenExpire(long agoraTokenExpire) {
		this.agoraTokenExpire = agoraTokenExpire;
	}

	public Integer getCredit() {
		return credit;
	}

	/**
	 * Passing null here replaces the initial 0, after which unboxing getCredit throws.
	 */
	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getOften() {
		return often;
	}

	public void setOften(String often) {
		this.often = often;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public int getLimitFlag() {
		return limitFlag;
	}

	public void setLimitFlag(int limitFlag) {
		this.limitFlag = limitFlag;
	}

	public void setProfileValue(String profileValue) {
		this.profileValue = profileValue;
	}

	public void setProfileExtra(String profileExtra) {
		this.profileExtra = profileExtra;
	}

	/**
	 * Keeps the caller's map reference, so later puts through that reference are visible in this
	 * User.
	 */
	public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
		this.goodsMap = goodsMap;
	}

	/**
	 * 资料编辑页比较用：拼接可编辑的资料字段
	 */
	public String describe() {
		// For each of the 13 fields, in a fixed order, appends a prefix returned by
		// StringDecryptor.decrypt followed by the field value.
		StringBuilder sb = new StringBuilder();
		// String concatenation turns a null field into the text "null", so unset fields still add
		// output instead of failing at the append.
		sb.append(StringDecryptor.decrypt("") + sex);
		sb.append(StringDecryptor.decrypt("") + nickname);
		sb.append(StringDecryptor.decrypt("") + birthday);
		sb.append(StringDecryptor.decrypt("") + signature);
		sb.append(StringDecryptor.decrypt("") + vipLevel);
		sb.append(StringDecryptor.decrypt("") + maritalStatus);
		// The balances are appended via Double.toString, so 12.5 becomes "12.5" and 3.0 becomes
		// "3.0". A null balance becomes "null".
		sb.append(StringDecryptor.decrypt("") + balance);
		sb.append(StringDecryptor.decrypt("") + frozenBalance);
		// Because token is in the list, a change to the token alone changes the resulting string.
		sb.append(StringDecryptor.decrypt("") + token);
		sb.append(StringDecryptor.decrypt("") + hometownProvince);
		sb.append(StringDecryptor.decrypt("") + hometownCity);
		sb.append(StringDecryptor.decrypt("") + interest);
		sb.append(StringDecryptor.decrypt("") + often);
		// Fields outside the list, such as age, avatar, city or gold, have no effect on the
		// result.
		return sb.toString();
	}
}
