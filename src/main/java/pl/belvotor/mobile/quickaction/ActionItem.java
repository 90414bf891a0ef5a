/*
 * Holds one popup entry as fixed values chosen when it is built; the QuickAction reads them back
 * through the getters.
 */
package pl.belvotor.mobile.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: an id passed back to the click listener, a title and an icon.
 * Either may be null, which hides it. Items are not sticky, so a click closes the popup.
 */
public class ActionItem
{
	/**
	 * Handed back unchanged on click; nothing here keeps two items from sharing one id.
	 */
	private final int actionId;
	private final String title;
	private final Drawable icon;
	private boolean sticky;

	/**
	 * Instantiates a new action item.
	 *
	 * @param actionId the action id
	 * @param title the title
	 * @param icon the icon
	 */
	public ActionItem(int actionId, String title, Drawable icon)
	{
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId()
	{
		return actionId;
	}

	public String getTitle()
	{
		return title;
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public boolean isSticky()
	{
		return sticky;
	}
}
