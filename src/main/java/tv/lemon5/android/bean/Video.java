/*
 * Holder for one video entry with an id, a big picture, a name, a collection value and an int
 * status, plus a toString that prints all five fields.
 */
package tv.lemon5.android.bean;

public class Video {

	private int videoid;
	private String videopic_big;
	private String name;
	private String video_collection;
	/**
	 * status and videoid read 0 until set, which cannot be told apart from a stored 0.
	 */
	private int status;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getVideo_collection() {
		return video_collection;
	}
	public void setVideo_collection(String video_collection) {
		this.video_collection = video_collection;
	}
	public int getVideoid() {
		return videoid;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	public String getVideopic_big() {
		return videopic_big;
	}
	public void setVideopic_big(String videopic_big) {
		this.videopic_big = videopic_big;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "Video [videoid=" + videoid + ", videopic_big=" + videopic_big
				+ ", name=" + name + ", video_collection=" + video_collection
				+ ", status=" + status + "]";
	}
	
	
	
	
}
