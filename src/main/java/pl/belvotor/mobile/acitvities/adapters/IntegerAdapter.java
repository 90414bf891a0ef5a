/*
 * Spinner adapter over an int array in which every row shows the number followed by an optional
 * message. For example, values {5, 10} with message "min" show "5 min" and "10 min". getView and
 * getDropDownView share one builder, and only the drop-down rows get extra margins. Row views
 * reuse the i_language layout and cache their TextView in a Holder tag.
 */
package pl.belvotor.mobile.acitvities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;

public class IntegerAdapter
	extends BaseAdapter
	implements SpinnerAdapter
{
	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private final Activity activity;
	private final int[] values;
	private final String message;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public IntegerAdapter(Activity activity, int[] values, String message)
	{
		this.activity = activity;
		this.values = values;
		this.message = message;
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************

	@Override
	public int getCount()
	{
		// A null array gives zero rows, so getItem's -1 fallback is not reached through normal
		// list use.
		return values == null ? 0 : values.length;
	}

	@Override
	public Integer getItem(int position)
	{
		return values == null ? -1 : values[position];
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the value itself, so equal values in the array share an id.
		return values[position];
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, false);
	}

	private View getViewCustom(int position, View convertView, ViewGroup parent, boolean dropDown)
	{
		if(values == null)
			return null;

		// The first use inflates the row and stores a Holder in its tag; recycled views read that
		// Holder back.
		Holder holder;
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.i_language, parent, false);
			if(convertView == null)
				return null;
			holder = new Holder();
			holder.tv = (TextView)convertView.findViewById(R.id.i_language_$tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}

		// Example: value 15 with a null message shows "15"; with message "min" it shows "15 min".
		holder.tv.setText(getItem(position) + (message == null ? "" : " " + message));
		if(dropDown)
		{
			// The cast assumes the TextView's layout params support margins; setMargins takes
			// pixels, giving 10 px on each side.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)holder.tv.getLayoutParams();
			if(lp != null)
			{
				lp.setMargins(10, 10, 10, 10);
			}
		}

		return convertView;
	}

	// *********************************************************************************************
	// INNER CLASSES
	// *********************************************************************************************
	private static final class Holder
	{
		private TextView tv;
	}
}
