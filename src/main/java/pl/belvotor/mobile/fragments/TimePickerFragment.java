/*
 * Time picker dialog starting from a given hour and minute that reports the chosen time to a
 * listener; the 24-hour mode follows the device setting.
 */
package pl.belvotor.mobile.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

public class TimePickerFragment extends DialogFragment
{
		private final TimePickerDialog.OnTimeSetListener listener;
		private final int hourOfDay;
		private final int minute;

		public TimePickerFragment() {
			// No-argument form starts at 00:00 with no listener.
			this(null, null);
		}

		public TimePickerFragment(int[] startTime, TimePickerDialog.OnTimeSetListener listener) {
			if(startTime==null){
				hourOfDay=0;
				minute=0;
			} 
			else {
				// startTime holds the hour at index 0 and the minute at index 1.
				hourOfDay=startTime[0];
				minute=startTime[1];
			}
			this.listener = listener;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
								
			return new TimePickerDialog(getActivity(),
					listener, hourOfDay, minute,
					DateFormat.is24HourFormat(getActivity()));
		}
}
