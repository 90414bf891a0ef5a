/*
 * Supplies a spinner with integer log type codes, each row showing its code as plain decimal text
 * in the i_language layout. getView and getDropDownView both go through getViewCustom, which only
 * adds margins for drop-down rows.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;

public class LogsTypeSpinnerAdapter extends BaseAdapter implements ListAdapter {

  private final int[] types;
  private final Activity activity;

  public LogsTypeSpinnerAdapter(final Activity activity, final int[] types) {
    this.activity = activity;
    this.types = types;
  }

  @Override
  public int getCount() {
    return types == null ? 0 : types.length;
  }

  @Override
  public Integer getItem(final int position) {
    // Autoboxed code; -1 is returned when there is no array.
    return types == null ? -1 : types[position];
  }

  @Override
  public long getItemId(final int position) {
    // The id is -1 with no array, 0 for a -1 code, and otherwise the position. For example, types
    // {-1, 5} gives 0 and 1, while {5, -1} gives 0 and 0.
    return types == null ? -1 : types[position] == -1 ? 0 : position;
  }

  private View getViewCustom(final int position, View view, final ViewGroup parent, final boolean dropDown) {
    View result = null;
    // Returns null when there is no array or inflation yields null; a new view caches its text
    // view in a Holder tag.
    if (types != null) {
      Holder holder;
      if (view == null) {
        view = activity.getLayoutInflater().inflate(R.layout.i_language, parent, false);
        if (view == null) {
          return result;
        }
        holder = new Holder();
        holder.tv = (TextView) view.findViewById(R.id.i_language_$tv);
        view.setTag(holder);
      } else {
        holder = (Holder) view.getTag();
      }
      // There is no label lookup, so a code of -1 is printed as -1.
      final int type = getItem(position);
      holder.tv.setText(Integer.toString(type));
      // Drop-down rows get 10-pixel margins on the existing layout params, when those are present.
      if (dropDown) {
        final ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) holder.tv.getLayoutParams();
        if (margins != null) {
          margins.setMargins(10, 10, 10, 10);
        }
      }
      result = view;
    }
    return result;
  }

  @Override
  public View getView(final int position, final View view, final ViewGroup parent) {
    return getViewCustom(position, view, parent, false);
  }

  @Override
  public View getDropDownView(final int position, final View view, final ViewGroup parent) {
    return getViewCustom(position, view, parent, true);
  }

  private static final class Holder {

    private TextView tv;

    private Holder() {
    }
  }
}
