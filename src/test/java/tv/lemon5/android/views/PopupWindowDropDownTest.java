package tv.lemon5.android.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.MenuBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.eventbus.FirstEvent;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowDropDownTest {
	private FirstEvent nearby;

	public void onEvent(FirstEvent event) {
		if ("nearby".equals(event.getMsg())) {
			nearby = event;
		}
	}

	private static MenuBean menu(String title, MenuBean... children) {
		MenuBean menu = new MenuBean();
		menu.setTitle(title);
		menu.setList(Arrays.asList(children));
		return menu;
	}

	@Test
	public void nearbyPostsThePlaceChosenInTheChosenGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<MenuBean> groups = Arrays.asList(menu("商圈", menu("国贸"), menu("三里屯")),
				menu("距离", menu("1km"), menu("3km")));
		Constants.MENU_POSITION = 1;
		Constants.MENU_CHILD_POSITION = 0;
		PopupWindowDropDown popup = new PopupWindowDropDown(activity, groups, 0);
		popup.showAsDropDown(activity.getWindow().getDecorView());
		EventBus.getDefault().register(this);
		ListView places = (ListView) popup.getContentView().findViewById(R.id.lv_location2);
		((ListView) popup.getContentView().findViewById(R.id.lv_location1)).performItemClick(null, 0, 0);
		places.performItemClick(null, 1, 1);
		EventBus.getDefault().unregister(this);

		assertEquals(0, Constants.MENU_POSITION);
		assertSame(groups.get(0).getList(), nearby.getList());
		assertEquals("三里屯", groups.get(Constants.MENU_POSITION).getList().get(nearby.getmType()).getTitle());
		assertFalse(popup.isShowing());
	}
}
