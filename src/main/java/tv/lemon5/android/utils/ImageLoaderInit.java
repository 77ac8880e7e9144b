package tv.lemon5.android.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import tv.lemon5.android.R;

/**
 * Shows a picture from the net in an ImageView through universal-image-loader. kind picks the
 * placeholder: 6 is a head picture, every other kind (3, 4, 5, 8, 10 in the app) a plain image.
 */
public class ImageLoaderInit {
	private static ImageLoaderInit instance;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;

	private ImageLoaderInit() {
		avatarOptions = options(R.drawable.default_avater);
		imageOptions = options(R.drawable.default_background);
	}

	/**
	 * displayImage needs ImageLoader.init to have run first; this class only holds the display
	 * options.
	 */
	public static ImageLoaderInit getInstance() {
		if (instance == null) {
			instance = new ImageLoaderInit();
		}
		return instance;
	}

	/**
	 * One placeholder stands for loading, an empty url and a failed load alike. RGB_565 keeps 2
	 * bytes per pixel against 4 for ARGB_8888, and drops alpha.
	 */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setImageView(String url, ImageView view, int kind) {
		// Any kind but 6, unknown ones included, gets the plain image placeholder.
		ImageLoader.getInstance().displayImage(url, view, kind == 6 ? avatarOptions : imageOptions);
	}
}
