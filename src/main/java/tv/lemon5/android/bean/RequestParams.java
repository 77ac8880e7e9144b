/*
 * Carries the inputs of one API call from a screen to a model method such as
 * ClockApi.getClockConfirm, which copies just the fields it needs into an ApiRequest. int fields
 * stay 0 and strings null unless their setter runs.
 */
package tv.lemon5.android.bean;

import tv.lemon5.android.utils.KString;

/** The params of one list or detail call: its action, the user and the page or item asked for. */
public class RequestParams {
	private String action;
	/**
	 * Holds the text to be hashed, not the hash: ClockApi and CouponApi pass it through
	 * encryptStr1 while building the request, so a value that is already hashed would be hashed
	 * again.
	 */
	private String secretString;
	private int user_id;
	private int type;
	private int page;
	private int lifecircleid;
	private String cType;
	private String sn;
	private String gyminfo;
	private String code;
	private int category_id;
	private int video_id;
	private String content;

	/** The secretString of an action, in the form the inline calls build. */
	public static String encryptStr1(String action) {
		// Joins a fixed prefix, the action and a fixed suffix, hashes that with KString.md5, then
		// hashes the digest once more. The same action always gives the same string, so a
		// request's secretString depends only on its action text.
		return KString.md5(KString.md5("YOUR_API_SECRET" + action + "501"));
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getSecretString() {
		return secretString;
	}
	public void setSecretString(String secretString) {
		this.secretString = secretString;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getLifecircleid() {
		return lifecircleid;
	}
	public void setLifecircleid(int lifecircleid) {
		this.lifecircleid = lifecircleid;
	}
	public String getcType() {
		return cType;
	}
	public void setcType(String cType) {
		this.cType = cType;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getGyminfo() {
		return gyminfo;
	}
	public void setGyminfo(String gyminfo) {
		this.gyminfo = gyminfo;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCategory_id() {
		return category_id;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public int getVideo_id() {
		return video_id;
	}
	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
