/*
 * Builds and shows a dialog holding a date picker and a 24-hour time picker. Both pickers start
 * from the given text, or from the current moment if that text is null or does not parse.
 * Confirming writes the picked minute back into the target TextView.
 */
package com.dorbelia.tma.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorbelia.tma.wjfd.R;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Date and time picker dialog; on confirm it writes "yyyy-MM-dd HH:mm" into the given TextView.
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Returns the dialog that show() has already displayed; cancel has no listener, so it only
	 * closes the dialog and leaves the TextView as it was.
	 */
	public AlertDialog dateTimePickDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		// A ParseException is swallowed and calendar keeps the current time, so bad text opens the
		// pickers at now rather than failing.
		try {
			if (initDateTime != null) {
				calendar.setTime(DateTimeUtil.parseMinute(initDateTime));
			}
		} catch (ParseException e) {
		}
		// Calendar months count from 0 and DatePicker uses the same numbering, so the month passes
		// through unchanged; no change listener is set because the values are read only on
		// confirm.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Seconds and milliseconds keep the values of the click moment, since set
						// fills only year through minute.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(DateTimeUtil.formatMinute(picked.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
