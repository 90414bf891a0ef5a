/*
 * Shows share HostModels as list rows with the host name and an icon. The model whose id matches
 * SHARES_OWNER_HOST_MODEL gets the "shared by me" icon, and every other row gets "shared with me".
 * A null list acts as empty, and row views cache their children in a Holder tag.
 */
package pl.belvotor.mobile.acitvities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.utils.CommonHelper;

public class SharesListAdapter
	extends BaseAdapter
	implements ListAdapter
{
	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private Activity activity;
	/**
	 * Held by reference: the constructor stores the list without copying it.
	 */
	private List<HostModel> shares;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public SharesListAdapter(Activity activity, List<HostModel> shares)
	{
		this.activity = activity;
		this.shares = shares;
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************
	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the list does not request items or views for it.
		return shares == null ? 0 : shares.size();
	}

	@Override
	public HostModel getItem(int position)
	{
		return shares == null ? null : shares.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		if(shares == null) return -1;
		HostModel share = shares.get(position);
		// Returns -1 for a null list, 0 for a null entry, and otherwise the model id.
		return share == null ? 0 : shares.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(shares == null) return null;

		Holder holder;
		// The first use inflates the row and caches its children in a Holder tag; recycled views
		// reuse it.
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.i_computer, parent, false);
			if (convertView == null) return null;
			holder = new Holder();
			holder.rr = convertView.findViewById(R.id.i_computer_$rr);
			holder.iv = (ImageView) convertView.findViewById(R.id.i_computer_$iv);
			holder.tv = (TextView) convertView.findViewById(R.id.i_computer_$tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		// The background is reset on every bind, so a recycled row shows none.
		holder.rr.setBackgroundResource(0);

		HostModel hm = getItem(position);
		// Only the owner model's id selects the "shared by me" icon; a null entry or any other id
		// gets "shared with me".
		if(hm != null && hm.getId() == CommonHelper.SHARES_OWNER_HOST_MODEL.getId())
			holder.iv.setImageResource(R.drawable.ico_item_share_by_me);
		else
			holder.iv.setImageResource(R.drawable.ico_item_share_with_me);
		// The name comes from the model's host, so each entry reaching this line needs a non-null
		// model and host.
		holder.tv.setText(getItem(position).getHost().getHostName());

		return convertView;
	}

	// *********************************************************************************************
	// H E L P E R   C L A S S E S
	// *********************************************************************************************
	private static final class Holder
	{
		private ImageView iv;
		private TextView tv;
		private View rr;
	}
}
