/*
 * Lets the user pick any number of hobbies, starting from the ones already saved on their profile,
 * and saves the choice back to the server. Loading is two chained requests: onStart fetches the
 * full hobby list, then getUserInfo fetches the profile. Only when both succeed does getHobbyList
 * build the shared list that the adapter, the item taps and the Completed button all read and
 * change. Taps only flip a flag in that list; nothing is sent until Completed joins the checked
 * ids and names, saves them, and returns both to the caller with result code 20.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyChooseHobbyAdapter;
import tv.lemon5.android.bean.HobbyBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KArrayDelegate;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KString;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

//选择爱好
public class ChooseHobbyActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView mLvChooseHobby;
	private ImageView mIvChooseHobbyBack;
	private TextView mTvChooseHobbyCompleted;
	/**
	 * Stays null until both loads succeed, which is why the Completed handler checks it before
	 * reading.
	 */
	private List<HobbyBean> list=null;
	/**
	 * Saved ids from the profile, split on ':'; null when the profile has none, so no entry starts
	 * checked.
	 */
	private String[] hobbyid=null;
	private MyChooseHobbyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hobby);
		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen refetches both lists and rebuilds
		// list, which drops any unsaved taps. When offline nothing loads and the list stays empty.
		if(!Utility.isNotConnectNetWork(this)){
			final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(this);
			cus.show();
			cus.startAnimation(this);
			PassportApi.getHobbyList(new KArrayDelegate() {
				@Override
				public void onDone(boolean success, KJSONArray jsonArray) {
					// The dialog closes as soon as the hobby list returns, before the profile
					// request, so the rows can appear a moment after it disappears.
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
						String hobby=jsonObject.getString("hobbyid");
						// The text "null" and the empty string are both treated as no saved
						// hobbies.
						if(hobby!=null&&!hobby.equals("null")&&!hobby.equals("")){
							// For example "3:7" gives {"3","7"}, so hobbies 3 and 7 start checked.
							hobbyid=hobby.split(":");
						}
						
						getHobbyList(jsonArray,hobbyid);
						initData(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
			}
		});
	}
	public void getHobbyList(KJSONArray jsonArray,String[] hobbyid){
		list=new ArrayList<HobbyBean>();
		for (int i = 0; i < jsonArray.count(); i++) {
			HobbyBean hobby=new HobbyBean();
			KJSONObject jsonObject=jsonArray.getObject(i);
			hobby.setHobby_id(jsonObject.getInt("hobbyid"));
			hobby.setHobby_name(jsonObject.getString("name"));
			hobby.setCheck(false);
			// A hobby is checked when its id equals any saved id; the comparison is on integers,
			// so "07" matches 7.
			for (int j = 0; hobbyid!=null && j < hobbyid.length; j++) {
				if(Integer.parseInt(hobbyid[j]) == hobby.getHobby_id()){
					hobby.setCheck(true);
				}
				
			}
				list.add(hobby);
		}
			
	}

	public void findView(){
		mLvChooseHobby=(ListView) findViewById(R.id.lv_choose_hobby);
		mIvChooseHobbyBack=(ImageView) findViewById(R.id.iv_choose_hobby_nav_back);
		mTvChooseHobbyCompleted=(TextView) findViewById(R.id.tv_choose_hobby_completed);
		
	}
	public void initData(List<HobbyBean> list){
		adapter=new MyChooseHobbyAdapter(this, list);
		mLvChooseHobby.setAdapter(adapter);
	}
	public void setListener(){
		mTvChooseHobbyCompleted.setOnClickListener(this);
		mIvChooseHobbyBack.setOnClickListener(this);
		this.mLvChooseHobby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles only the tapped row; no request is sent until Completed.
				if(list.get(position).isCheck()){
					list.get(position).setCheck(false);
				}else{
					list.get(position).setCheck(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_choose_hobby_completed:
			// Nothing to save until the list has loaded.
			if (Utility.isFastDoubleClick() || list == null) {
				return;
			}else{
				// When offline, the tap does nothing and no message is shown.
				if (!Utility.isNotConnectNetWork(this)) {
					StringBuilder sb=new StringBuilder();
					StringBuilder sb2=new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).isCheck()){
							// Each checked id is followed by ':' and each name by '、', so with 3
							// and 7 checked sb is "3:7:". The rtrim calls below are given those
							// separators for the trailing one. If nothing is checked, both
							// builders stay empty.
							sb.append(list.get(i).getHobby_id() + ":");
							sb2.append(list.get(i).getHobby_name() + "、");
							
						}
					}
					final String hobby_id=KString.rtrim(sb.toString(), ":");
					final String hobby_name=KString.rtrim(sb2.toString(), "、");
					PassportApi.setUserHobby(LoginApi.sharedLogin().getUserId(), hobby_id, new KGetMessageDelegate() {
						
						@Override
						public void onDone(boolean success, int code, String message) {
							if(!success){
								// On failure the server message is shown and the screen stays open
								// with the selection intact.
								Prompt.showTips(ChooseHobbyActivity.this, R.drawable.tips_error,message);
								return;
							}else{
								Intent intent=new Intent(ChooseHobbyActivity.this,EditPersonalCenterInfoActivity.class);
								intent.putExtra("hobby_name", hobby_name);
								intent.putExtra("hobby_id", hobby_id);
								// The caller reads the joined names and ids from the extras under
								// result code 20.
								setResult(20, intent);
								finish();
							}
						}
					});
				}
			}
			break;
		case R.id.iv_choose_hobby_nav_back:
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
