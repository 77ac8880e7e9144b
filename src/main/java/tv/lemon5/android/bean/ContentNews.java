/*
 * Holds one content block: its columnid and typeid, a type string, and its NewsBean entries in
 * dataList, which stays null until set.
 */
package tv.lemon5.android.bean;

import java.util.List;

public class ContentNews {

	private	int	columnid;
	private	int typeid;
	private	String	type;
	/**
	 * The setter stores the caller's list itself, so later edits to that list show through
	 * getDataList.
	 */
	private	List<NewsBean>	dataList;
	
	public List<NewsBean> getDataList() {
		return dataList;
	}
	public void setDataList(List<NewsBean> dataList) {
		this.dataList = dataList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getColumnid() {
		return columnid;
	}
	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	
}
