/*
 * Serves a list of fragments to a view pager through the support FragmentPagerAdapter. getItem and
 * getCount read the list directly, so its order and size decide the pages. clearAll tears the
 * pages down. It removes every fragment in one transaction committed at once, then empties the
 * list and tells the pager the data changed.
 */
package pl.belvotor.mobile.acitvities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Pages of MainPagerActivity, one fragment each, in the order of the given list. The list is
 * shared with the activity, not copied.
 */
public class MainPagerAdapter
	extends FragmentPagerAdapter
{
	// *********************************************************************************************
	// VARIABLES
	// *********************************************************************************************
	private final FragmentManager fragmentManager;
	/**
	 * The same list object the caller passed in. A change the caller makes changes the pages, and
	 * clearAll empties it for the caller too.
	 */
	private final ArrayList<Fragment> fragments;

	// *********************************************************************************************
	// CONSTRUCTORS
	// *********************************************************************************************
	public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments)
	{
		super(fragmentManager);
		// Kept because clearAll needs the same manager that hosts the page fragments.
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	// *********************************************************************************************
	// METHODS
	// *********************************************************************************************
	@Override
	public Fragment getItem(int position)
	{
		// The pager asks for positions from 0 to getCount() - 1. Any other position makes the list
		// throw IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	/**
	 * Removes the pages' fragments from the fragment manager and empties the list. The manager
	 * keeps a page's fragment under a tag made of the pager id and the position, so without this
	 * the next adapter on the same pager would get the old fragments back instead of its own.
	 */
	public void clearAll()
	{
		final FragmentTransaction _ft = fragmentManager.beginTransaction();
		for (Fragment _f : fragments)
		{
			_ft.remove(_f);
		}
		// Runs at once rather than later, so the fragments are gone before the list is cleared.
		// Allowing state loss keeps the commit from throwing when the activity has already saved
		// its state.
		_ft.commitNowAllowingStateLoss();

		fragments.clear();
		// Makes the pager read getCount again, which is now 0, so it drops its pages.
		notifyDataSetChanged();
	}
}
