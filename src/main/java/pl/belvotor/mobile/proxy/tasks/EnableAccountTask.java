/*
 * Sends the current session's encryption key checksums to the server in the background to enable
 * the account, then tells whichever first-run activity started it whether that worked. The default
 * and shared key checksums are always sent; the custom key checksum is sent only when cEKChecksum
 * is non-null.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.Activity;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.FirstRunActivity;
import pl.belvotor.mobile.acitvities.FirstRunConfActivity;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class EnableAccountTask
		extends
		AsyncTaskWithDialog<Activity, Void, Void, Void> {

	// consts
	private final String cEKChecksum;

	public EnableAccountTask(final String cEKChecksum) {
		super();
		this.cEKChecksum = cEKChecksum;
	}

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			final SessionHelper _s = getSession();
			// For a non-null cEKChecksum, the custom key is looked up in the session by that
			// checksum and its own checksum is sent; for null, null is passed in that slot.
			RepositoryHelper
					.setEncryptionSettings(
							0,
							_s.getSession()
									.getDefaultEncryptionKey().getChecksum(),
							cEKChecksum == null ? null : _s.getSession()
									.getCustomEncryptionKey(cEKChecksum)
									.getChecksum(), _s.getSession()
									.getSharedEncryptionKey().getChecksum(), _s);
		} catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
		return null;
	}

	@Override
	protected void onStartT(final Activity context) {
		message = context.getString(R.string.wait) + " "
				+ context.getString(R.string.account_enable);
	}

	@Override
	protected void onSuccessT(final Activity context, final Void result) {
		// Only FirstRunActivity and FirstRunConfActivity get the result; any other activity just
		// gets the dialog dismissal and toast.
		if (context instanceof FirstRunActivity) {
			((FirstRunActivity) context).setEnableAccount(true);
		}
		else if (context instanceof FirstRunConfActivity) {
			((FirstRunConfActivity) context).setEnableAccount(true);
		}
	}

	@Override
	protected void onErrorT(final Activity context, final Exception error) {
		// A failed enable is reported as false to the same two activities, after the base class
		// toast.
		if (context instanceof FirstRunActivity) {
			((FirstRunActivity) context).setEnableAccount(false);
		}
		else if (context instanceof FirstRunConfActivity) {
			((FirstRunConfActivity) context).setEnableAccount(false);
		}
	}
}
