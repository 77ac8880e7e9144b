/*
 * Holder for one coach profile, read and written through paired getters and setters; idPcoach
 * defaults to 0 and every other field is null until set.
 */
package tv.lemon5.android.bean;

import java.util.List;

/**
 * 个人教练信息
 */
public class PersonalCoachBean {
	private String imgPcoach;//头像
	private String namePcoach;//姓名

	/**
	 * The setter stores the caller's list, not a copy, so edits to that list show through
	 * getStadiumPcoach.
	 */
	private List<StadiumBean> stadiumPcoach;//健身馆名称和地址
	private int idPcoach;		//userID
	private String genderPcoach; //性别
	private String catalogPcoach;//教授项目
	private String brief;		//个人简介
	private String idcardUrl;	//证件图片地址
	private String ttpic;//付款码
	public String getImgPcoach() {
		return imgPcoach;
	}
	public void setImgPcoach(String imgPcoach) {
		this.imgPcoach = imgPcoach;
	}
	public String getNamePcoach() {
		return namePcoach;
	}
	public void setNamePcoach(String namePcoach) {
		this.namePcoach = namePcoach;
	}
	public List<StadiumBean> getStadiumPcoach() {
		return stadiumPcoach;
	}
	public void setStadiumPcoach(List<StadiumBean> stadiumPcoach) {
		this.stadiumPcoach = stadiumPcoach;
	}
	public int getIdPcoach() {
		return idPcoach;
	}
	public void setIdPcoach(int idPcoach) {
		this.idPcoach = idPcoach;
	}
	public String getGenderPcoach() {
		return genderPcoach;
	}
	public void setGenderPcoach(String genderPcoach) {
		this.genderPcoach = genderPcoach;
	}
	public String getBrief() {
		return brief;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public String getIdcardUrl() {
		return idcardUrl;
	}
	public void setIdcardUrl(String idcardUrl) {
		this.idcardUrl = idcardUrl;
	}
	public String getCatalogPcoach() {
		return catalogPcoach;
	}
	public void setCatalogPcoach(String catalogPcoach) {
		this.catalogPcoach = catalogPcoach;
	}
	public String getTtpic() {
		return ttpic;
	}
	public void setTtpic(String ttpic) {
		this.ttpic = ttpic;
	}
	
}
