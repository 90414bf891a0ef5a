/*
 * Builds one LanguageModel per index from the lang_codes and lang_labels string arrays and shows
 * each as a label with a flag drawable beside it. The model id is the array index. The same index
 * selects the flag from a fixed table, so the resource arrays and the flag table must stay in the
 * same order. Spinner and drop-down rows share getViewCustom, and only drop-down rows get margins.
 */
package pl.belvotor.mobile.acitvities.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.models.LanguageModel;

public class LanguageSpinnerAdapter
	extends BaseAdapter
	implements ListAdapter
{
	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private final Activity activity;
	private final LanguageModel[] languages;
	private final int[] flags;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public LanguageSpinnerAdapter(Activity activity)
	{
		this.activity = activity;

		String[] langCodes = activity.getResources().getStringArray(R.array.lang_codes);
		String[] langLabels = activity.getResources().getStringArray(R.array.lang_labels);

		int langCodesLength = langCodes == null ? 0 : langCodes.length;
		int langLabelsLength = langLabels == null ? 0 : langLabels.length;
		// Only indexes present in both arrays are used; for example, 3 codes and 2 labels give 2
		// languages.
		int langLength = (langLabelsLength < langCodesLength ? langLabelsLength : langCodesLength);

		// With no usable entries the array stays null, which makes getCount 0 and getViewCustom
		// return null.
		languages = langLength == 0 ? null : new LanguageModel[langLength];
		for(int i = 0; i < langLength; i++)
		{
			// The id is the position, which getViewCustom later uses as the index into flags.
			languages[i] = new LanguageModel(i, langCodes[i], langLabels[i]);
		}

		// Positional table: index 0 is the flag for the first language and index 1 for the second.
		// Every language index needs an entry here, so adding a language to the resource arrays
		// needs a flag at the same position.
		flags = new int[]{ R.drawable.flag_en, R.drawable.flag_pl };
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************
	@Override
	public int getCount()
	{
		return languages == null ? 0 : languages.length;
	}

	@Override
	public LanguageModel getItem(int position)
	{
		return languages == null ? null : languages[position];
	}

	@Override
	public long getItemId(int position)
	{
		if(languages == null) return -1;
		LanguageModel lang = languages[position];
		// Returns -1 when there are no languages, 0 for a null entry, and otherwise the model id,
		// which equals the position.
		return lang == null ? 0 : languages[position].getId();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getViewCustom(position, convertView, parent, false);
	}

	private View getViewCustom(int position, View convertView, ViewGroup parent, boolean dropDown)
	{
		if(languages == null)
			return null;

		Holder holder;
		// The first use inflates the row and caches its TextView in a Holder tag; recycled views
		// reuse that Holder.
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.i_language, parent, false);
			if(convertView == null)
				return null;
			holder = new Holder();
			holder.tv = (TextView)convertView.findViewById(R.id.i_language_$tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}

		LanguageModel lm = getItem(position);
		holder.tv.setText(lm.getLabel());
		// Puts the flag to the left of the label, chosen by the model id, for example id 1 takes
		// flags[1].
		holder.tv.setCompoundDrawablesWithIntrinsicBounds(flags[lm.getId()], 0, 0, 0);
		if(dropDown)
		{
			// The cast assumes the TextView's layout params support margins; the margins are 10 px
			// on each side.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)holder.tv.getLayoutParams();
			if(lp != null)
			{
				lp.setMargins(10, 10, 10, 10);
			}
		}

		return convertView;
	}

	// *********************************************************************************************
	// INNER CLASSES
	// *********************************************************************************************
	private static final class Holder
	{
		private TextView tv;
	}
}
