/*
 * Carries a message and an integer type between components, with optional extra payload: a row and
 * column pair, a list of MenuBean items, or a column id, each set by its own constructor.
 */
package tv.lemon5.android.eventbus;

import java.util.List;

import tv.lemon5.android.bean.MenuBean;

public class FirstEvent {

	 private String mMsg;
	 private int mType,mColumnid;
	 private int row;
	 private int column;
	 private List<MenuBean> list;
	 
	 
	 public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public List<MenuBean> getList() {
		return list;
	}

	public void setList(List<MenuBean> list) {
		this.list = list;
	}

	public int getmColumnid() {
		return mColumnid;
	}

	public void setmColumnid(int mColumnid) {
		this.mColumnid = mColumnid;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	/**
	 * Only message and type are set; row, column and column id stay 0 and the list stays null.
	 */
	public FirstEvent(String msg, int type) {
		 
		 this.mMsg = msg;  
		 mType = type;
	 }
	 
	 public FirstEvent(String msg, int type,int row,int column) {
		 
		 this.mMsg = msg;  
		 mType = type;
		 this.row=row;
		 this.column=column;
	 
	 }
	 
	 /**
	  * The list reference is stored as given, so later changes to that list show through getList.
	  */
	 public FirstEvent(String msg, int type,List<MenuBean> list) {
		 
		 this.mMsg = msg;  
		 mType = type;
		 this.list=list;
	 
	 }
	 
	 /**
	  * The column id overload, told apart from the row and column one only by its argument count.
	  */
	 public FirstEvent(String msg, int typeid, int columnid) {
		 this.mMsg = msg;  
		 mType = typeid;
		 mColumnid = columnid;
	}

	public String getMsg() {
		return mMsg;
	}

}
