package tv.lemon5.android.bean;

/** A hobby the user may pick. */
public class HobbyBean {
	/**
	 * hobby_id is 0 until set.
	 */
	private int hobby_id;
	private String hobby_name;
	/**
	 * Whether the hobby is chosen. False until set, so a new bean starts unchosen.
	 */
	private boolean check;

	public int getHobby_id() {
		return hobby_id;
	}
	public void setHobby_id(int hobby_id) {
		this.hobby_id = hobby_id;
	}
	public String getHobby_name() {
		return hobby_name;
	}
	public void setHobby_name(String hobby_name) {
		this.hobby_name = hobby_name;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
