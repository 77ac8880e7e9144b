/*
 * Shows the device's images in a grid and returns the tapped image's file path to the caller.
 * onCreate fills paths from the media store before the adapter is set, and the adapter reads that
 * list for each cell. A tap ends the activity with the path in the result; the back button ends it
 * with no result set.
 */
package tv.lemon5.android.cameraroll;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Prompt;

/**
 * 相册：列出设备上的图片，点选一张返回 20（"path" 图片路径）。
 */
public class MineCameraRollActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView mGridView;
	/**
	 * Only loadImages adds to this list, before the adapter exists, so adapter positions and click
	 * positions index it directly.
	 */
	private final List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_single_image_activity);
		AppManager.getAppManager().addActivity(this);
		mGridView = (GridView) findViewById(R.id.child_grid);
		findViewById(R.id.iv_camera_nav_back).setOnClickListener(this);
		loadImages();
		mGridView.setAdapter(new ImageAdapter());
		mGridView.setOnItemClickListener(this);
	}

	/** The paths of the device's images, newest first. */
	private void loadImages() {
		// Asks for the DATA column only, which holds the file path, sorted by DATE_ADDED
		// descending; column 0 of each row is therefore that path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query can return null; then no paths are added, the grid stays empty and the tip below
		// shows.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			Prompt.showTips(this, R.drawable.tips_error, "相册中没有图片");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("path", paths.get(position));
		// The result code is 20, not RESULT_OK, so the caller must check for 20 and read the path
		// extra.
		setResult(20, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_camera_nav_back) {
			finish();
		}
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.grid_single_child_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.child_image);
			// The placeholder is reset first because a recycled cell still shows its previous
			// image until the loader fills in the new one.
			image.setImageResource(R.drawable.show_camera_roll_default);
			ImageLoaderInit.getInstance().setImageView("file://" + paths.get(position), image, 3);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Swapping in an empty layout detaches the grid and its image views before the activity is
		// torn down.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
