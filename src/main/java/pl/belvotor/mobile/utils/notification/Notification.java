/*
 * Posts notifications with custom layouts through the system NotificationManager. One layout shows
 * a file name, a progress bar and transferred and prepared figures; the other shows six text
 * fields and can open a file when tapped. Each layout kind reuses its own builder across calls,
 * and each builder is created on first use and set to auto-cancel. Posting again with the same
 * notificationId replaces the notification already shown.
 */
package pl.belvotor.mobile.utils.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.OpenFileActivity;

public class Notification {

	private final Context context;
	private final NotificationManager nM;
	/**
	 * Used only by the six-text notifications, while nbP serves progress ones, so a content intent
	 * set on nb never reaches a progress notification.
	 */
	private NotificationCompat.Builder nb;
	private NotificationCompat.Builder nbP;

	public Notification(Context context) {
		super();

		this.context = context;
		this.nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showProgressNotification(final int notificationId, final int notificationImageId, final int imageId, final Bitmap image, final String title, final String fileName, final String extra, final String transferredSize, final byte transferredPercent,
			final String preparedSize, final byte preparedPercent) {

		RemoteViews _rV = new RemoteViews(context.getPackageName(), R.layout.v_notification_progress);

		// A bitmap takes precedence over a resource id; with a null bitmap and imageId 0 the
		// layout's own image is left as it is.
		if (image != null)
			_rV.setImageViewBitmap(R.id.v_notification_progress_$iv, image);
		else if (imageId != 0)
			_rV.setImageViewResource(R.id.v_notification_progress_$iv, imageId);

		_rV.setTextViewText(R.id.v_notification_progress_$tv_top, fileName);
		_rV.setTextViewText(R.id.v_notification_progress_$tv_top_left, extra);

		// The bar's maximum is 100, so transferredPercent is read as a percentage.
		_rV.setProgressBar(R.id.v_notification_progress_$pb, 100, transferredPercent, false);
		// For example "1.2 MB" and "3 MB" give "1.2 MB - 3 MB", and a null transferredSize with "3
		// MB" gives " - 3 MB".
		_rV.setTextViewText(R.id.v_notification_progress_$tv_bottom, (transferredSize == null ? "" : transferredSize) + (preparedSize == null ? "" : " - " + preparedSize));
		// A value of -1 means that percentage is missing: 40 and -1 give "40%", and -1 and 70 give
		// " - 70%".
		_rV.setTextViewText(R.id.v_notification_progress_$tv_bottom_left, (transferredPercent == -1 ? "" : transferredPercent + "%") + (preparedPercent == -1 ? "" : " - " + preparedPercent + "%"));

		if (nbP == null) {
			nbP = new NotificationCompat.Builder(context);
			nbP.setAutoCancel(true);
		}

		// These values are set again on every call because the builder is kept and reused.
		nbP.setSmallIcon(notificationImageId);
		nbP.setContentTitle(title);
		nbP.setTicker(title);
		nbP.setContent(_rV);

		nM.notify(notificationId, nbP.build());
	}

	public void showNotification(final int notificationId, final int notificationImageId, final int imageId, final Bitmap image, final String title, final String main, final String mainRight, final String middle, final String middleRight, final String bottom,
			final String bottomRight) {
		// Passes a null filePath, so tapping this notification opens nothing.
		showNotification(notificationId, notificationImageId, imageId, image, title, main, mainRight, middle, middleRight, bottom, bottomRight, null);
	}

	/**
	 * A tap on the notification opens the file at filePath through OpenFileActivity; null opens
	 * nothing.
	 */
	public void showNotification(final int notificationId, final int notificationImageId, final int imageId, final Bitmap image, final String title, final String main, final String mainRight, final String middle, final String middleRight, final String bottom,
			final String bottomRight, final String filePath) {

		RemoteViews _rV = new RemoteViews(context.getPackageName(), R.layout.v_notification);

		if (image != null)
			_rV.setImageViewBitmap(R.id.v_notification_$iv, image);
		else if (imageId != 0)
			_rV.setImageViewResource(R.id.v_notification_$iv, imageId);

		_rV.setTextViewText(R.id.v_notification_$tv_main, main);
		_rV.setTextViewText(R.id.v_notification_$tv_main_right, mainRight);
		_rV.setTextViewText(R.id.v_notification_$tv_middle, middle);
		_rV.setTextViewText(R.id.v_notification_$tv_middle_right, middleRight);
		_rV.setTextViewText(R.id.v_notification_$tv_bottom, bottom);
		_rV.setTextViewText(R.id.v_notification_$tv_bottom_right, bottomRight);

		if (nb == null) {
			nb = new NotificationCompat.Builder(context);
			nb.setAutoCancel(true);
		}

		nb.setSmallIcon(notificationImageId);
		nb.setContentTitle(title);
		nb.setTicker(title);
		nb.setContent(_rV);
		// The intent is set on every call so that a null filePath clears one left on the shared
		// builder. Using notificationId as the request code keeps a separate pending intent per
		// notification, and FLAG_UPDATE_CURRENT replaces its extras with the newest filePath.
		nb.setContentIntent(filePath == null ? null : PendingIntent.getActivity(context, notificationId, new Intent(context, OpenFileActivity.class).putExtra("filePath", filePath), PendingIntent.FLAG_UPDATE_CURRENT));

		nM.notify(notificationId, nb.build());
	}

}
