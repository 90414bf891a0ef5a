/*
 * Opens a fixed address when a view is clicked, sending an ACTION_VIEW intent through the activity
 * it was given. Problems are shown as short toasts rather than thrown, so a click never crashes
 * the screen.
 */
package pl.belvotor.mobile.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import pl.belvotor.mobile.R;

/**
 * Opens the given address in an app that can view it (usually the browser). An empty address, or
 * no app to open it, is told in a toast.
 */
public class OpenUrlOnClickListener implements View.OnClickListener {

	private final Activity activity;
	private final String url;

	public OpenUrlOnClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// A null address and an empty one are both treated as not given, and no intent is sent.
		if (url == null || url.length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.link_not_specified), Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// Uri.parse does not check the text, so a malformed address still reaches
			// startActivity and lands in the catch below when no app accepts it.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.link_can_not_find_activity), Toast.LENGTH_SHORT).show();
		}
	}
}
