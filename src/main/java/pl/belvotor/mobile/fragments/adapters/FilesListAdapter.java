/*
 * Backs a ListView with CommonFileModel rows using two layouts: type 0 for folders and null
 * elements, and type 1 for other files. getItemViewType decides the type, and getView inflates or
 * recycles the matching layout, caches its children in a holder, then binds the model. A single
 * qAFile popup serves the more icon of both folder and file rows, receiving the row's model and
 * the list parent. The list is kept by reference, so later changes appear after
 * notifyDataSetChanged.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obsadex.common.conversion.SizeConverter;

import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.quickaction.QuickAction;
import pl.belvotor.mobile.utils.CommonHelper;

/**
 * Adapter implementation for managing list of <code>CommonFileModel</code>.
 */
public class FilesListAdapter extends BaseAdapter implements ListAdapter {

  /**
   * May be null, giving zero rows. Null elements are drawn as the up entry with the folder layout.
   */
  private final List<CommonFileModel> files;
  private final Activity activity;
  /**
   * Shared by folder and file rows. When null, no more-icon listener is attached and visibility is
   * left unchanged.
   */
  private final QuickAction qAFile;

  public FilesListAdapter(final Activity activity, final List<CommonFileModel> files, final QuickAction qAFile) {
    this.activity = activity;
    this.files = files;
    this.qAFile = qAFile;
  }

  @Override
  public int getCount() {
    return files == null ? 0 : files.size();
  }

  @Override
  public CommonFileModel getItem(final int position) {
    // position must be in range, since List.get throws for indexes outside the list.
    return files == null ? null : files.get(position);
  }

  @Override
  public long getItemId(final int position) {
    // The id is -1 with no list, 0 for a null element, and otherwise the model's getId value.
    long id;
    if (files == null) {
      id = -1;
    } else {
      final CommonFileModel file = files.get(position);
      id = file == null ? 0 : file.getId();
    }
    return id;
  }

  @Override
  public int getViewTypeCount() {
    // Two layouts, i_folder and i_file, so recycled views are pooled per type and a convertView
    // always matches getItemViewType.
    return 2;
  }

  @Override
  public int getItemViewType(final int position) {
    // Starts at 0, so null elements and folders share the folder layout; only a non-null
    // non-folder model becomes 1.
    int type = 0;
    if (files != null) {
      final CommonFileModel file = files.get(position);
      if (file != null && !file.isFolder()) {
        type = 1;
      }
    }
    return type;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    // Returned as null when the list is null or inflation yields null.
    View result = null;
    if (files != null) {
      // The type is needed before inflation, because it picks both the layout and the holder class
      // stored in the tag.
      final int itemType = getItemViewType(position);
      HolderFolder holderFolder = null;
      HolderFile holderFile = null;
      // For a fresh view, the layout for the type is inflated and its children are cached in a
      // holder set as the tag.
      if (view == null) {
        if (itemType == 0) {
          view = activity.getLayoutInflater().inflate(R.layout.i_folder, parent, false);
          if (view == null) {
            return result;
          }
          holderFolder = new HolderFolder();
          holderFolder.iv = (ImageView) view.findViewById(R.id.i_folder_$iv);
          holderFolder.ivMore = (ImageView) view.findViewById(R.id.i_folder_$iv_more);
          holderFolder.tv = (TextView) view.findViewById(R.id.i_folder_$tv);
          view.setTag(holderFolder);
        } else {
          view = activity.getLayoutInflater().inflate(R.layout.i_file, parent, false);
          if (view == null) {
            return result;
          }
          holderFile = new HolderFile();
          holderFile.iv = (ImageView) view.findViewById(R.id.i_file_$iv);
          holderFile.ivMore = (ImageView) view.findViewById(R.id.i_file_$iv_more);
          holderFile.tvFName = (TextView) view.findViewById(R.id.i_file_$tv_file_name);
          holderFile.tvFMDate = (TextView) view.findViewById(R.id.i_file_$tv_file_mdate);
          holderFile.tvFSize = (TextView) view.findViewById(R.id.i_file_$tv_file_size);
          view.setTag(holderFile);
        }
      } else {
        // A recycled view always comes from this type's pool, so the tag cast to the matching
        // holder holds.
        if (itemType == 0) {
          holderFolder = (HolderFolder) view.getTag();
        } else {
          holderFile = (HolderFile) view.getTag();
        }
      }
      // This reads the list directly instead of through getItem; with files non-null here, both
      // give the same element.
      final CommonFileModel file = files.get(position);
      if (itemType == 0) {
        // The up entry hides the more icon and clears its listener, so a view recycled from a real
        // folder does not keep the earlier popup.
        if (file == null) {
          holderFolder.iv.setImageResource(R.drawable.ico_item_folder_up);
          holderFolder.ivMore.setVisibility(View.GONE);
          holderFolder.ivMore.setOnClickListener(null);
          holderFolder.tv.setText(activity.getString(R.string.dots));
        } else {
          // A folder model may carry its own drawable. A getImageId of -1 selects ico_item_folder;
          // any other value is used directly as the resource id.
          holderFolder.iv.setImageResource(file.getImageId() == -1 ? R.drawable.ico_item_folder : file.getImageId());
          holderFolder.tv.setText(file.getDisplayName());
          if (qAFile != null) {
            holderFolder.ivMore.setVisibility(View.VISIBLE);
            // The listener captures this row's model, so the popup is shown for the item bound at
            // this rebind.
            holderFolder.ivMore.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(final View view) {
                qAFile.show(view, file, parent);
              }
            });
          }
        }
      } else {
        // A type-1 row always has a non-null model. The icon is derived from the file name, the
        // date is formatted by CommonHelper with the true flag, and the size comes from
        // SizeConverter.
        holderFile.iv.setImageResource(CommonHelper.getFileIconResourceId(file.getName()));
        holderFile.tvFName.setText(file.getDisplayName());
        holderFile.tvFMDate.setText(CommonHelper.getStringFromDate(file.getDateModified(), true));
        holderFile.tvFSize.setText(SizeConverter.getFileSize(file.getSize()));
        if (qAFile != null) {
          holderFile.ivMore.setVisibility(View.VISIBLE);
          holderFile.ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
              qAFile.show(view, file, parent);
            }
          });
        }
      }
      result = view;
    }
    return result;
  }

  /**
   * Caches the folder layout's icon, more icon and name text.
   */
  private static final class HolderFolder {

    private ImageView iv;
    private ImageView ivMore;
    private TextView tv;

    private HolderFolder() {
    }
  }

  /**
   * Caches the file layout's icon, more icon, name, modified-date and size texts.
   */
  private static final class HolderFile {

    private ImageView iv;
    private ImageView ivMore;
    private TextView tvFName;
    private TextView tvFMDate;
    private TextView tvFSize;

    private HolderFile() {
    }
  }
}
