package tv.lemon5.android.utils;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The birthday picker of the profile screen.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	/**
	 * month is zero-based as in DatePickerDialog: 0 is January.
	 */
	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}
}
