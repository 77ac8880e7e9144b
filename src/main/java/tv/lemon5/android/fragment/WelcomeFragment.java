/*
 * Shows one page of a three-page welcome guide, with the image chosen by the "page" argument. Only
 * page 2 shows the button and detects a left swipe. Both the button and the swipe store the app
 * version under "version" in KSettings, open HomeMainActivity and finish the current activity.
 */
package tv.lemon5.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import tv.lemon5.android.R;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.Utility;

public class WelcomeFragment extends Fragment {

	/**
	 * Read in onAttach from the arguments; 0, 1 and 2 select an image, and any other value leaves
	 * the image unset and the button hidden.
	 */
	private int page;
	/**
	 * Raw X positions where the touch went down and where it was cancelled; their difference
	 * measures the swipe.
	 */
	private float x1;
	private float x2;
	private Button btn_lemon_fitness;

	/**
	 * 在onCreateView之前，onAttach方法就已经执行完毕
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The creator must supply an arguments bundle holding "page".
		page = this.getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.welcome_fragment123, null);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView_welcome);
		btn_lemon_fitness = (Button) view.findViewById(R.id.btn_lemon_fitness);
		btn_lemon_fitness.setVisibility(View.GONE);
		switch (page) {
		//第一张引导图
		case 0:
			iv.setImageResource(R.drawable.welcome1);
			break;
			//第二张引导图
		case 1:
			iv.setImageResource(R.drawable.welcome2);
			break;
			//第三张引导图
		case 2:
			btn_lemon_fitness.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.welcome3);
			btn_lemon_fitness.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// initContext runs before updateString so the settings have a context to write
					// with.
					KSettings.defaultSettings().initContext(getActivity());
					// 第三张引导页，执行下面方法
					KSettings.defaultSettings().updateString("version",
							Utility.getAppVersionName(getActivity()));
					Intent intent = new Intent();
					intent.setClass(getActivity(), HomeMainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}

			});
			// 响应左划事件
			iv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x1 = event.getRawX();
						// x2 is reset to x1 on touch down, so a plain tap gives a distance of 0
						// and never triggers the jump.
						x2 = x1;
					}
					// The pager takes over a sideways drag and sends ACTION_CANCEL, which ends the
					// swipe.
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						x2 = event.getRawX();
					}
					// A leftward move of more than 50 px passes; for example, down at 400 and
					// cancel at 320 gives 80, which passes.
					if ((x1 - x2) > 50) {

						KSettings.defaultSettings().initContext(getActivity());
						// 第三张引导页，执行下面方法
						KSettings.defaultSettings().updateString("version",
								Utility.getAppVersionName(getActivity()));
						Intent intent = new Intent();
						intent.setClass(getActivity(), HomeMainActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
					// Returning true keeps the gesture coming here until the pager cancels it.
					return true;
				}
			});
			break;
		default:
			break;
		}

		return view;
	}

}
