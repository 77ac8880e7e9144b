/*
 * Builds banner pages in advance and hands them to a ViewPager. Each entry point first makes the
 * full list of page views. show then installs an adapter that adds and removes those same views,
 * and it can also fill a RadioGroup with one button per page. Paths that do not start with http
 * get an image host in front. The NavPicBean form draws its own row of dots inside each page and
 * sends taps to open. The ScrollPicBean form keeps only the picture URLs and passes them to the
 * String form.
 */
package tv.lemon5.android.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NavPicBean;
import tv.lemon5.android.bean.ScrollPicBean;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.views.AutoScrollViewPager;

/**
 * Fills the banners. Mode 2 is the booking home banner, mode 3 a news channel banner: each page
 * shows its picture, title and page dots, and a tap opens what the page names (a gym's product
 * for types 1, 11 and 21 of the booking banner, an article otherwise). The forms with a RadioGroup
 * show a gym's pictures, the group marking the page shown.
 */
public class AutoScrollFlashViewUtils {
	private static final String BOOKING_IMAGES = "http://cms.sportsite.example";
	private static final String NEWS_IMAGES = "http://m.mediasite.example";
	/**
	 * Used to inflate pages, convert dp, read colours and start activities.
	 */
	private Context context;

	private AutoScrollFlashViewUtils(Context context) {
		this.context = context;
	}

	public static AutoScrollFlashViewUtils getInstance(Context context) {
		// Each call returns a new object bound to the given context; nothing is shared between
		// calls.
		return new AutoScrollFlashViewUtils(context);
	}

	public void initAutoScrollViewPager(final int mode, AutoScrollViewPager pager, List<NavPicBean> list) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			final NavPicBean bean = list.get(i);
			// Mode 3 takes its pictures from the news host, and every other mode from the booking
			// host.
			View page = page(url(mode == 3 ? NEWS_IMAGES : BOOKING_IMAGES, bean.getPicurl()));
			((TextView) page.findViewById(R.id.tv_banner_word)).setText(bean.getTitle());
			LinearLayout dots = (LinearLayout) page.findViewById(R.id.ll_view_line_one);
			// Every page draws all the dots and highlights its own index: with three beans, page 1
			// shows white, green_gray, white. Each dot is a 6 dp square with a 4 dp left margin.
			for (int j = 0; j < list.size(); j++) {
				View dot = new View(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utility.dip2px(context, 6), Utility.dip2px(context, 6));
				lp.leftMargin = Utility.dip2px(context, 4);
				dot.setBackgroundColor(context.getResources().getColor(j == i ? R.color.green_gray : R.color.white));
				dots.addView(dot, lp);
			}
			// The final bean captured here makes each page open its own item.
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(mode, bean);
				}
			});
			pages.add(page);
		}
		// No group is passed, so no radio buttons are built; the dots drawn above mark the page
		// instead.
		show(pager, null, pages);
	}

	public void initAutoScrollViewPager(int mode, AutoScrollViewPager pager, RadioGroup group, List<ScrollPicBean> list) {
		List<String> urls = new ArrayList<String>();
		for (ScrollPicBean bean : list) {
			urls.add(bean.getPicUrl());
		}
		initAutoScrollViewPager(pager, group, urls);
	}

	public void initAutoScrollViewPager(AutoScrollViewPager pager, RadioGroup group, List<String> list) {
		List<View> pages = new ArrayList<View>();
		for (String pic : list) {
			View page = page(url(BOOKING_IMAGES, pic));
			// This form hides the dot area, since the RadioGroup marks the current page.
			page.findViewById(R.id.frame_view_line).setVisibility(View.GONE);
			pages.add(page);
		}
		show(pager, group, pages);
	}

	private static String url(String host, String pic) {
		// An http URL is kept as it is; "/a.jpg" becomes BOOKING_IMAGES + "/a.jpg" on the booking
		// host.
		return Utility.isStartWithHttp(pic) ? pic : host + pic;
	}

	private View page(String url) {
		// Inflated without a parent; instantiateItem attaches it to the pager later.
		View page = LayoutInflater.from(context).inflate(R.layout.activity_video_header_flash_top_image_item, null);
		ImageLoaderInit.getInstance().setImageView(url, (ImageView) page.findViewById(R.id.iv_video), 4);
		return page;
	}

	private void show(ViewPager pager, final RadioGroup group, final List<View> pages) {
		if (group != null) {
			// Cleared first, so a repeated call does not stack extra buttons.
			group.removeAllViews();
			for (int i = 0; i < pages.size(); i++) {
				RadioButton button = new RadioButton(context);
				// Ids are position + 1: page 0 checks id 1, the same offset onPageSelected uses.
				button.setId(i + 1);
				// The buttons only show the position; they cannot be tapped to change pages.
				button.setClickable(false);
				group.addView(button);
			}
			// An empty list leaves nothing checked.
			if (pages.size() > 0) {
				group.check(1);
			}
			// This replaces any page-change listener set on the pager before.
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					group.check(position + 1);
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The prebuilt view itself serves as the page object, so isViewFromObject can
				// compare identity, and a removed page can come back without being rebuilt.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void open(int mode, NavPicBean bean) {
		Intent intent = new Intent();
		int type = bean.getType();
		// Only booking types 1, 11 and 21 open the product screen, with the type passed as "tag";
		// every other case opens the article.
		if (mode == 2 && (type == 1 || type == 11 || type == 21)) {
			intent.setClass(context, LemonBookingProductDetailsActivity.class);
			intent.putExtra("tag", type);
			intent.putExtra("gymid", bean.getGymid());
			intent.putExtra("catalogid", bean.getCatalogid());
		} else {
			intent.setClass(context, WebViewNews.class);
			intent.putExtra("dirname", bean.getDirname());
			intent.putExtra("filename", bean.getFilename());
			intent.putExtra("mainTitle", bean.getTitle());
			// News banners pass the nav picture URL and the channel name; the others pass the
			// banner picture.
			intent.putExtra("picture", mode == 3 ? bean.getNavPictureUrl() : bean.getPicurl());
			if (mode == 3) {
				intent.putExtra("cName", bean.getCname());
			}
		}
		context.startActivity(intent);
	}
}
