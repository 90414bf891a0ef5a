/*
 * Wraps a PopupWindow so subclasses can show a content view of their own. A subclass first calls
 * setContentView, then preShow before showing the window, because preShow throws without a content
 * view. The touch interceptor set in the constructor dismisses the window when a touch lands
 * outside it, and mWindowManager is kept so subclasses can read the screen size for placement.
 */
package pl.belvotor.mobile.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of a custom popup window: holds the window, its content view and the window manager that
 * subclasses measure against. A touch outside the window closes it.
 */
public class PopupWindows
{
	/** The window the content is shown in */
	protected PopupWindow mWindow;
	/** The content view, set by setContentView */
	protected View mRootView;
	/** Gives the screen size for positioning */
	protected WindowManager mWindowManager;

	/**
	 * Instantiates a new popup window.
	 *
	 * @param context Context
	 */
	public PopupWindows(Context context)
	{
		mWindow = new PopupWindow(context);
		// The interceptor sees touches before the content does; it gets ACTION_OUTSIDE only once
		// preShow has made the window outside-touchable. Returning false passes every other touch
		// on to the content.
		mWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Prepares the window before it is shown.
	 *
	 * @param width window width in pixels, or -1 to wrap the content
	 */
	protected void preShow(int width)
	{
		// Guards the call order: setContentView must come before preShow.
		if (mRootView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");

		// A background is needed for outside touches and Back to reach the window.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		// -1 is the only value mapped to WRAP_CONTENT; any other width is used as pixels, e.g. 300
		// gives a window 300 px wide.
		mWindow.setWidth(width == -1 ? WindowManager.LayoutParams.WRAP_CONTENT : width);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		// A focusable window takes key events, so the Back key reaches it and closes it.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setContentView(mRootView);
	}

	/**
	 * Set content view.
	 *
	 * @param root Root view
	 */
	public void setContentView(View root)
	{
		mRootView = root;
		// The view is also kept in mRootView so preShow can check that one was given.
		mWindow.setContentView(root);
	}

	/**
	 * Set listener on window dismissed.
	 *
	 * @param listener the listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		mWindow.setOnDismissListener(listener);
	}

	/**
	 * Dismiss the popup window.
	 */
	public void dismiss()
	{
		// Dismissing runs the listener from setOnDismissListener, just as an outside touch does.
		mWindow.dismiss();
	}
}
