package tv.lemon5.android.bean;

import java.util.List;

public class VideoDetails {
	private Lesson lesson;
	private UserProInfo userProInfo;
	private List<Video> listOther;
	private List<Video> listSeason;
	private Player player;
	private Intro intro;
	private List<Video> listRelated;

	public Lesson getLesson() {
		return lesson;
	}

	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	public UserProInfo getUserProInfo() {
		return userProInfo;
	}

	public void setUserProInfo(UserProInfo userProInfo) {
		this.userProInfo = userProInfo;
	}

	public List<Video> getListOther() {
		return listOther;
	}

	public void setListOther(List<Video> listOther) {
		this.listOther = listOther;
	}

	public List<Video> getListSeason() {
		return listSeason;
	}

	public void setListSeason(List<Video> listSeason) {
		this.listSeason = listSeason;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Intro getIntro() {
		return intro;
	}

	public void setIntro(Intro intro) {
		this.intro = intro;
	}

	public List<Video> getListRelated() {
		return listRelated;
	}

	public void setListRelated(List<Video> listRelated) {
		this.listRelated = listRelated;
	}

}
