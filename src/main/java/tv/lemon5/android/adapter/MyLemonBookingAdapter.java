/*
 * Shows ProductBean items as full-width product pictures and opens the product details screen when
 * a picture is tapped. Each bind clears the row's container, inflates a fresh inner item into it,
 * sizes the picture and loads it through ImageLoaderInit. An optional
 * SportStateDeliveryDataCallBack can be registered; the two forwarding methods call it only when
 * it is set and otherwise do nothing. The context must be an Activity, because the click handler
 * casts it to start the details screen for a result.
 */
package tv.lemon5.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyLemonBookingAdapter extends BaseAdapter {
	private Context context;
	private List<ProductBean> list = null;

	public MyLemonBookingAdapter(Context context, List<ProductBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Forwards to the registered callback's intentData; with no callback the call is dropped
	 * without effect.
	 */
	public void sportStateDeliveryData(String dirname, String filename,
			String mainTitle, String picture) {
		if (sportStateDeliveryDataCallBack != null) {
			sportStateDeliveryDataCallBack.intentData(dirname, filename,
					mainTitle, picture);
		}
	}

	/**
	 * Forwards to the callback's loadMoreData and is likewise ignored when none is registered.
	 */
	public void sportStateLoadMoreData(int typeid, int columnid) {
		if (sportStateDeliveryDataCallBack != null) {
			sportStateDeliveryDataCallBack.loadMoreData(typeid, columnid);
		}
	}

	private SportStateDeliveryDataCallBack sportStateDeliveryDataCallBack;

	/**
	 * 预留的接口想传递的activity需要实现此接口
	 * 
	 */
	public interface SportStateDeliveryDataCallBack {
		public abstract void intentData(String dirname, String filename,
				String mainTitle, String picture);

		public abstract void loadMoreData(int typeid, int columnid);
	}

	public void setSportStateDeliveryDataCallBack(
			SportStateDeliveryDataCallBack sportStateDeliveryDataCallBack) {
		this.sportStateDeliveryDataCallBack = sportStateDeliveryDataCallBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_page_sport_state_listview_item, null);
			mHolder = new ViewHolder();
			mHolder.ll_lemon_news_image = (LinearLayout) convertView
					.findViewById(R.id.ll_lemon_news_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds its previous inner item, so that item is removed before a new
		// one is added; without this step pictures would pile up in the row.
		mHolder.ll_lemon_news_image.removeAllViews();
		View itemitem = View.inflate(context,
				R.layout.home_page_listview_item_item, null);
		ImageView imageview_item = (ImageView) itemitem
				.findViewById(R.id.imageview_item);
		RelativeLayout rl_content_container = (RelativeLayout) itemitem
				.findViewById(R.id.rl_content_container);
		// Only the picture is shown; the inner layout's content area is hidden.
		rl_content_container.setVisibility(View.GONE);
		// 设置一个图片的宽度和高度的大小
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Utility.controlImageHeight // 设置imageview的高度
		);
		// The side margins pass 10 through Utility.convertPx, while the top margin is a raw 10
		// pixels.
		params.leftMargin = Utility.convertPx(context, 10.0F);
		params.rightMargin = Utility.convertPx(context, 10.0F);
		params.topMargin = 10;
		imageview_item.setLayoutParams(params);
		if (Utility.isStartWithHttp(list.get(position).getPicurl())) {
			ImageLoaderInit.getInstance().setImageView(
					list.get(position).getPicurl(), imageview_item, 4);
		} else {
			ImageLoaderInit.getInstance().setImageView(
					"http://m.sportsapp.example" + list.get(position).getPicurl(), imageview_item,
					4);
		}
		imageview_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The details screen opens only when Utility.isNotConnectNetWork reports a
				// connection; otherwise the tap does nothing here.
				if (!Utility.isNotConnectNetWork((Activity) context)) {
					Intent intent = new Intent();
					intent.setClass(context,
							LemonBookingProductDetailsActivity.class);
					// Product id and gym id are read at click time, with tag fixed at 1. Request
					// code 130 lets the calling Activity recognize the result in onActivityResult.
					intent.putExtra("pid", list.get(position).getPid());
					intent.putExtra("gymid", list.get(position).getGymid());
					intent.putExtra("tag", 1);
					((Activity) context).startActivityForResult(intent, 130);
				}
			}
		});
		mHolder.ll_lemon_news_image.addView(itemitem);
		return convertView;
	}

	class ViewHolder {
		private LinearLayout ll_lemon_news_image;

	}
}
