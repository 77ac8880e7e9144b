package tv.lemon5.android.bean;

import java.util.List;

/** The booking list's filter menu: the labels, their options (with a sub-list for nearby areas) and the option lists. */
public class MenuBean {
	/**
	 * labelaction is the only int here and reads 0 when unset. labelindex and index are strings,
	 * so they sort as text: "10" comes before "9" unless parsed.
	 */
	private int labelaction;
	private String labelcmd;
	private String labelgroup;
	private String labelindex;
	private String labeltitle;
	private String index;
	private String option;
	private String title;
	/**
	 * check reads false until setCheck changes it.
	 */
	private boolean check;
	/**
	 * list holds MenuBean again, so an option can carry its own sub-list, and that sub-list's
	 * items can carry theirs. Code walking the tree must null-check list at each level.
	 */
	private List<MenuBean> list;
	/**
	 * The five category lists are separate references, and setting one never touches the others.
	 * Nothing stops the same MenuBean object from sitting in more than one of them, so ticking
	 * check on it shows in every list that holds it.
	 */
	private List<MenuBean> listMenu;
	private List<MenuBean> nearByList;
	private List<MenuBean> projectList;
	private List<MenuBean> sortList;
	private List<MenuBean> priceList;

	public int getLabelaction() {
		return labelaction;
	}
	public void setLabelaction(int labelaction) {
		this.labelaction = labelaction;
	}
	public String getLabelcmd() {
		return labelcmd;
	}
	public void setLabelcmd(String labelcmd) {
		this.labelcmd = labelcmd;
	}
	public String getLabelgroup() {
		return labelgroup;
	}
	public void setLabelgroup(String labelgroup) {
		this.labelgroup = labelgroup;
	}
	public String getLabelindex() {
		return labelindex;
	}
	public void setLabelindex(String labelindex) {
		this.labelindex = labelindex;
	}
	public String getLabeltitle() {
		return labeltitle;
	}
	public void setLabeltitle(String labeltitle) {
		this.labeltitle = labeltitle;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public List<MenuBean> getList() {
		return list;
	}
	public void setList(List<MenuBean> list) {
		this.list = list;
	}
	public List<MenuBean> getListMenu() {
		return listMenu;
	}
	public void setListMenu(List<MenuBean> listMenu) {
		this.listMenu = listMenu;
	}
	public List<MenuBean> getNearByList() {
		return nearByList;
	}
	public void setNearByList(List<MenuBean> nearByList) {
		this.nearByList = nearByList;
	}
	public List<MenuBean> getProjectList() {
		return projectList;
	}
	public void setProjectList(List<MenuBean> projectList) {
		this.projectList = projectList;
	}
	public List<MenuBean> getSortList() {
		return sortList;
	}
	public void setSortList(List<MenuBean> sortList) {
		this.sortList = sortList;
	}
	public List<MenuBean> getPriceList() {
		return priceList;
	}
	public void setPriceList(List<MenuBean> priceList) {
		this.priceList = priceList;
	}
}
