/*
 * Builds the flat row list for a menu in a fixed order. An optional briefcase entry comes first,
 * then a "my" separator with the first host, a hosts separator with the remaining hosts, a share
 * separator with the shares, and finally any caller-supplied objects. Separators use one view type
 * and every other row uses a second, each with its own Holder in the view tag. setSelected stores
 * a position whose row getView highlights. deviceIdx records where the first host's row landed so
 * callers can find it.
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
import com.obsadex.common.conversion.CollectionConverter;

import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.utils.CommonHelper;

public final class MainMenuAdapter
	extends BaseAdapter
	implements ListAdapter
{
	// *********************************************************************************************
	// E N U M E R A T O R S
	// *********************************************************************************************

	public enum EAdapterObject
	{ SEPARATOR, HOST, OBJECT }

	// *********************************************************************************************
	// H E L P E R   C L A S S E S
	// *********************************************************************************************

	private static final class HolderSeparator
	{
		private TextView tv;
	}

	private static final class HolderComputer
	{
		private ImageView iv;
		private TextView tv;
	}

	/**
	 * One menu row. iconId -1 means no icon. For HOST rows obj is the HostModel, for separators it
	 * is null, and for OBJECT rows it is whatever the caller passed.
	 */
	public static final class AdapterObject
	{
		private final int iconId;
		private final String name;
		private final EAdapterObject type;
		private final Object obj;

		public AdapterObject(int iconId, String name, EAdapterObject type, Object obj)
		{
			this.iconId = iconId;
			this.name = name;
			this.type = type;
			this.obj = obj;
		}

		public int getIconId()
		{
			return iconId;
		}

		public String getName()
		{
			return name;
		}

		public EAdapterObject getType()
		{
			return type;
		}

		public Object getObject()
		{
			return obj;
		}
	}

	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private int selected = -1;
	/**
	 * Position of the first host's row in models; stays -1 when no hosts were given.
	 */
	private int deviceIdx = -1;

	private final Activity activity;
	/**
	 * Rows are built once in the constructor; nothing else in the class adds or removes rows.
	 */
	private final ArrayList<AdapterObject> models;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public MainMenuAdapter(Activity activity,
			boolean existsBriefcase,
			List<HostModel> hosts,
			List<HostModel> shares,
			AdapterObject ... objects)
	{
		this.activity = activity;
		models = new ArrayList<>();

		// When present, the briefcase row is always at index 0.
		if(existsBriefcase)
			models.add(new AdapterObject(getIconIdFromHostModel(CommonHelper.BRIEFCASE_HOST_MODEL), activity.getString(R.string.briefcase), EAdapterObject.HOST, CommonHelper.BRIEFCASE_HOST_MODEL));

		if(hosts != null && hosts.size() > 0)
		{
			List<AdapterObject> hostsList = null;
			models.add(new AdapterObject(-1, activity.getString(R.string.host_my), EAdapterObject.SEPARATOR, null));
			// Example: with a briefcase, models holds one entry, the separator goes to index 1,
			// and deviceIdx becomes 2.
			deviceIdx = models.size();
			HostModel device = hosts.get(0);
			models.add(new AdapterObject(getIconIdFromHostModel(device), device.getHost().getHostName(), EAdapterObject.HOST, device));
			// A hosts separator is added only when there are hosts beyond the first, and the loop
			// starts at 1 because the first host is already shown above.
			if(hosts.size() > 1)
			{
				models.add(new AdapterObject(-1, activity.getString(R.string.hosts), EAdapterObject.SEPARATOR, null));
				hostsList = new ArrayList<>();
				for(int i = 1, cnt = hosts.size(); i < cnt; i++)
				{
					HostModel host = hosts.get(i);
					AdapterObject ao = new AdapterObject(getIconIdFromHostModel(host), host.getHost().getHostName(), EAdapterObject.HOST, host);
					hostsList.add(ao);
				}
				models.addAll(hostsList);
			}
		}

		if(shares != null && shares.size() > 0)
		{
			models.add(new AdapterObject(-1, activity.getString(R.string.share), EAdapterObject.SEPARATOR, null));

			List<AdapterObject> sharesList = new ArrayList<>();

			for(HostModel share : shares)
			{
				AdapterObject ao = new AdapterObject(getIconIdFromHostModel(share), share.getHost().getHostName(), EAdapterObject.HOST, share);
				sharesList.add(ao);
			}

			models.addAll(sharesList);
		}

		// Caller-supplied objects are appended last, after every host and share section.
		if(objects != null && objects.length > 0)
			models.addAll(CollectionConverter.toArrayList(objects));
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************

	private int getIconIdFromHostModel(HostModel hm)
	{
		// Starts from the computer icon; a null model yields -1, so getView leaves the image view
		// untouched.
		int iconId = R.drawable.ico_item_computer;

		if(hm == null)
		{
			iconId = -1;
		}
		else if(CommonHelper.BRIEFCASE_HOST_MODEL.getId() == hm.getId())
		{
			iconId = R.drawable.ico_item_briefcase;
		}
		else if(CommonHelper.SHARES_OWNER_HOST_MODEL.getId() == hm.getId())
		{
			iconId = R.drawable.ico_item_share_by_me;
		}
		else if(CommonHelper.SHARES_MEMBER_HOST_MODEL.getId() == hm.getId())
		{
			iconId = R.drawable.ico_item_share_with_me;
		}
		else
		{
			HostDescription hdesc = HostDescription.parse(hm.getHost().getDescription());
			if(hdesc != null)
			{
				// 10 = mobile device description
				if(hdesc.getType() == 10)
				{
					// Device type 10 gives the phone icon and 20 the tablet icon; any other value
					// keeps the computer icon set at the start.
					switch(((MobileDeviceDescription)hdesc).getDeviceType())
					{
						case 10: // phone
							iconId = R.drawable.ico_item_phone;
							break;
						case 20: // tablet
							iconId = R.drawable.ico_item_tablet;
							break;
						default:
							break;
					}
				}
				else
				{
					iconId = R.drawable.ico_item_computer;
				}
			}
		}

		return iconId;
	}

	@Override
	public int getCount()
	{
		return models.size();
	}

	@Override
	public AdapterObject getItem(int position)
	{
		return models.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		long id = -1;
		AdapterObject ao = models.get(position);
		if(ao != null)
		{
			// HOST rows with a model return that model's id, OBJECT rows return 0, and separators
			// or null entries return -1.
			if(ao.type == EAdapterObject.HOST && ao.obj != null)
				id = ((HostModel)ao.obj).getId();
			else if(ao.type == EAdapterObject.OBJECT)
				id = 0;
		}
		return id;
	}

	@Override
	public int getViewTypeCount()
	{
		// Two view types: 0 for separators and 1 for all other rows; getItemViewType must return
		// only these values.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		AdapterObject ao = models.get(position);
		return ((ao == null || ao.type == EAdapterObject.SEPARATOR) ? 0 : 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		AdapterObject ao = getItem(position);
		if(ao == null)
			return null;

		// The list hands back a convertView only from a row of the same view type, so the tag
		// casts below match the layout.
		int itemViewType = getItemViewType(position);

		HolderSeparator holderSeparator = null;
		HolderComputer holderComputer = null;

		if(convertView == null)
		{
			if(itemViewType == 0)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.i_separator, parent, false);
				if(convertView == null)
					return null;
				holderSeparator = new HolderSeparator();
				holderSeparator.tv = (TextView)convertView.findViewById(R.id.i_separator_$tv);

				convertView.setTag(holderSeparator);
			}
			else
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.i_computer, parent, false);
				if(convertView == null)
					return null;

				holderComputer = new HolderComputer();
				holderComputer.iv = (ImageView) convertView.findViewById(R.id.i_computer_$iv);
				holderComputer.tv = (TextView) convertView.findViewById(R.id.i_computer_$tv);

				convertView.setTag(holderComputer);
			}
		}
		else
		{
			if(itemViewType == 0)
			{
				holderSeparator = (HolderSeparator)convertView.getTag();
			}
			else
			{
				holderComputer = (HolderComputer)convertView.getTag();
			}
		}

		view = convertView;

		if(itemViewType == 0)
		{
			holderSeparator.tv.setText(ao.name);
		}
		else
		{
			// Rows with iconId -1 skip setting an image.
			if(ao.iconId != -1)
			{
				holderComputer.iv.setImageResource(ao.iconId);
			}
			holderComputer.tv.setText(ao.name);
		}

		// The highlight is set or cleared on every bind, so a recycled view does not carry over
		// another row's selection.
		if(position == selected)
		{
			view.setBackgroundResource(R.drawable.list_view_pressed);
		}
		else
		{
			view.setBackgroundResource(0);
		}

		return view;
	}

	/**
	 *
	 * @param selected idx in data set
	 */
	public void setSelected(int selected)
	{
		// selected is a position in models, and -1 means no row is highlighted;
		// notifyDataSetChanged makes the list rebind its rows so the highlight moves.
		this.selected = selected;
		notifyDataSetChanged();
	}

	public int getDeviceIdx()
	{
		return deviceIdx;
	}
}
