/*
 * Shows upload queue entries in the file-row layout, with one holder per row. Each row gets an
 * icon and a name from the entry's name, plus its creation date. The size line's text depends on
 * the upload state: a waiting notice, an uploading notice, byte progress, a problem message or the
 * final size.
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
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.utils.CommonHelper;

public class UploadedFilesAdapter extends BaseAdapter implements ListAdapter
{
	private final List<UploadFileModel> files;
	private final Activity activity;

	public UploadedFilesAdapter(Activity activity, List<UploadFileModel> files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public int getCount() {
		return ((files == null)?0:files.size());
	}

	@Override
	public UploadFileModel getItem(int position) {
		return ((files == null)?null:files.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Without a list the id is -1, and a null entry gets id 0.
		if(files == null)
			return -1;

		UploadFileModel file = files.get(position);
		return ((file==null)?0:file.getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		if(files == null)
			return null;

		View view = null;
		Holder holder;

		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(R.layout.i_file, parentView, false);
			if(view == null)
				return null;

			holder = new Holder();
			holder.iv = (ImageView)view.findViewById(R.id.i_file_$iv);
			holder.tvFName = (TextView)view.findViewById(R.id.i_file_$tv_file_name);
			holder.tvFSize = (TextView)view.findViewById(R.id.i_file_$tv_file_size);
			holder.tvFMDate = (TextView)view.findViewById(R.id.i_file_$tv_file_mdate);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (Holder)view.getTag();
		}

		UploadFileModel ufm = getItem(position);
		if(ufm == null)
		{
			// A null entry gets the icon for a null name, an empty name and the date for timestamp
			// 0, and its size line is not touched.
			holder.iv.setImageResource(CommonHelper.getFileIconResourceId(null));
			holder.tvFName.setText("");
			holder.tvFMDate.setText(CommonHelper.getStringFromDate(0L));
		}
		else {
			holder.iv.setImageResource(CommonHelper.getFileIconResourceId(ufm.getName()));
			holder.tvFName.setText(ufm.getName());
			holder.tvFMDate.setText(CommonHelper.getStringFromDate(ufm.getDateCreated()));

			switch(ufm.getFileState()) {
			case UploadFinished:
				// A finished upload with a size of 0 or less shows no size rather than a zero
				// size.
				if(ufm.getSize() > 0)
					holder.tvFSize.setText(SizeConverter.getFileSize(ufm.getSize()));
				else
					holder.tvFSize.setText("");
				break;
			case New:
				holder.tvFSize.setText(activity.getString(R.string.file_is_waiting_for_upload));
				break;
			case UploadStarted:
				holder.tvFSize.setText(activity.getString(R.string.file_is_uploading));
				break;
			case UploadProgress:
				// Progress shows the uploaded and total byte counts, each converted by
				// SizeConverter and joined with " / ", so the first figure grows as getUploaded
				// rises toward getSize.
				holder.tvFSize.setText(SizeConverter.getFileSize(ufm.getUploaded()) + " / " + SizeConverter.getFileSize(ufm.getSize()));
				break;
			case Interrupted:
			case ProblemWithFile:
				holder.tvFSize.setText(activity.getString(R.string.file_upload_problem));
				break;
			// Any state not listed clears the size line, so a reused row does not keep the
			// previous entry's text.
			default:
				holder.tvFSize.setText("");
				break;
			}
		}
		return view;
	}

	private final static class Holder {
		private ImageView iv;
		private TextView tvFName;
		private TextView tvFSize;
		private TextView tvFMDate;
	}
}
