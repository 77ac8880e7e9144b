package tv.lemon5.android.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.lemon5.android.R;
import tv.lemon5.android.utils.ImageLoaderInit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderInitTest {
	@Test
	public void showsAPlaceholderForAnyUrlAndKindEvenBeforeTheLoaderIsSetUp() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageView avatar = new ImageView(RuntimeEnvironment.getApplication());
		ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoaderInit.getInstance().setImageView(null, avatar, 6);
		ImageLoaderInit.getInstance().setImageView("", picture, 99);
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(R.drawable.default_avater, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.default_background, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}
}
