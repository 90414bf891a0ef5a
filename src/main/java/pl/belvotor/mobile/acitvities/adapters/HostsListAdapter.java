/*
 * Shows each HostModel as a list row with the host name and an icon chosen from the host's parsed
 * description: phone, tablet or computer. A null list acts as an empty one. Row views are inflated
 * once and their child views are cached in a Holder stored in the view tag, so recycled rows skip
 * the lookups.
 */
package pl.belvotor.mobile.acitvities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obsadex.client.net.repository.HostDescription;
import com.obsadex.client.net.repository.MobileDeviceDescription;

import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.HostModel;

public class HostsListAdapter
	extends BaseAdapter
	implements ListAdapter
{
	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private Activity activity;
	/**
	 * Held by reference: the constructor stores the list it is given without copying it.
	 */
	private List<HostModel> hosts;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public HostsListAdapter(Activity activity, List<HostModel> hosts)
	{
		this.activity = activity;
		this.hosts = hosts;
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************
	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the list never asks for items or views in that case.
		return hosts == null ? 0 : hosts.size();
	}

	@Override
	public HostModel getItem(int position)
	{
		return hosts == null ? null : hosts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Returns -1 for a null list, 0 for a null entry, and otherwise the model's own id.
		if(hosts == null) return -1;
		HostModel hm = hosts.get(position);
		return hm == null ? 0 : hm.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(hosts == null) return null;

		Holder holder;
		// The first use inflates the row and caches its children in a Holder tag; recycled rows
		// read the cached Holder back instead.
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.i_computer, parent, false);
			if (convertView == null)
				return null;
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

		// The row background is reset on every bind, so a recycled row shows no background.
		holder.rr.setBackgroundResource(0);

		HostModel hm = getItem(position);
		// If the description cannot be parsed, hdesc is null and the row falls back to the
		// computer icon.
		HostDescription hdesc = HostDescription.parse(hm.getHost().getDescription());
		holder.tv.setText(hm.getHost().getHostName());
		if(hdesc == null)
		{
			holder.iv.setImageResource(R.drawable.ico_item_computer);
		}
		else
		{
			// 10 = mobile device description
			if(hdesc.getType() == 10)
			{
				// The cast relies on type 10 descriptions being MobileDeviceDescription instances;
				// device type 10 gives a phone icon, 20 a tablet icon, and any other value a
				// computer icon.
				switch(((MobileDeviceDescription)hdesc).getDeviceType())
				{
					case 10: // phone
						holder.iv.setImageResource(R.drawable.ico_item_phone);
						break;
					case 20: // tablet
						holder.iv.setImageResource(R.drawable.ico_item_tablet);
						break;
					default:
						holder.iv.setImageResource(R.drawable.ico_item_computer);
						break;
				}
			}
			else
			{
				holder.iv.setImageResource(R.drawable.ico_item_computer);
			}
		}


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
