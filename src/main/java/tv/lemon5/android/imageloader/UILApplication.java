package tv.lemon5.android.imageloader;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.IUmengRegisterCallback;

/**
 * The application: the image loader is set up here, before any screen loads an image.
 */
public class UILApplication extends Application {

	/**
	 * Handed to the push agent by the home screen; it hears the device token once push is
	 * registered.
	 */
	public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// Only logs the token; nothing else is done with it.
			Log.i("UILApplication", "push registered: " + registrationId);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// NORM_PRIORITY - 2 is 3, below the UI thread. The disk cache holds 50 × 1024 × 1024 =
		// 52,428,800 bytes. LIFO loads the most recently requested image first, so rows just
		// scrolled into view come before rows already scrolled past.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
