/*
 * Builds news list and grid rows by inflating item layouts into a caller-supplied container,
 * loading pictures through ImageLoaderInit and routing image taps to one shared
 * DeliveryDataCallBack. inflaterData stacks items from NewsBean lists into a LinearLayout, using a
 * richer headline layout when flag is 1. inflaterSportsData lays out a two-column grid of
 * absolutely positioned cells in a FrameLayout and resizes the container to fit. The class is used
 * as a lazily created singleton, so the registered callback is shared by every caller and each
 * setDeliveryDataCallBack replaces the previous one.
 */
package tv.lemon5.android.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;

public class NewsInflaterView {

	private static NewsInflaterView instance;
	/**
	 * Null until a callback is set; until then deliveryData does nothing on a tap.
	 */
	public DeliveryDataCallBack mDeliveryDataCallBack;

	public void setDeliveryDataCallBack(DeliveryDataCallBack deliveryDataCallBack) {
		mDeliveryDataCallBack = deliveryDataCallBack;
	}
	// 单利
	public static NewsInflaterView getInstance() {
		if (instance == null) {
			instance = new NewsInflaterView();
		}
		return instance;
	}

	// 动态填充头条要闻或其他ListView的item使用
	public void inflaterData(Context mContext, int flag, int position,Button btn_lemon_news_more,List<NewsBean> listNews,LinearLayout ll_lemon_news_image) {
		// The headline block (flag 1, position 0) shows at most 2 items.
		int itemCount = 0;
		if (flag == 1 && position == 0) {
			itemCount = Math.min(2, listNews.size());
		} else {
			itemCount = listNews.size();
		}
		for (int i = 0; i < itemCount; i++) {
			// Items are appended to whatever the container already holds.
			View itemView = View.inflate(mContext, R.layout.home_choice_stadure_listview_item, null);
			ImageView imageview_item = (ImageView) itemView.findViewById(R.id.imageview_item);
			TextView textDescribe = (TextView) itemView.findViewById(R.id.text_describe);
			RelativeLayout rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
			LinearLayout ll_home_choice_desc = (LinearLayout) itemView.findViewById(R.id.ll_home_choice_desc);
			// 设置imagelayout的高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_header.getLayoutParams();
			// All items share the image height from Utility.controlImageHeight, with 10dp side
			// margins and a 5dp top margin converted to pixels.
			params.height = Utility.controlImageHeight;
			params.leftMargin = Utility.dip2px(mContext, 10);
			params.topMargin = Utility.dip2px(mContext, 5);
			params.rightMargin = Utility.dip2px(mContext, 10);
			rl_header.setLayoutParams(params);
			textDescribe.setVisibility(View.VISIBLE);
			// image url
			final String picture = listNews.get(i).getNewsImageUrl();

			// maintitle
			final String mainTitle = listNews.get(i).getNewsTitle();

			// 频道名字
			final String cName = listNews.get(i).getNewsCName();

			final String dirname = listNews.get(i).getNewsDirname();
			final String filename = listNews.get(i).getNewsFilename();

			// 说明有频道的名字有主标题
			if (Utility.isNotNullOrEmpty(cName)) {
				if (!Utility.isNotNullOrEmpty(mainTitle)) {
					textDescribe.setText("【" + cName + "】");
				} else {
					textDescribe.setText("【" + cName + "】" + mainTitle);
				}
			} else {
				// 没有频道的名字有主标题
				if (!Utility.isNotNullOrEmpty(mainTitle)) {
					textDescribe.setVisibility(View.GONE);
				} else {
					textDescribe.setText(mainTitle);
				}
			}
			// Visibility is set again here by mode. The headline block shows the description
			// layout and hides textDescribe; any other position shows textDescribe, whatever was
			// chosen above.
			if (position == 0 && flag == 1) {
				ll_home_choice_desc.setVisibility(View.VISIBLE);
				textDescribe.setVisibility(View.GONE);
			} else {
				textDescribe.setVisibility(View.VISIBLE);
				ll_home_choice_desc.setVisibility(View.GONE);
			}

			if (flag == 1) {
				TextView tv_column = (TextView) itemView.findViewById(R.id.tv_column);
				TextView tv_title = (TextView) itemView.findViewById(R.id.tv_content);
				TextView tv_description = (TextView) itemView.findViewById(R.id.tv_description);

				String content = listNews.get(i).getNewsContent();
				if (Utility.isNotNullOrEmpty(content)) {
					// CRLF pairs are removed first, then lone CRs; lone LF characters are kept.
					content = content.replaceAll("\r\n", "");
					content = content.replaceAll("\r", "");
					tv_description.setText(content);
				} else {
					tv_description.setVisibility(View.GONE);
				}
				if (Utility.isNotNullOrEmpty(mainTitle)) {
					// With an empty channel name the column label still shows the empty brackets.
					tv_column.setText("【" + cName + "】");
					tv_title.setText(mainTitle);
				}
			} else {
				ll_home_choice_desc.setVisibility(View.GONE);
			}
			// Relative picture paths are prefixed with the site base URL; absolute http paths are
			// used as they are.
			if (Utility.isStartWithHttp(picture)) {
				ImageLoaderInit.getInstance().setImageView(picture, imageview_item, 5);
			} else {
				ImageLoaderInit.getInstance().setImageView("http://m.newsportal.example" + picture, imageview_item, 5);
			}
			// The listener captures this item's fields, so a tap reports the item it was built
			// for.
			imageview_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deliveryData(dirname, filename, cName, mainTitle, picture);
				}
			});
			ll_lemon_news_image.addView(itemView);
		}
	}
	
	public void inflaterSportsData(Context context,int position, KJSONArray sportArray,FrameLayout framelayout,
			ArrayList<Integer> typeid,ArrayList<Integer> columnid) {
		// Grid geometry: cells are controlWidth wide and controlHeight plus 25dp tall to fit the
		// caption, with a 10dp gap before each column and each row.
		int spacing = Converter.dpToPx(10);

		int cols = 2;
		int width = Utility.controlWidth;
		int height = Utility.controlHeight + Converter.dpToPx(25);
		int maxHeight = 0;
		for (int i = 0; i < sportArray.count(); i++) {
			final String pic = sportArray.getObject(i).getString("PICTURE_URL");
			final String mainTitle = sportArray.getObject(i).getString("MAINTITLE");
			
			final String dirname = sportArray.getObject(i).getString("DIRNAME");
			final String filename = sportArray.getObject(i).getString("FILENAME");
			final String cName = sportArray.getObject(i).getString("CNAME");
			// Example for i = 3 with 2 columns: the cell is in column 1, row 1, so x = width +
			// 2*spacing and y = height + 2*spacing.
			int x = (i % cols) * width + ((i % cols) + 1) * spacing;
			int y = (i / cols) * height + ((i / cols) + 1) * spacing;
			View itemView = View.inflate(context, R.layout.framelayout_go, null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			itemView.setLayoutParams(layoutParams);
			ImageView image = (ImageView) itemView.findViewById(R.id.imageview_listitem);
			image.setLayoutParams(new LinearLayout.LayoutParams(Utility.controlWidth, Utility.controlHeight));
			TextView text = (TextView) itemView.findViewById(R.id.textview_listitem);
			text.setText(mainTitle);

			if (Utility.isStartWithHttp(pic)) {
				ImageLoaderInit.getInstance().setImageView(pic, image, 3);
			} else {
				ImageLoaderInit.getInstance().setImageView("http://m.newsportal.example" + pic, image, 3);
			}

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deliveryData(dirname, filename, cName, mainTitle, pic);
				}
			});
			framelayout.addView(itemView);
			// Rows only grow, so the last item's bottom edge is the grid's bottom. An empty array
			// leaves maxHeight at 0 and the container 5dp tall.
			maxHeight = layoutParams.topMargin + layoutParams.height;
		}
		ViewGroup.LayoutParams params = framelayout.getLayoutParams();
		params.height = maxHeight + Converter.dpToPx(5);
		framelayout.setLayoutParams(params);
	}


	//给TextView赋值
	public void assignmentToPosition(int mFlag,TextView tv1,int position,String[] columnArray){
		// Positions past the end of columnArray leave the TextView's text unchanged.
		if(position<columnArray.length){
			String mTitleStr = columnArray[position];
			tv1.setText(mTitleStr);
		}
	}
	
	
	public void deliveryData(String dirname,String filename,String cName,String mainTitle,String picture) {
		if (mDeliveryDataCallBack != null) {
			mDeliveryDataCallBack.intentData(dirname, filename, cName, mainTitle, picture);
		}
	}

	public interface DeliveryDataCallBack {
		void intentData(String dirname, String filename, String cName, String mainTitle, String picture);
	}
}
