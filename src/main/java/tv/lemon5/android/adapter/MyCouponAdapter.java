/*
 * Binds a list of CouponBean objects to rows of fragment_mycoupon_list_item, reusing row views
 * through a holder stored in each view's tag. The flag picks the color scheme applied on every
 * getView call: 1 gives the green styling, and any other value gives the gray one. The flag is set
 * at construction or through setFlag. Row texts come straight from the bean at that position, and
 * the validity text is built from the begin and end times.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.CouponBean;

public class MyCouponAdapter extends BaseAdapter {
	// 定义Context
	private Context context;
	// 定义coupons集合
	private List<CouponBean> coupons;
	/**
	 * Selects the row color scheme in getView; the two-argument constructor leaves it at 0, which
	 * falls into the gray branch.
	 */
	private int flag;

	public int getFlag() {
		return flag;
	}

	/**
	 * Changing the flag does not notify the list, so rows already on screen keep their colors
	 * until they are bound again.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public MyCouponAdapter(Context context, List<CouponBean> lists, int flag) {
		this.context = context;
		this.coupons = lists;
		this.flag = flag;
	}

	public MyCouponAdapter(Context context, List<CouponBean> lists) {
		this.context = context;
		this.coupons = lists;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myHolder;
		// A new row is inflated and its child views looked up only when no view is offered for
		// reuse; recycled rows take the holder from the tag and skip findViewById.
		if (convertView == null) {
			myHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_mycoupon_list_item, null);
			myHolder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_mycoupon_item);
			myHolder.ll_price = (LinearLayout) convertView
					.findViewById(R.id.ll_price);
			myHolder.textview_symbol = (TextView) convertView
					.findViewById(R.id.textView_symbol_mycoupon_item);
			myHolder.textview_price = (TextView) convertView
					.findViewById(R.id.textView_money_mycoupon_item);
			myHolder.textview_title = (TextView) convertView
					.findViewById(R.id.textView_title_mycoupon_item);
			myHolder.textview_production = (TextView) convertView
					.findViewById(R.id.textView_rule_mycoupon_item);
			myHolder.textview_validity = (TextView) convertView
					.findViewById(R.id.textView_validity_mycoupon_item);
			myHolder.textview_otherpro = (TextView) convertView
					.findViewById(R.id.textView_usecity_mycoupon_item);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Colors are set on every bind, not only on inflation, because a recycled row may still
		// carry the other scheme from an earlier position.
		if (flag == 1) {
			myHolder.rl_item.setBackgroundColor(context.getResources()
					.getColor(R.color.coupon_background));
			myHolder.ll_price.setBackgroundResource(R.drawable.lvdi);
			myHolder.textview_symbol.setTextColor(context.getResources()
					.getColor(R.color.green_gray));
			myHolder.textview_price.setTextColor(context.getResources()
					.getColor(R.color.green_gray));
		} else if (flag == 2) {
			myHolder.rl_item.setBackgroundColor(context.getResources()
					.getColor(R.color.coupon_gray_background));
			myHolder.ll_price.setBackgroundResource(R.drawable.huidi);
			myHolder.textview_symbol.setTextColor(context.getResources()
					.getColor(R.color.text_gray_second));
			myHolder.textview_price.setTextColor(context.getResources()
					.getColor(R.color.text_gray_second));
		} else {
			// Flag values other than 1 and 2, including the default 0, get the same gray styling
			// as 2.
			myHolder.rl_item.setBackgroundColor(context.getResources()
					.getColor(R.color.coupon_gray_background));
			myHolder.ll_price.setBackgroundResource(R.drawable.huidi);
			myHolder.textview_symbol.setTextColor(context.getResources()
					.getColor(R.color.text_gray_second));
			myHolder.textview_price.setTextColor(context.getResources()
					.getColor(R.color.text_gray_second));
		}

		// 为组件设置属性
		myHolder.textview_price.setText(coupons.get(position).getMoney());
		myHolder.textview_title
				.setText(coupons.get(position).getCatalog_desc());
		myHolder.textview_production.setText(coupons.get(position)
				.getMoney_desc());
		// The validity line joins 有效期, the begin time, 至 and the end time, so begin X and end Y
		// give "有效期X至Y".
		myHolder.textview_validity.setText("有效期"
				+ coupons.get(position).getBegintime() + "至"
				+ coupons.get(position).getEndtime());
		myHolder.textview_otherpro
				.setText(coupons.get(position).getArea_desc());
		return convertView;
	}
}
