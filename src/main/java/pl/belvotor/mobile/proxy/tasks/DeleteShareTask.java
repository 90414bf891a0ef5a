/*
 * Deletes the briefcase share identified by shareUID in the background under a delete progress
 * dialog, and on success asks MainPagerActivity to refresh the current share directory.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.util.UUID;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public class DeleteShareTask extends
		AsyncTaskWithDialog<MainPagerActivity, Void, Void, Void> {
	
	// share
	private final UUID shareUID;

	public DeleteShareTask(UUID shareUID) {
		this.shareUID = shareUID;
	}

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			// Failures become a translated message that the base class shows as a toast.
			RepositoryHelper.deleteBriefcaseShare(0, shareUID, getSession());
		} catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
		return null;
	}

	@Override
	protected void onStartT(final MainPagerActivity context) {
		message = context.getString(R.string.wait)
				+ " "
				+ context.getString(R.string.delete);
	}

	@Override
	protected void onSuccessT(final MainPagerActivity context, final Void result) {
		context.refreshCurrentShareDirectory();
	}
}
