/*
 * Plain holder for one video's detail data: four VideoBean sections (lesson, userProInfo, player,
 * intro) and three lists of Video. Each field has a getter and setter pair. Setters store the
 * given reference as is, with no null checks, so a getter returns null until its setter has run.
 */
package tv.lemon5.android.bean;

import java.util.List;

public class VideoDetails {
	private VideoBean lesson;
	private VideoBean userProInfo;
	private List<Video> listOther;
	private List<Video> listSeason;
	private VideoBean player;
	private VideoBean intro;
	private List<Video> listRelated;

	public VideoBean getLesson() {
		return lesson;
	}

	public void setLesson(VideoBean lesson) {
		this.lesson = lesson;
	}

	public VideoBean getUserProInfo() {
		return userProInfo;
	}

	public void setUserProInfo(VideoBean userProInfo) {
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

	public VideoBean getPlayer() {
		return player;
	}

	public void setPlayer(VideoBean player) {
		this.player = player;
	}

	public VideoBean getIntro() {
		return intro;
	}

	public void setIntro(VideoBean intro) {
		this.intro = intro;
	}

	public List<Video> getListRelated() {
		return listRelated;
	}

	public void setListRelated(List<Video> listRelated) {
		this.listRelated = listRelated;
	}

}
