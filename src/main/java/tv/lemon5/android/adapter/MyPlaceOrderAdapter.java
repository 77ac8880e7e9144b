/*
 * Shows EquipmentBean key/value pairs as question-and-answer rows, one row per bean, and reuses
 * rows through a ViewHolder tag.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.EquipmentBean;
import tv.lemon5.android.utils.Utility;

public class MyPlaceOrderAdapter extends BaseAdapter{
	
	private Context context;
	private List<EquipmentBean> listEquipment;
	
	public MyPlaceOrderAdapter(Context context,List<EquipmentBean> list) {
		this.context = context;
		this.listEquipment = list;
	}
	@Override
	public int getCount() {
		// listEquipment must be non-null. getItem and getItemId expose no bean or id, so rows are
		// addressed by position only.
		return listEquipment.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_place_order_list_item, null);
			mHolder.tv_question = (TextView) convertView.findViewById(R.id.question);
			mHolder.tv_answer = (TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		String key = listEquipment.get(position).getGymKey();
		String value = listEquipment.get(position).getGymValue();
		// Both texts are written only when the key and the value are both non-empty.
		if (Utility.isNotNullOrEmpty(key)&&Utility.isNotNullOrEmpty(value)) {
			mHolder.tv_question.setText(key);
			mHolder.tv_answer.setText(value);
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_question;
		private TextView tv_answer;
	}
}
