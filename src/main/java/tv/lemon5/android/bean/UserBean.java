/*
 * Holds the profile field by field; no setter checks or converts its input, so a null or empty
 * value comes back exactly as it was set.
 */
package tv.lemon5.android.bean;

/** The signed-in user's profile; gender, status and passwordFlag hold numbers as text. */
public class UserBean {
	private String username;
	private String headpic;
	private String bgpic;
	private String mobile;
	private String email;
	private String passwordFlag;
	private String areaname;
	private String birthday;
	private String gender;
	private String hobbyname;
	private String status;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Returned as stored text; comparing it as a number needs Integer.parseInt, which throws on
	 * null or non-digit text.
	 */
	public String getPasswordFlag() {
		return passwordFlag;
	}
	public void setPasswordFlag(String passwordFlag) {
		this.passwordFlag = passwordFlag;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * Text, not a number: compare it with a digit string and call equals on the constant, which
	 * also copes when gender is null.
	 */
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getHobbyname() {
		return hobbyname;
	}
	public void setHobbyname(String hobbyname) {
		this.hobbyname = hobbyname;
	}
	/**
	 * Unlike VideoBean's int status, this status is a string, so an unset value reads null rather
	 * than 0.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
