/*
 * Fills a spinner with the day names from the days string array resource, one text row per entry,
 * with item ids equal to positions. getView and getDropDownView share getViewCustom, which
 * inflates or reuses an i_language row and adds margins only for drop-down rows.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;

/**
 * Adapter for managing list of schedule days
 *
 */
public class ScheduleDaysAdapter extends BaseAdapter implements ListAdapter {

  /**
   * Static, so each constructor call reloads the array and replaces it for every instance of this
   * adapter, including ones already attached to a view.
   */
  private static String[] days;

  private final Activity activity;

  public ScheduleDaysAdapter(final Activity activity) {
    this.activity = activity;
    // Read through the activity's resources, so the names follow its current configuration.
    days = activity.getResources().getStringArray(R.array.days);
  }

  @Override
  public int getCount() {
    return days == null ? 0 : days.length;
  }

  @Override
  public String getItem(final int position) {
    // position must lie within the array length, or array access throws.
    return days == null ? null : days[position];
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  private View getViewCustom(final int position, View view, final ViewGroup parent, final boolean dropDown) {
    View result = null;
    // Returns null when the array is null or inflation yields null; a new view caches its text
    // view in a Holder tag.
    if (days != null) {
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
      holder.tv.setText(getItem(position));
      // Drop-down rows get 10-pixel margins on the text view's MarginLayoutParams, when present.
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

  /**
   * Caches the single label view of i_language.
   */
  private static final class Holder {

    private TextView tv;

    private Holder() {
    }
  }
}
