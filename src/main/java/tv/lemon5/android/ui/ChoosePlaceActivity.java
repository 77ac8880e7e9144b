/*
 * Shows the list of areas with the user's saved area marked, and saves a new one as soon as a row
 * is tapped. onStart fetches the area list, then getUserInfo fetches the profile's "areaid".
 * getAreaList then builds the shared list with at most that one entry checked, before the adapter
 * is attached. A tap moves the single check mark and sends the chosen id to the server. On success
 * it returns the area's name and id to the caller with result code 10 and closes.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyChoosePlaceAdapter;
import tv.lemon5.android.bean.AreaBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KArrayDelegate;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;

/*
 *选择地区
 *详细地区             
 */
public class ChoosePlaceActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView mLvChoosePlace;
	private ImageView mIvChoosePlaceNavBack;
	private List<AreaBean> list=null;
	private MyChoosePlaceAdapter adapter;
	/**
	 * Saved area id from the profile; stays null when the profile has none, so no row starts
	 * checked.
	 */
	private String userAreaid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_place);
		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
	}

	public void findView(){
		mLvChoosePlace=(ListView) findViewById(R.id.lv_choose_place);
		mIvChoosePlaceNavBack=(ImageView) findViewById(R.id.iv_choose_place_nav_back);
	}
	
	
	public void initData(List<AreaBean> list){
		adapter=new MyChoosePlaceAdapter(this,list);
		mLvChoosePlace.setAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// When offline, no dialog is shown and the list stays empty; each onStart runs both
		// requests again.
		if(!Utility.isNotConnectNetWork(this)){
			final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(this);
			cus.show();
			cus.startAnimation(this);
			PassportApi.getAreaList(new KArrayDelegate() {
				@Override
				public void onDone(boolean success, KJSONArray jsonArray) {
					cus.dismiss();
					if (success && jsonArray!=null) {
						
					  getUserInfo(jsonArray);
					}
				}
			});	
			
		}
	}
	public void getUserInfo(final KJSONArray jsonArray){
		PassportApi.getUserInfo(LoginApi.sharedLogin().getUserId(), new KMapDelegate() {

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				if(success){
					try {
						String area=jsonObject.getString("areaid");
						// The text "null" and the empty string both count as no saved area.
						if(area!=null&&!area.equals("null")&&!area.equals("")){
							userAreaid=area;
						}
						getAreaList(jsonArray,userAreaid);
						initData(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
		});
	}
	public void getAreaList(KJSONArray jsonArray,String checkedAreaid){
		list=new ArrayList<AreaBean>();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject=jsonArray.getObject(i);
			AreaBean area=new AreaBean();
			area.setAreaid(jsonObject.getString("areaid"));
			area.setName(jsonObject.getString("name"));
			area.setCheck(false);
			if(checkedAreaid!=null){
				// Ids are compared as strings, so only an exact text match is checked.
				if(checkedAreaid.equals(area.getAreaid())){
					area.setCheck(true);
				}
			}
			
			list.add(area);
		}
	}
	public void setListener(){
		mIvChoosePlaceNavBack.setOnClickListener(this);
		this.mLvChoosePlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Clearing every flag first keeps exactly one row checked after a tap.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				list.get(position).setCheck(true);
				adapter.notifyDataSetChanged();
				// When offline, the row still shows as checked, but nothing is saved or returned.
				if (!Utility.isNotConnectNetWork(ChoosePlaceActivity.this)) {
					PassportApi.setUserPlace(LoginApi.sharedLogin().getUserId(), list.get(position).getAreaid(), new KGetMessageDelegate() {
						
						@Override
						public void onDone(boolean success, int code, String message) {
							// On failure nothing is shown and the screen stays open with the
							// tapped row checked. position is final so this callback reads the
							// same row when the reply arrives.
							if(success){
								String place=list.get(position).getName();
								String id=list.get(position).getAreaid();
								Intent intent=new Intent();
								intent.putExtra("area_name", place);
								intent.putExtra("area_id", id);
								setResult(10,intent);
								finish();
							}
						}
					});
				}
				
			}
		});	
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_choose_place_nav_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base class teardown runs.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	

}
