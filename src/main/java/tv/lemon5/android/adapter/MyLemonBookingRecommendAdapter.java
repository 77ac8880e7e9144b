/*
 * Binds a list of string-keyed maps to grid cells, each an image over a title. A cell is inflated
 * and its image sized only when no recycled view is offered; its child views are then kept in a
 * ViewHolder on the view's tag, and every call rebinds the picture and title for the current
 * position. The flag fixed at construction picks the image margins and the third argument passed
 * to the image loader.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tv.lemon5.android.R;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyLemonBookingRecommendAdapter extends BaseAdapter {

    /**
     * Each map needs non-null values under pictureurl and maintitle, since getView calls toString
     * on both.
     */
    private List<Map<String, Object>> list_collection;
    private Context context;
    /**
     * 1 means no side margins and loader argument 4; any other value means 10px side margins and
     * argument 8.
     */
    private int flag;

    public MyLemonBookingRecommendAdapter(
            List<Map<String, Object>> list_collection, Context context, int flag) {
        this.list_collection = list_collection;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return list_collection.size();
    }

    @Override
    public Object getItem(int position) {
        return list_collection.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_listview_sport_state_header_item_star_teach_grid_item, null);
            mHolder.image_teach = (ImageView) convertView.findViewById(R.id.image_teach);
            mHolder.tv_teach = (TextView) convertView.findViewById(R.id.tv_teach);
            // The cast requires the image's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.image_teach.getLayoutParams();
            // Integer math: with a first element of 1080 and dip2px(10) of 30, the height is (1080
            // - 30) * 7 / 32 = 229.
            params.height = (Utility.initScreenSize(context)[0] - Utility.dip2px(context, 10)) * 7 / 32;
            if(flag != 1){
                params.rightMargin = 10;
                params.leftMargin = 10;
            }
            mHolder.image_teach.setLayoutParams(params);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();

        }

        if(flag != 1){
            ImageLoaderInit.getInstance().setImageView(
                    list_collection.get(position).get("pictureurl").toString()
                    , mHolder.image_teach,8);
        }else {
            ImageLoaderInit.getInstance().setImageView(
                    list_collection.get(position).get("pictureurl").toString()
                    , mHolder.image_teach,4);
        }

        mHolder.tv_teach.setText(list_collection.get(position).get("maintitle").toString());
        return convertView;
    }

    class ViewHolder {
        private ImageView image_teach;
        private TextView tv_teach;
    }

}
