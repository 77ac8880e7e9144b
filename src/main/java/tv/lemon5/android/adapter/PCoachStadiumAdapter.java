/*
 * Lists a personal coach's stadium offers, one StadiumBean per row showing the stadium, project
 * and price. Rows reuse a ViewHolderChild held in the view tag, so the lookups run only when a row
 * is first inflated. Stadium and project text get a Chinese label in front. The price is shown as
 * the bean's price divided by 100.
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
import tv.lemon5.android.bean.StadiumBean;
import tv.lemon5.android.utils.Utility;

public class PCoachStadiumAdapter extends BaseAdapter{
	private List<StadiumBean> list;
	private Context context;
	/**
	 * The list is kept by reference, so changes made to it by the caller show up once
	 * notifyDataSetChanged runs.
	 */
	public PCoachStadiumAdapter(Context context,List<StadiumBean> list){
		this.context=context;
		this.list=list;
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
		final ViewHolderChild holderChild;
		if (convertView == null) {
			holderChild = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_personalcoach_item_item0, null);
			// 场馆名称
			holderChild.tv_stadium_pcoach = (TextView) convertView.findViewById(R.id.textView_stadium_item_item0);
			// 项目
			holderChild.tv_project_pcoach=(TextView) convertView.findViewById(R.id.textView_project_item_item0);
			// 价格
			holderChild.tv_price_pcoach=(TextView) convertView.findViewById(R.id.textView_price_item_item0);
			convertView.setTag(holderChild);
		} else {	
			holderChild=(ViewHolderChild) convertView.getTag();
		}
		// Stadium and project are only shown when present; otherwise their text is blanked so a
		// recycled row drops the text of its previous item.
		if(Utility.isNotNullOrEmpty(list.get(position).getStadium())){
			holderChild.tv_stadium_pcoach
					.setText("场 馆：" + list.get(position).getStadium());
		}else{
			holderChild.tv_stadium_pcoach.setText("");
		}
		if(Utility.isNotNullOrEmpty(list.get(position).getProject())){
			holderChild.tv_project_pcoach.setText("项 目：" + list.get(position).getProject());
		}else{
			holderChild.tv_project_pcoach.setText("");
		}
		// The stored price is divided by 100 and turned into text by appending an empty string; no
		// currency sign or label is added here.
		holderChild.tv_price_pcoach.setText(list.get(position).getPrice()/100+"");
		return convertView;
	}
	
	
	/**
	 * Holds the row's three text views so a recycled row is rebound without findViewById calls.
	 */
	class ViewHolderChild {
		//场馆
		private TextView tv_stadium_pcoach;
		//项目
		private TextView tv_project_pcoach;
		//价格
		private TextView tv_price_pcoach;

	}

}
