/*
 * Supplies a spinner with integer filter codes and turns each code into a label chosen by the type
 * given at construction. Types 0, 1 and 2 each map codes to their own string resources, and any
 * other type shows the bare number. The code -1 shows the logs_f_all label for every type. Codes
 * missing from a type's switch show the unknown string followed by the number. getView and
 * getDropDownView share getViewCustom, which differs only in adding margins to drop-down rows.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;

public class LogsObjectSpinnerAdapter extends BaseAdapter implements ListAdapter {

  /**
   * The codes to list; may be null, giving zero rows.
   */
  private final int[] objects;
  private final Activity activity;
  /**
   * Selects the label table in getViewCustom: 0, 1 or 2, with any other value printing raw
   * numbers.
   */
  private final int type;

  /**
   * Constructs adapter.
   * 
   * @param activity activity
   * @param objects array of values
   * @param type type
   */
  public LogsObjectSpinnerAdapter(final Activity activity, final int[] objects, final int type) {
    this.activity = activity;
    this.objects = objects;
    this.type = type;
  }

  @Override
  public int getCount() {
    return objects == null ? 0 : objects.length;
  }

  @Override
  public Integer getItem(final int position) {
    // Autoboxes the code. With no array it returns -1, the same value that selects the all label.
    return objects == null ? -1 : objects[position];
  }

  @Override
  public long getItemId(final int position) {
    // The id is -1 with no array, 0 for a -1 code, and otherwise the position. For example, with
    // objects {-1, 10, 20}, position 0 gives 0 and position 2 gives 2.
    long id;
    if (objects == null) {
      id = -1;
    } else {
      final Integer value = objects[position];
      id = value == -1 ? 0 : position;
    }
    return id;
  }

  /**
   * Binds one row for either spinner view; dropDown only controls the extra margins. Returns null
   * when the array is null or inflation yields null.
   */
  private View getViewCustom(final int position, View view, final ViewGroup parent, final boolean dropDown) {
    View result = null;
    if (objects != null) {
      Holder holder;
      // A fresh view inflates i_language and caches its text view in a Holder tag for reuse.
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
      // objects is non-null here, so getItem returns an array element and unboxing to int cannot
      // throw.
      final int value = getItem(position);
      // -1 is checked before the type, so it shows the all label whatever the type.
      if (value == -1) {
        holder.tv.setText(activity.getString(R.string.logs_f_all));
      } else if (type == 0) {
        // Type 0 knows codes 10, 20 and 30. For example, 20 shows logs_f_type__warning.
        switch (value) {
          case 10:
            holder.tv.setText(activity.getString(R.string.logs_f_type__positive));
            break;
          case 20:
            holder.tv.setText(activity.getString(R.string.logs_f_type__warning));
            break;
          case 30:
            holder.tv.setText(activity.getString(R.string.logs_f_type__error));
            break;
          default:
            // An unlisted code keeps its number. For example, 40 shows the unknown string, a space
            // and 40.
            holder.tv.setText(activity.getString(R.string.logs_f_unknown) + " " + Integer.toString(value));
            break;
        }
      } else if (type == 1) {
        // Type 1 knows only codes 10 and 20.
        switch (value) {
          case 10:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_source__panel));
            break;
          case 20:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_source__app));
            break;
          default:
            holder.tv.setText(activity.getString(R.string.logs_f_unknown) + " " + Integer.toString(value));
            break;
        }
      } else if (type == 2) {
        // Type 2 knows codes 1, 3, 4 and 20, plus 101 through 113 except 110.
        switch (value) {
          case 1:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__type_login));
            break;
          case 3:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__type_out));
            break;
          case 4:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__type_login_invalid));
            break;
          case 20:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__type_quota_threshold));
            break;

          case 101:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_created_name));
            break;
          case 102:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_edit_name));
            break;
          case 103:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_delete_name));
            break;
          case 104:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_pause_name));
            break;
          case 105:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_resume_name));
            break;
          case 106:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_start_name));
            break;
          case 107:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_project_end_name));
            break;

          case 108:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_login_name));
            break;
          case 109:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_login_invalid_name));
            break;
          case 111:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__reset_name));
            break;

          case 112:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_config_export_name));
            break;
          case 113:
            holder.tv.setText(activity.getString(R.string.logs_f_logs_type__app_config_import_name));
            break;
          default:
            holder.tv.setText(activity.getString(R.string.logs_f_unknown) + " " + Integer.toString(value));
            break;
        }
      } else {
        // Types other than 0, 1 and 2 have no label table, so the code itself is shown.
        holder.tv.setText(Integer.toString(value));
      }
      // Drop-down rows get 10-pixel margins on every side. The cast requires the text view's
      // layout params to be MarginLayoutParams, and nothing changes when no params are set.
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
