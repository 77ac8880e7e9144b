/*
 * Package-private holder of row views for an adapter in this package to cache lookups: text views
 * for the title, production, validity, price and symbol, plus a price container and an item
 * layout.
 */
package tv.lemon5.android.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存类
 */
class ViewHolder {
	public TextView textview_otherpro;
	 public TextView textview_title;
	 public TextView textview_production;
	 public TextView textview_validity;
	 public TextView textview_price;
	 public TextView textview_symbol;
	 public LinearLayout ll_price;
	 public RelativeLayout rl_item;
}
