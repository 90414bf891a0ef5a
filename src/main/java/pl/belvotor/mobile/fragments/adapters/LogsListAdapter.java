/*
 * Lists ContentGetLog entries in a ListView by reusing the i_file row layout. The icon shows the
 * log's type, the name text the message, the date text the creation date, and the size text the
 * account name. There is a single view type, so every recycled view carries a Holder built in
 * getView.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obsadex.common.functionality.repository.panel.logs.list.ContentGetLog;

import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.utils.CommonHelper;

public class LogsListAdapter extends BaseAdapter implements ListAdapter {

  /**
   * May be null, giving zero rows. Null elements are drawn as a blank row.
   */
  private final List<ContentGetLog> items;
  private final Activity activity;

  public LogsListAdapter(final Activity activity, final List<ContentGetLog> items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public ContentGetLog getItem(final int position) {
    return items == null ? null : items.get(position);
  }

  @Override
  public long getItemId(final int position) {
    // Ids are positions: -1 with no list, 0 for a null element, otherwise the position. For
    // example, a log at position 4 gives 4.
    long id;
    if (items == null) {
      id = -1;
    } else {
      final ContentGetLog item = items.get(position);
      id = item == null ? 0 : position;
    }
    return id;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parentView) {
    View result = null;
    if (items != null) {
      Holder holder;
      // The Holder caches the icon and three text views of i_file; the more icon is not looked up.
      if (view == null) {
        view = activity.getLayoutInflater().inflate(R.layout.i_file, parentView, false);
        if (view == null) {
          return result;
        }
        holder = new Holder();
        holder.iv = (ImageView) view.findViewById(R.id.i_file_$iv);
        holder.tvFName = (TextView) view.findViewById(R.id.i_file_$tv_file_name);
        holder.tvFMDate = (TextView) view.findViewById(R.id.i_file_$tv_file_mdate);
        holder.tvFSize = (TextView) view.findViewById(R.id.i_file_$tv_file_size);
        view.setTag(holder);
      } else {
        holder = (Holder) view.getTag();
      }
      final ContentGetLog log = getItem(position);
      // A null log gets the icon CommonHelper returns for a null name and the date text for
      // timestamp 0.
      if (log == null) {
        holder.iv.setImageResource(CommonHelper.getFileIconResourceId(null));
        holder.tvFName.setText("");
        holder.tvFMDate.setText(CommonHelper.getStringFromDate(0L));
      } else {
        // The log type is matched by exact string. OK gives the ok icon and NOTICE the warning
        // icon; anything else, including a null type, gives the error icon.
        if ("OK".equals(log.getLogType())) {
          holder.iv.setImageResource(R.drawable.ico_item_log_ok);
        } else if ("NOTICE".equals(log.getLogType())) {
          holder.iv.setImageResource(R.drawable.ico_item_log_warning);
        } else {
          holder.iv.setImageResource(R.drawable.ico_item_log_error);
        }
        holder.tvFName.setText(log.getMessage());
        // The creation date is shown exactly as returned, without CommonHelper formatting.
        holder.tvFMDate.setText(log.getCreateDate());
        holder.tvFSize.setText(log.getAccountName());
      }
      result = view;
    }
    return result;
  }

  private static final class Holder {

    private ImageView iv;
    private TextView tvFName;
    private TextView tvFMDate;
    private TextView tvFSize;

    private Holder() {
    }
  }
}
