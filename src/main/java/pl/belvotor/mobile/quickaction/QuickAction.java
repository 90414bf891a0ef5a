package pl.belvotor.mobile.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;

/**
 * The Class QuickAction. Create and show a QuickAction.
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener
{
	/** The container holding the action item views */
	private ViewGroup mTrack;
	/** The m arrow down */
	private ImageView mArrowDown;
	/** The m arrow up */
	private ImageView mArrowUp;
	/** The inflater */
	private final LayoutInflater inflater;
	/** The m dismiss listener */
	private OnDismissListener mDismissListener;
	/** The m did action */
	private boolean mDidAction;
	/** The m child pos */
	private int mChildPos;
	/**
	 * Set by each show call and passed to the item click listener; null until the first show.
	 */
	private Object object;
    /** The added action items */
	private final List<ActionItem> mActionItemList = new ArrayList<ActionItem>();
	/** The m quick action item click listener */
    private OnActionItemClickListener mItemClickListener;
	
	public interface OnActionItemClickListener {
	    /**
	     * On item click.
	     *
	     * @param source the source
	     * @param pos the pos
	     * @param actionId the action id
	     * @param object the object
	     */
	    public void onItemClick(QuickAction source, int pos, int actionId, Object object);
	}
	/**
	 * Instantiates a new quick action.
	 *
	 * @param context Context
	 */
	public QuickAction(Context context) 
	{
		super(context);
		// Must be set before setRootViewId, which inflates with it.
		inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		setRootViewId(R.layout.quick_action);
		mChildPos = 0;
	}
	
	/**
	 * Get action item at an index.
	 *
	 * @param index Index of item (position from callback)
	 * @return  Action Item at the position
	 */
	public ActionItem getActionItem(int index) {
		return mActionItemList.get(index);
	}
	
	/**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) 
    {
		mRootView = inflater.inflate(id, null);
		if(mRootView != null)
		{
			mTrack = (ViewGroup)mRootView.findViewById(R.id.quick_action_$ll_tracks);
			mArrowDown = (ImageView)mRootView.findViewById(R.id.quick_action_$iv_arrow_down);
			mArrowUp = (ImageView)mRootView.findViewById(R.id.quick_action_$iv_arrow_up);
	
			mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			
			setContentView(mRootView);
		}
	}

	/**
	 * Add action item.
	 *
	 * @param action {@link ActionItem}
	 */
	public void addActionItem(ActionItem action) 
	{
		mActionItemList.add(action);
		String title = action.getTitle();
		Drawable icon = action.getIcon();

		View container = inflater.inflate(R.layout.quick_action_item, null);
		
		if(container != null)
		{
			ImageView img = (ImageView)container.findViewById(R.id.quick_action_item_$iv_icon);
			TextView text = (TextView)container.findViewById(R.id.quick_action_item_$tv_title);
			
			if (img != null)
			{
				if (icon != null)
				{
					img.setImageDrawable(icon);
				} 
				else 
				{
					img.setVisibility(View.GONE);
				}
			}
			
			if (text != null)
			{
				if (title != null)
				{
					text.setText(title);
				} 
				else
				{
					text.setVisibility(View.GONE);
				} 
			}
			
			// pos equals this item's index in mActionItemList, because mChildPos is bumped for
			// every add, even when inflation yields null.
			final int pos =  mChildPos;
			final int actionId = action.getActionId();
			container.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (mItemClickListener != null) 
					{
						mItemClickListener.onItemClick(QuickAction.this, pos, actionId, object);
					}
					
					// Non-sticky items close the popup; mDidAction stops onDismiss from reporting
					// this as an outside dismissal.
					if (!getActionItem(pos).isSticky()) 
					{
						mDidAction = true;
						// Posted so the dismiss runs after the current click handling has
						// finished.
						v.post(new Runnable() 
						{
							@Override
							public void run() 
							{
								dismiss();
							}		
						});
					}
				}
			});
			
			container.setFocusable(true);
			container.setClickable(true);

			// Index mChildPos+1 leaves the track's first child at index 0, which must already
			// exist for the first add, and keeps items in the order added.
			mTrack.addView(container, mChildPos+1);
		}

		mChildPos++;
	}

	/**
	 * Set listener for action item clicked.
	 *
	 * @param listener Listener
	 */
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
	 *
	 * @param anchor the anchor
	 * @param object the object
	 */
	public void show(View anchor, Object object)
	{
	    show( anchor, object, -1, -1 );
	}
	
	/**
	 * Show quickaction popup aligned to the parent view's left edge and width.
	 * The second slot of the location array is reused to carry the parent width.
	 */
	public void show(View anchor, Object object, View parentView)
	{
	    int[] location = { -1, -1 };
	    if ( parentView != null ) {
    	    parentView.getLocationOnScreen(location);
    	    location[1] = parentView.getWidth();
	    }
	    
	    show( anchor, object, location[0], location[1] );
	}

	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
	 *
	 * @param anchor the anchor
	 * @param object the object
	 * @param x the x
	 * @param w the w
	 */
	public void show(View anchor, Object object, int x, int w)
	{
	    this.object = object;
		// w is -1 when no parent view was given.
		preShow( w );

		int yPos;
		
		mDidAction = false;
		
		int[] location = new int[2];
		
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
						+ anchor.getHeight());
		
		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = mRootView.getMeasuredHeight();

		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		// show below the anchor unless it would run off the bottom of the screen
		yPos = anchorRect.bottom;
		boolean onTop = false;

		// Example: anchor bottom 700, popup height 300, screen 900 gives 1000 > 900, so the popup
		// goes above the anchor with its top at anchor top minus 300.
		if (yPos + rootHeight > screenHeight) 
		{
			yPos = anchorRect.top - rootHeight;
			onTop = true;
		}
		// Arrow x is relative to the popup's left edge x and centred on the anchor's content; e.g.
		// centreX 200, x 40, paddings 20 and 0 give 160 + 10 = 170.
		showArrow(((onTop) ? R.id.quick_action_$iv_arrow_down : R.id.quick_action_$iv_arrow_up), 
		        anchorRect.centerX() - x + (anchor.getPaddingLeft() - anchor.getPaddingRight()) / 2);

		// -1 means no parent was given, so the popup is placed at screen x 0.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, ( x == -1 ? 0 : x ) , yPos);
	}

	/**
	 * Show arrow.
	 *
	 * @param whichArrow the arrow type resource id
	 * @param requestedX horizontal position of the arrow centre
	 */
	private void showArrow(int whichArrow, int requestedX) 
	{
		final View showArrow	= 	(whichArrow == R.id.quick_action_$iv_arrow_up) 
		                                ? mArrowUp 
		                                : mArrowDown;
		
		final View hideArrow 	=	(whichArrow == R.id.quick_action_$iv_arrow_up) 
		                                ? mArrowDown 
		                                : mArrowUp;

		// Both arrows are taken to share the up arrow's width, read after the root view has been
		// measured.
		final int arrowWidth 	= mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

		if (param != null) {
			// Centres the arrow on requestedX; e.g. 170 with a 30 px arrow gives a left margin of
			// 155.
			param.leftMargin = requestedX - arrowWidth / 2;
		}

		// INVISIBLE keeps the hidden arrow's layout space, unlike GONE.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set listener for window dismissed. This listener will only be fired if the quicakction dialog is dismissed
	 * by clicking outside the dialog or click on sticky item.
	 *
	 * @param listener Listener
	 */
	public void setOnDismissListener(QuickAction.OnDismissListener listener) {
		// Routes window dismissals through onDismiss below, which filters out those caused by a
		// non-sticky item click.
		setOnDismissListener(this);
		mDismissListener = listener;
	}

	@Override
	public void onDismiss() 
	{
		// mDidAction is reset by every show, so only a dismissal with no non-sticky click since
		// then reaches the listener.
		if (!mDidAction && mDismissListener != null) 
		{
			mDismissListener.onDismiss();
		}
	}
	
	/**
	 * The listener will be fired if the quicakction dialog is dismissed by clicking outside the dialog or clicking on sticky item.
	 */
	public interface OnDismissListener {
	    /**
	     * On dismiss.
	     */
	    public void onDismiss();
	}
}
