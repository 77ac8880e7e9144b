/*
 * Binds a list of OrderBean orders to rows showing title, address, order number, price, quantity
 * and a status line with an image badge. getView splits the subject into title and address, fills
 * each text field or blanks it, then picks a badge from the status ID. Each show* method swaps the
 * badge drawable and resizes the ImageView through its RelativeLayout params. The badge's size and
 * margin are therefore whatever the last show* call on that view set.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.utils.Utility;

public class MyMineOrderAdapter extends BaseAdapter{

	private List<OrderBean> list;
	private Context context;
	
	public MyMineOrderAdapter(List<OrderBean> list,Context context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_home_mine_my_order_list_item, null);
			mHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_myorder_status);
			mHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_myorder_number);
			mHolder.iv_order_status = (ImageView) convertView.findViewById(R.id.imageView_order_status);
			mHolder.tv_order_goods_title = (TextView) convertView.findViewById(R.id.tv_myorder_title);
			mHolder.tv_order_reality_price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
			mHolder.tv_order_address = (TextView) convertView.findViewById(R.id.tv_myorder_address);
			mHolder.tv_order_totalnumber = (TextView) convertView.findViewById(R.id.tv_myorder_totalnumber);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		String title = list.get(position).getSubject();
		// The subject is split on the full-width comma. Four parts, e.g. "A，B，C，D", give the title
		// "A  C" and the address "B". One part goes to both fields. Two or three parts give the
		// title part 0 and the address part 1. String.split drops trailing empty parts, so "A，B，，"
		// counts as two, and an empty subject becomes one empty part that blanks both fields.
		String[] titles = title.split("，");
		if (titles!=null&&titles.length ==4) {
			if (Utility.isNotNullOrEmpty(title)) {
				mHolder.tv_order_goods_title.setText(titles[0]+"  "+titles[2]);
				mHolder.tv_order_address.setText(titles[1]);
			}else{
				mHolder.tv_order_goods_title.setText("");
			}
		}else if (titles!=null) {
			if(titles.length==1){
				mHolder.tv_order_goods_title.setText(titles[0]);
				mHolder.tv_order_address.setText(titles[0]);
			}else if (Utility.isNotNullOrEmpty(title)) {
				mHolder.tv_order_goods_title.setText(titles[0]);
				mHolder.tv_order_address.setText(titles[1]);
			}else{
				mHolder.tv_order_goods_title.setText("");
			}
		}
		
		String orderid = list.get(position).getOrderid();
		// A missing order id writes blank text, so a recycled row never shows another order's
		// number.
		if (Utility.isNotNullOrEmpty(orderid)) {
			mHolder.tv_order_number.setText(orderid);
		}else{
			mHolder.tv_order_number.setText("");
		}
		
		String reality_price = list.get(position).getPrice();
		if (Utility.isNotNullOrEmpty(reality_price)) {
			// The price is a count of cents.
			mHolder.tv_order_reality_price.setText("￥"+Utility.formatPrice(reality_price));
		}else{
			mHolder.tv_order_reality_price.setText("");
		}
		
		String totalnumber = list.get(position).getQuantity();
		if (Utility.isNotNullOrEmpty(totalnumber)) {
			mHolder.tv_order_totalnumber.setText(totalnumber);
		}else{
			mHolder.tv_order_totalnumber.setText("");
		}
		
		// statusID picks the badge and the text colour; status_word is the text actually shown.
		String statusID = list.get(position).getStatusID();
		String status_word = list.get(position).getStatus();
		// The status text and icon are set only when the status text is non-empty. INIT is shown
		// in red, every other status in gray.
		// A recycled row may carry another order's badge, or a hidden one.
		mHolder.iv_order_status.setImageDrawable(null);
		mHolder.iv_order_status.setVisibility(View.VISIBLE);
		if (Utility.isNotNullOrEmpty(status_word)) {
			mHolder.tv_order_status.setText(status_word);
			// INIT is the only status that turns the text red and shows the pay banner.
			if ("INIT".equals(statusID)) {
				//下单，但尚未付款，需要付款
					showImmPay(mHolder.iv_order_status);
				mHolder.tv_order_status.setTextColor(context.getResources().getColorStateList(R.color.red_black));
			}else{
				// Several IDs share a badge: WAIT, ORDER and BEGIN show the booked stamp, and
				// DONE, DONE_S and DONE_C show the done stamp. ROLLBACK hides the badge. An ID
				// outside this chain leaves the badge cleared but visible.
				if("WAIT".equals(statusID)){
					//下单，正在预约中。显示为“已预约”
						showOrdered(mHolder.iv_order_status);
				}else if("TEL".equals(statusID)){
					//下单，无末端，请电话预约
						showCallOrder(mHolder.iv_order_status);
				}else if("OK".equals(statusID)){
					//立即下单（是末端并且遥控成功，或现场操作成功）
						showImmOrder(mHolder.iv_order_status);
				}else if("ORDER".equals(statusID)){
					//末端上报已预约成功本次预约。显示“已预约”
						showOrdered(mHolder.iv_order_status);
				}else if("BEGIN".equals(statusID)){
					showOrdered(mHolder.iv_order_status);
				}else if("OUTDATE".equals(statusID)){
					//末端上报预约过期，显示已过期
						showOutDate(mHolder.iv_order_status);
				}else if("ROLLBACK".equals(statusID)){
					//预约取消（未付款，未进入预约状态）不显示
					mHolder.iv_order_status.setVisibility(View.GONE);
				}else if("INUSE".equals(statusID)){
					//继续预约 ——末端上报用户开始使用，可以继续预约
						showContinueOrder(mHolder.iv_order_status);
				}else if("DONE".equals(statusID)){
					//已完成
						showDone(mHolder.iv_order_status);
				}else if("DONE_S".equals(statusID)){
					//已评价，显示已完成
						showDone(mHolder.iv_order_status);
				}else if("DONE_C".equals(statusID)){
					//待评价，显示已完成
						showDone(mHolder.iv_order_status);
				}else if("DONE_R".equals(statusID)){
					//已退款，显示已退款
					showRefunded(mHolder.iv_order_status);
				}
				// Reached by every status other than INIT, including ROLLBACK and unknown IDs.
				mHolder.tv_order_status.setTextColor(context.getResources().getColorStateList(R.color.text_gray));
			}
		}else{
			// With no status text the badge stays cleared and visible, and its params keep what
			// the last show* call on this view set.
			mHolder.tv_order_status.setText("");
		}
		return convertView;
	}
	
	/**
	 * 立即付款
	 */
	public void showImmPay(ImageView img){
		// Banner shape: 102 by 17 dp with a 10 dp right margin, converted to pixels by
		// Utility.dip2px. The cast needs the badge to sit in a RelativeLayout. setLayoutParams
		// runs after the edits so the new size takes effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 102);
		params.height = Utility.dip2px(context, 17);
		params.rightMargin = Utility.dip2px(context, 10);
		img.setImageResource(R.drawable.lijifukuan);
		img.setLayoutParams(params);
	}
	
	/**
	 * 立即预订
	 */
	public void showImmOrder(ImageView img){
		// The same 102 by 17 dp banner as showImmPay, but with an 11 dp right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 102);
		params.height = Utility.dip2px(context, 17);
		params.rightMargin = Utility.dip2px(context, 11);
		img.setImageResource(R.drawable.lijiyuding);
		img.setLayoutParams(params);
	}
	
	/**
	 * 电话预约
	 */
	public void showCallOrder(ImageView img){
		// Banner size again, with a 12 dp right margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 102);
		params.height = Utility.dip2px(context, 17);
		params.rightMargin = Utility.dip2px(context, 12);
		img.setImageResource(R.drawable.dianhuayuyue);
		img.setLayoutParams(params);
	}
	
	/**
	 * 继续预约
	 */
	public void showContinueOrder(ImageView img){
		// Same geometry as showImmPay; only the drawable differs.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 102);
		params.height = Utility.dip2px(context, 17);
		params.rightMargin = Utility.dip2px(context, 10);
		img.setImageResource(R.drawable.jixvyuyue);
		img.setLayoutParams(params);
	}
	
	/**
	 * 已预约
	 */
	public void showOrdered(ImageView img){
		// Square stamp: 50 by 50 dp with a 20 dp right margin. Every show* method writes width,
		// height and margin, so a recycled row can switch between banner and stamp shapes.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 50);
		params.height = Utility.dip2px(context, 50);
		params.rightMargin = Utility.dip2px(context, 20);
		img.setImageResource(R.drawable.yiyuyue);
		img.setLayoutParams(params);
	}
	
	/**
	 * 已完成
	 */
	public void showDone(ImageView img){
		// Same stamp geometry as showOrdered.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 50);
		params.height = Utility.dip2px(context, 50);
		params.rightMargin = Utility.dip2px(context, 20);
		img.setImageResource(R.drawable.yiwancheng);
		img.setLayoutParams(params);
	}
	
	/**
	 * 已过期
	 */
	public void showOutDate(ImageView img){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 50);
		params.height = Utility.dip2px(context, 50);
		params.rightMargin = Utility.dip2px(context, 20);
		img.setImageResource(R.drawable.yiguoqi);
		img.setLayoutParams(params);
	}
	
	/**
	 * 已退款
	 */
	public void showRefunded(ImageView img){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width = Utility.dip2px(context, 50);
		params.height = Utility.dip2px(context, 50);
		params.rightMargin = Utility.dip2px(context, 20);
		img.setImageResource(R.drawable.yituikuan);
		img.setLayoutParams(params);
	}
	
	/**
	 * Caches the views found once per inflated row; getView fills seven of these fields.
	 */
	class ViewHolder{
		private Button btn_order_buy_again;
		private TextView tv_order_status;
		private ImageView iv_order_status;
		private TextView tv_order_number;
		private TextView tv_order_title;
		private TextView tv_order_address;
		private TextView tv_order_goods_title;
		private TextView tv_order_reality_price;
		private TextView tv_order_totalnumber;
	}
}
