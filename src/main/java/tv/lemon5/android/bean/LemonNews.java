package tv.lemon5.android.bean;

/**
 * A news item. The setter parameter names differ from the fields, but each setter writes the field
 * its name matches.
 */
public class LemonNews {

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
	
}
