/*
 * Supplies a spinner with 34 schedule intervals: the 11 minute values first, then the 23 hour
 * values, both read from the public arrays. Position alone decides the unit: positions below
 * MINUTES.length map into MINUTES, and later ones map into HOURS shifted by that length. The
 * closed view and the drop-down view share one inflated layout with a holder, and only the
 * drop-down gets extra margins.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;

public class ScheduleMinutesAdapter extends BaseAdapter implements SpinnerAdapter {

	public static final int MINUTES[] = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };
	public static final int HOURS[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };

	private Activity activity;

	public ScheduleMinutesAdapter(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return MINUTES.length + HOURS.length;
	}

	@Override
	public Integer getItem(int position) {
		// Position 11 is the first hour entry: 11 - 11 = 0 selects HOURS[0], which is 1.
		return (position < MINUTES.length)?MINUTES[position]:HOURS[position - MINUTES.length];
	}

	@Override
	public long getItemId(int position) {
		// The id is the interval number itself, not the position.
		return (position < MINUTES.length)?MINUTES[position]:HOURS[position - MINUTES.length];
	}

	private View getViewCustom(int position, View convertView, ViewGroup parent, boolean isDropDown) {
		View view = null;
		Holder holder;

		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.i_language, parent, false);
			if(view == null)
				return null;

			holder = new Holder();
			holder.tv = (TextView)view.findViewById(R.id.i_language_$tv);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (Holder)view.getTag();
		}

		// The unit label uses the same position test as getItem, so position 11 reads as 1
		// followed by the hours string.
		holder.tv.setText(getItem(position) + " " + ((position < MINUTES.length)?activity.getString(R.string.minutes):activity.getString(R.string.hours)));

		if(isDropDown)
		{
			// setMargins takes pixels, and a null params object is skipped.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.tv.getLayoutParams();
			if(params != null)
				params.setMargins(10, 10, 10, 10);
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, false);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, true);
	}

	private final static class Holder {
		private TextView tv;
	}
}
