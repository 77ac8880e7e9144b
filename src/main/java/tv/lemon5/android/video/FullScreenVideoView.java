package tv.lemon5.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes the size it is given (the whole width, or the whole screen when
 * turned), where VideoView would keep the video's own aspect.
 */
public class FullScreenVideoView extends VideoView {

	/**
	 * Zero until set; used only for a side the parent leaves unspecified.
	 */
	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the parent's size under EXACTLY or AT_MOST and falls back to
		// videoWidth and videoHeight only when UNSPECIFIED, so the video is stretched to fill.
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
	}
}
