/*
 * Lists files, folders and shares for a browsing screen, using two row layouts chosen per item by
 * getItemViewType. A null entry becomes a parent-folder row, folders get the folder layout, and
 * files and shares get the file layout. A share is recognised by an empty container and a display
 * name holding '#'. getView splits that name on '#' into name, size and expiry text. Each row's
 * more-icon opens one of the two QuickAction menus passed in, and for folders and shares the
 * folder menu takes precedence.
 */
package pl.belvotor.mobile.fragments.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obsadex.common.conversion.SizeConverter;

import java.util.Date;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.quickaction.QuickAction;
import pl.belvotor.mobile.utils.CommonHelper;

public class SharesFilesListAdapter extends BaseAdapter implements ListAdapter {

	private final List<CommonFileModel> files;
	private final QuickAction qAFile;
	private final QuickAction qAFolder;
	private final Activity activity;
	
	public SharesFilesListAdapter(Activity activity, List<CommonFileModel> files, QuickAction qAFile, QuickAction qaFolder) {
		this.activity = activity;
		this.files = files;
		this.qAFile = qAFile;
		this.qAFolder = qaFolder;
	}

	@Override
	public int getCount() {
		return ((files == null)?0:files.size());
	}

	@Override
	public CommonFileModel getItem(int position) {
		return ((files == null)?null:files.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Without a list the id is -1, and a null entry, which is the parent-folder row, gets id
		// 0.
		if(files == null)
			return -1;

		CommonFileModel file = files.get(position);
		return ((file==null)?0:file.getId());
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;

		if(files != null) {
			CommonFileModel file = files.get(position);
			// This share test must match the one in getView, since it decides which holder type
			// the recycled view carries.
			boolean share = (file != null && file.getContainer().length() == 0 && file.getDisplayName().indexOf('#') > -1);
			// Type 1, the file layout, covers any non-null non-folder and any share, while null
			// entries and plain folders are type 0.
			ret = ((file != null && (file.isFolder() == false || share == true))?1:0);
		}
		return ret;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if(files == null)
			return null;

		View view = null;
		HolderFolder holderFolder = null;
		HolderFile holderFile = null;
		// Because getViewTypeCount returns 2, the list only offers a convertView inflated for this
		// same type, so the tag cast below matches the layout.
		int type = getItemViewType(position);

		if (convertView == null) {
			if(type == 0)
			{
				view = activity.getLayoutInflater().inflate(R.layout.i_folder, parent, false);
				if(view == null)
					return null;

				holderFolder = new HolderFolder();
				holderFolder.iv = (ImageView)view.findViewById(R.id.i_folder_$iv);
				holderFolder.ivMore = (ImageView)view.findViewById(R.id.i_folder_$iv_more);
				holderFolder.tv = (TextView)view.findViewById(R.id.i_folder_$tv);
				view.setTag(holderFolder);
			}
			else
			{
				view = activity.getLayoutInflater().inflate(R.layout.i_file, parent, false);
				if(view == null)
					return null;				
							
				holderFile = new HolderFile();
				holderFile.iv = (ImageView)view.findViewById(R.id.i_file_$iv);
				holderFile.ivMore = (ImageView)view.findViewById(R.id.i_file_$iv_more);
				holderFile.tvFName = (TextView)view.findViewById(R.id.i_file_$tv_file_name);
				holderFile.tvFMDate = (TextView)view.findViewById(R.id.i_file_$tv_file_mdate);
				holderFile.tvFSize = (TextView)view.findViewById(R.id.i_file_$tv_file_size);
				// Default text colours are captured once at inflate time, so the red set for an
				// expired share can be undone when the view is reused.
				holderFile.defFMDateColors = holderFile.tvFMDate.getTextColors();
				holderFile.defFSizeColors = holderFile.tvFSize.getTextColors();
				view.setTag(holderFile);
			}
		}
		else {
			view = convertView;
			if(type == 0)
				holderFolder = (HolderFolder)view.getTag();
			else
				holderFile = (HolderFile)view.getTag();
		}

		final CommonFileModel file = getItem(position);
		boolean share = (file != null && file.getContainer().length() == 0 && file.getDisplayName().indexOf('#') > -1);

		if(type == 0)
		{
			if(file == null)
			{
				holderFolder.iv.setImageResource(R.drawable.ico_item_folder_up);
				holderFolder.ivMore.setVisibility(View.GONE);
				holderFolder.tv.setText(activity.getString(R.string.dots));
			}
			else
			{
				holderFolder.iv.setImageResource(R.drawable.ico_item_folder);
				holderFolder.tv.setText(file.getDisplayName());

				// The folder menu wins when both menus are supplied; with neither, the more-icon's
				// listener and visibility are left as they were.
				if(qAFolder != null)
				{
					holderFolder.ivMore.setVisibility(View.VISIBLE);
					holderFolder.ivMore.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							qAFolder.show(v, file, parent);
						}
					});
				}
				else if(qAFile != null)
				{
					holderFolder.ivMore.setVisibility(View.VISIBLE);
					holderFolder.ivMore.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							qAFile.show(v, file, parent);
						}
					});
				}
			}
		}
		else {
			holderFile.tvFMDate.setTextColor(holderFile.defFMDateColors);
			holderFile.tvFSize.setTextColor(holderFile.defFSizeColors);
			// A type 1 row always holds a non-null file, so this branch handles plain files,
			// including non-folders whose name contains '#'. Only folders that pass the share test
			// reach the else branch.
			if(file == null || file.isFolder() == false || share == false)
			{
				if(file != null)
				{
					holderFile.iv.setImageResource(CommonHelper.getFileIconResourceId(file.getDisplayName()));
					holderFile.tvFName.setText(file.getDisplayName());
					holderFile.tvFMDate.setText(CommonHelper.getStringFromDate(file.getDateModified(), true));
					holderFile.tvFSize.setText(SizeConverter.getFileSize(file.getSize()));

					if(qAFile != null)
					{
						holderFile.ivMore.setVisibility(View.VISIBLE);
						holderFile.ivMore.setOnClickListener(new View.OnClickListener() {				
							@Override
							public void onClick(View v) {
								qAFile.show(v, file, parent);
							}
						});
					}
				}
			}
			else {
				holderFile.iv.setImageResource(R.drawable.ico_item_share);				
				// split drops trailing empty strings, so "Docs#" yields one part and shows only
				// the name.
				String[] tmp = file.getDisplayName().split("#");

				if(tmp.length == 1)
				{
					holderFile.tvFName.setText(tmp[0]);
					holderFile.tvFMDate.setText("");
					holderFile.tvFSize.setText("");
				}
				else if(tmp.length == 2)				
				{
					holderFile.tvFName.setText(tmp[0]);
					// Two parts mean name#total, where the total may carry a '/'-separated expiry.
					// "Docs#12/0" shows the shared-total label with 12 and an empty date, because
					// the expiry starts with '0'.
					String[] tmpSize = tmp[1].split("/");

					if(tmpSize.length == 1)
					{
						holderFile.tvFMDate.setText("");
						holderFile.tvFSize.setText(tmp[1]);
					}
					else if(tmpSize.length >= 2)
					{
						// Expiry text that does not begin with '0' is shown in red after the
						// expired label.
						if(tmpSize[1].charAt(0) == '0')
							holderFile.tvFMDate.setText("");
						else
						{
							holderFile.tvFMDate.setTextColor(Color.RED);
							holderFile.tvFMDate.setText(activity.getString(R.string.shared_expired) + ": " + tmpSize[1]);
						}
						holderFile.tvFSize.setText(activity.getString(R.string.shared_total) + ": " + tmpSize[0]);
					}
				}
				else if(tmp.length >= 3)
				{
					holderFile.tvFName.setText(tmp[0]);

					try
					{
						// Three or more parts read as name#size#timestamp in milliseconds. A
						// timestamp before now turns the size red, negative values never do, and a
						// non-number is shown as date text instead.
						long timestamp = Long.parseLong(tmp[2]);
						if(timestamp > -1 && new Date().getTime() > timestamp)
							holderFile.tvFSize.setTextColor(Color.RED);

						holderFile.tvFMDate.setText("");
					}
					catch(NumberFormatException e)
					{
						holderFile.tvFMDate.setText(tmp[2]);
					}
					holderFile.tvFSize.setText(tmp[1]);
				}

				if(qAFolder != null)
				{
					holderFile.ivMore.setVisibility(View.VISIBLE);
					holderFile.ivMore.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							qAFolder.show(v, file, parent);
						}
					});
				}
				else if(qAFile != null)
				{
					holderFile.ivMore.setVisibility(View.VISIBLE);
					holderFile.ivMore.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							qAFile.show(v, file, parent);
						}
					});
				}
			}
		}
		return view;
	}

	private final static class HolderFolder {
		private ImageView iv;
		private ImageView ivMore;
		private TextView tv;
	}

	private final static class HolderFile {
		private ImageView iv;
		private ImageView ivMore;
		private TextView tvFName;
		private TextView tvFMDate;
		private TextView tvFSize;
		private ColorStateList defFMDateColors;
		private ColorStateList defFSizeColors;
	}
}
