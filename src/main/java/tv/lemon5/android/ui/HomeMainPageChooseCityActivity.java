/*
 * Lets the user pick a city from a list fetched from the server and hands the choice back to the
 * caller. onCreate binds the views, shows the list and starts the request. The callback parses the
 * reply into mListCity, marks the city whose id came in the "lifecircleid" extra, and then builds
 * the adapter. A failed request or a null array shows the reload view instead, and tapping that
 * view runs the request again. Tapping a row makes it the only checked entry and finishes with
 * result code 100, putting the name in "cityname" and the id in "cityid".
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyMainPageChooseCityAdapter;
import tv.lemon5.android.bean.CityBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.VideoApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;

public class HomeMainPageChooseCityActivity extends Activity implements View.OnClickListener {

	private ListView mLvChooseCity;
	/**
	 * Shared by the parser, the preselection in intentData, the adapter and the row click handler.
	 * It stays empty until the request succeeds.
	 */
	private List<CityBean> mListCity = new ArrayList<CityBean>();
	private ImageView mIvChooseCityNavBack;

	/**
	 * Read from the "lifecircleid" extra. The default 0 means nothing is preselected.
	 */
	private int mLifeCircleId;

	private RelativeLayout mLayoutLoadRefresh;

	private MyMainPageChooseCityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main_page_choose_city);
		findViewById();
		// The list is made visible before the request so the reload view stays hidden unless the
		// callback reports a failure.
		showLayout(1);
		initData();
		setListener();
	}

	/*
	 * 1: show the city list, 2: show the reload view
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mLvChooseCity.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mLvChooseCity.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Must run after the parse and before the adapter is built, because it only marks entries
	 * already in mListCity. Every entry whose id matches is checked, so duplicate ids are all
	 * marked.
	 */
	public void intentData() {
		mLifeCircleId = getIntent().getIntExtra("lifecircleid", 0);
		if (mLifeCircleId != 0) {
			for (int i = 0; i < mListCity.size(); i++) {
				if (mListCity.get(i).getLifecircleid() == mLifeCircleId) {
					mListCity.get(i).setCheck(true);
				}
			}
		}

	}

	public void findViewById() {
		mLvChooseCity = (ListView) findViewById(R.id.lv_choose_city);
		mIvChooseCityNavBack = (ImageView) findViewById(R.id.iv_choose_city_nav_back);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
	}

	public void initData() {
		final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(this);
		cus.show();
		cus.startAnimation(this);
		RequestParams params = new RequestParams();
		params.setAction("20064");
		params.setSecretString("20064");
		VideoApi.getCityList(params, new KJSONArrayDelegate() {

			@Override
			public void onDone(boolean success, int code, String message,
					KJSONArray jsonArray) {
				// The dialog is dismissed before the result is examined, so it closes on success
				// and on failure alike.
				cus.dismiss();
				if (success) {
					if (jsonArray == null) {
						showLayout(2);
					} else {
						JSONParserUtils.getCityList(jsonArray, mListCity);
						intentData();
						mAdapter = new MyMainPageChooseCityAdapter(
								HomeMainPageChooseCityActivity.this, mListCity);
						mLvChooseCity.setAdapter(mAdapter);
					}
				} else {
					showLayout(2);
				}
			}
		});
	}

	public void setListener() {
		mIvChooseCityNavBack.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
		mLvChooseCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every flag and then sets the tapped one, so exactly one row stays
				// checked. Tapping position 2 leaves only index 2 checked, because the list has no
				// header rows that would shift the positions.
				for (int i = 0; i < mListCity.size(); i++) {
					mListCity.get(i).setCheck(false);
				}
				mListCity.get(position).setCheck(true);
				mAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("cityname", mListCity.get(position)
						.getCityname());
				intent.putExtra("cityid", mListCity.get(position)
						.getLifecircleid());
				// The caller reads result code 100 together with the "cityname" and "cityid"
				// extras. The id is the entry's lifecircleid.
				setResult(100, intent);
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_choose_city_nav_back:
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		case R.id.layout_load_refresh:
			showLayout(1);
			// Restores the list view and then repeats the whole request from the start.
			initData();
			break;
		default:
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the same slide-out animation as the nav button, and then
		// the key is still passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
