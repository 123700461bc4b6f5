/*
 * Opens a date picker in an AlertDialog and writes the chosen date into an EditText, formatted
 * with the R.string.date_format1 pattern. dateTimePicKDialog seeds the picker from initDateTime,
 * registers this object as its change listener and stores the formatted start date in dateTime.
 * onDateChanged reformats dateTime and retitles the dialog on every change. The positive button
 * copies dateTime into the field, while the negative button leaves the field untouched.
 */
package com.belvaro.utopsp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import com.belvaro.utopsp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：从initDateTime开始，选定的日期按R.string.date_format1写回EditText。
 * An initDateTime that does not parse opens the picker on today.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener {

	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat dateFormat;
	private AlertDialog ad;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.dateFormat = new SimpleDateFormat(activity.getString(R.string.date_format1));
	}

	/**
	 * 弹出日期选择框，确定后把日期写入inputDate
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				calendar.setTime(dateFormat.parse(initDateTime));
			} catch (ParseException e) {
				// 解析失败时用今天
			}
		}
		DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// Set before the dialog exists, so both the title and a confirm with no change use the
		// start date.
		dateTime = dateFormat.format(calendar.getTime());

		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(datePicker)
				.setPositiveButton(R.string.date_picker_set, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton(R.string.date_picker_cancel, null)
				.show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based like DatePicker's monthOfYear, so the value passes through
		// unchanged.
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = dateFormat.format(calendar.getTime());
		// Guards change callbacks that arrive before ad has been assigned.
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
