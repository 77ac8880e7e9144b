package tv.lemon5.android.table;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import tv.lemon5.android.eventbus.FirstEvent;

/**
 * A cell of the appointment timetable. A grid cell knows its row (time slot) and column (date):
 * tapping it, while it is clickable, posts "change_status" type 2 with them, the slot the user
 * chose. Header cells have no place and post nothing.
 */
public class TextItem extends TextView {

	/**
	 * A cell with no row or column, such as a header: it gets no click listener and posts nothing.
	 */
	public TextItem(Context context) {
		super(context);
	}

	/**
	 * The listener keeps row and column, so they cannot change after construction;
	 * setOnClickListener also makes the cell clickable.
	 */
	public TextItem(Context context, final int row, final int column) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new FirstEvent("change_status", 2, row, column));
			}
		});
	}
}
