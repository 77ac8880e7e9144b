/*
 * A data holder that can nest: list and listNewsBean hold further NewsBean objects, so a whole
 * tree of page, columns and items is built from one type. Fields of a role an object does not play
 * keep Java defaults: null for strings and lists, 0 for ints.
 */
package tv.lemon5.android.bean;

import java.util.List;

/**
 * A news item. The setter parameter names differ from the fields, but each setter writes the field
 * its name matches.
 * A news column is one too (columnid, columnname, typeid, its items in list); a channel page
 * holds its columns in listNewsBean and its banner in listCarousel.
 */
public class NewsBean {
	private String newsNavPicUrl;
	/**
	 * columnid and typeid default to 0, so a 0 cannot tell an unset id from one set to 0.
	 */
	private int columnid;
	private String columnname;
	private int typeid;
	/**
	 * Each list setter keeps the caller's reference, so changes made to that list after the call
	 * show through the matching getter.
	 */
	private List<NewsBean> list;
	private List<NavPicBean> listCarousel;
	private List<NewsBean> listNewsBean;

	/**
	 * Item fields, all Strings and null until their setters run.
	 */
	private String	newsFilename;
	private String	newsDirname;
	private String	newsImageUrl;
	private String	newsTitle;
	private String	newsContent;
	private String	newsCName;
	private String	newsKeyWord;
	
	public String getNewsFilename() {
		return newsFilename;
	}
	public void setNewsFilename(String newsFileName) {
		this.newsFilename = newsFileName;
	}
	public String getNewsDirname() {
		return newsDirname;
	}
	public void setNewsDirname(String newsDirname) {
		this.newsDirname = newsDirname;
	}
	public String getNewsImageUrl() {
		return newsImageUrl;
	}
	public void setNewsImageUrl(String newsImage) {
		this.newsImageUrl = newsImage;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public String getNewsCName() {
		return newsCName;
	}
	public void setNewsCName(String newsCName) {
		this.newsCName = newsCName;
	}
	public String getNewsKeyWord() {
		return newsKeyWord;
	}
	public void setNewsKeyWord(String newsKeyWord) {
		this.newsKeyWord = newsKeyWord;
	}
	

	public void setNewsNavPicUrl(String newsNavPicUrl) {
		this.newsNavPicUrl = newsNavPicUrl;
	}
	public int getColumnid() {
		return columnid;
	}
	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}
	public String getColumnname() {
		return columnname;
	}
	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public List<NewsBean> getList() {
		return list;
	}
	public void setList(List<NewsBean> list) {
		this.list = list;
	}
	public List<NavPicBean> getListCarousel() {
		return listCarousel;
	}
	public void setListCarousel(List<NavPicBean> listCarousel) {
		this.listCarousel = listCarousel;
	}
	public List<NewsBean> getListNewsBean() {
		return listNewsBean;
	}
	public void setListNewsBean(List<NewsBean> listNewsBean) {
		this.listNewsBean = listNewsBean;
	}
}
