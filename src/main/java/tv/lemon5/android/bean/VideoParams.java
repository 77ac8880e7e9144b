/*
 * Shared holder that lets separate parts of the video player screen reach the same views, handler,
 * audio manager, volume controller and playback numbers. instance() hands out one object. Code
 * stores references through the setters and reads them back elsewhere, so a getter returns null,
 * or zero for the numbers, until something has set it. Views and the Handler stay reachable for as
 * long as the static field points at this object.
 */
package tv.lemon5.android.bean;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.lemon5.android.video.FullScreenVideoView;
import tv.lemon5.android.video.VolumnController;

public class VideoParams {
	/**
	 * Backs instance(). The field is public and not final, so other code can read it directly or
	 * replace it, and that changes what later instance() calls return.
	 */
	public static VideoParams videoParams = null;
	private AudioManager mAudioManager;
	private Handler mHandler;// 消息处理
	private View mScrollView;// ScrollView
	private View mLayoutBottomView;// 展开多选按钮以下
	private View mLayoutLineContent;// 每行的内容

	private TextView mPlayTime;// 播放时间
	private TextView mDurationTime;// 总时间
	private View mTopView;// 顶部栏
	private View mBottomView;// 播放按钮底部

	/**
	 * Named as the sensitivity for catching progress-bar gestures; it is only stored and returned
	 * here, and nothing in this class applies it.
	 */
	private int threshold;// 播放进度条捕捉灵敏值
	private float width;
	private float height;
	private FullScreenVideoView mVideo;// 视频播放器
	private int playTime;// 播放的时间
	private SeekBar mSeekBar;// 播放进度条
	private VolumnController volumnController; // 音量调节控制器
	/**
	 * Field name starts with a capital letter, so setVideoId can assign it without this., since
	 * its parameter videoId differs only in case.
	 */
	private int VideoId;// 当前播放视频的VideoId
	private Drawable drawable;

	private ImageView mPlay;

	public int getVideoId() {
		return VideoId;
	}

	public void setVideoId(int videoId) {
		VideoId = videoId;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Creates the object on the first call, while the field is still null. Each later call returns
	 * that same object, until someone reassigns the field.
	 */
	public static VideoParams instance() {
		if (videoParams == null) {
			videoParams = new VideoParams();
		}
		return videoParams;
	}

	public View getmScrollView() {
		return mScrollView;
	}

	public void setmScrollView(View mScrollView) {
		this.mScrollView = mScrollView;
	}

	public View getmLayoutBottomView() {
		return mLayoutBottomView;
	}

	public void setmLayoutBottomView(View mLayoutBottomView) {
		this.mLayoutBottomView = mLayoutBottomView;
	}

	public View getmLayoutLineContent() {
		return mLayoutLineContent;
	}

	public void setmLayoutLineContent(View mLayoutLineContent) {
		this.mLayoutLineContent = mLayoutLineContent;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public TextView getmDurationTime() {
		return mDurationTime;
	}

	public void setmDurationTime(TextView mDurationTime) {
		this.mDurationTime = mDurationTime;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public FullScreenVideoView getmVideo() {
		return mVideo;
	}

	public void setmVideo(FullScreenVideoView mVideo) {
		this.mVideo = mVideo;
	}

	public TextView getmPlayTime() {
		return mPlayTime;
	}

	public void setmPlayTime(TextView mPlayTime) {
		this.mPlayTime = mPlayTime;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public SeekBar getmSeekBar() {
		return mSeekBar;
	}

	public void setmSeekBar(SeekBar mSeekBar) {
		this.mSeekBar = mSeekBar;
	}

	public View getmTopView() {
		return mTopView;
	}

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public View getmBottomView() {
		return mBottomView;
	}

	public void setmBottomView(View mBottomView) {
		this.mBottomView = mBottomView;
	}

	public ImageView getmPlay() {
		return mPlay;
	}

	public void setmPlay(ImageView mPlay) {
		this.mPlay = mPlay;
	}

	public AudioManager getmAudioManager() {
		return mAudioManager;
	}

	public void setmAudioManager(AudioManager mAudioManager) {
		this.mAudioManager = mAudioManager;
	}

	public VolumnController getVolumnController() {
		return volumnController;
	}

	public void setVolumnController(VolumnController volumnController) {
		this.volumnController = volumnController;
	}
}
