/*
 * An alert dialog holding a date picker and a 24-hour time picker, filled from a starting time in
 * milliseconds. The positive button combines the picked fields into a local-time millisecond value
 * with seconds set to zero and passes it to the listener, together with this dialog. The negative
 * button only closes the dialog.
 */
package com.obveria.o2oonesendshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obveria.o2oonesendshop.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框，确定时把所选时间(毫秒)交给 OnDateTimeSetListener
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener onDateTimeSetListener;

	/**
	 * @param date 初始时间(毫秒)
	 */
	public DateTimePickerDialog(Context context, long date) {
		super(context);
		Calendar calendar = Calendar.getInstance();
		// Calendar uses the default time zone; its 0-based month is passed unchanged to
		// DatePicker, which also counts months from 0.
		calendar.setTimeInMillis(date);
		View view = LayoutInflater.from(context).inflate(R.layout.datetime_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.date);
		timePicker = (TimePicker) view.findViewById(R.id.time);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// With the 24-hour view, HOUR_OF_DAY values 0 to 23 display unchanged.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		setView(view);
		setTitle("选择送达时间");
		// The dialog is its own listener, registered only for the positive button.
		setButton(BUTTON_POSITIVE, "确定", this);
		// The cast picks the OnClickListener overload of setButton; a null listener means the
		// button only closes the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
		this.onDateTimeSetListener = onDateTimeSetListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (onDateTimeSetListener != null) {
			// Clearing focus makes the pickers commit any value typed into their fields before the
			// values are read.
			datePicker.clearFocus();
			timePicker.clearFocus();
			Calendar calendar = Calendar.getInstance();
			// set leaves the millisecond field alone, so the result carries the milliseconds of
			// the moment getInstance was called.
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
			onDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
		}
	}

	/**
	 * 时间选定回调
	 */
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
