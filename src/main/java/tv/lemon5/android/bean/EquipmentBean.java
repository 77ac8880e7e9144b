/*
 * Plain holder for one key and value line, gymKey and gymValue, with a title and an int type. The
 * strings are null and type is 0 until set.
 */
package tv.lemon5.android.bean;

/** One name/value line of a product's description; type is the index of its section. */
public class EquipmentBean {
	private String equipmentId;
	private String gymid;
	private String gymKey;
	private String gymValue;
	private String title;
	/**
	 * Because type is an int, an unset value reads 0 and cannot be told apart from a section index
	 * that was set to 0.
	 */
	private int type;

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}
	public String getGymid() {
		return gymid;
	}
	public void setGymid(String gymid) {
		this.gymid = gymid;
	}
	public String getGymKey() {
		return gymKey;
	}
	public void setGymKey(String gymKey) {
		this.gymKey = gymKey;
	}
	public String getGymValue() {
		return gymValue;
	}
	public void setGymValue(String gymValue) {
		this.gymValue = gymValue;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
