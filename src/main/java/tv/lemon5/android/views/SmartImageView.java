package tv.lemon5.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image whose height follows its width: height = width / ratio once a ratio is set.
 */
public class SmartImageView extends ImageView {
	private float ratio;

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// The new ratio only takes effect at the next measure, hence the layout request.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ratio of 0, the default, or less keeps the usual measure. For width 300 px and ratio
		// 1.5 the height is exactly 200 px.
		if (ratio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
