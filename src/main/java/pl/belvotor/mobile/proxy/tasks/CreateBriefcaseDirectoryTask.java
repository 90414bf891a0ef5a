/*
 * Creates a directory named dirName under pathPrefix on the briefcase host in the background,
 * using the session's shared encryption key, and on success asks MainPagerActivity to refresh the
 * current briefcase directory.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.storage.helper.RemoteStorageHelperOld;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class CreateBriefcaseDirectoryTask
		extends
		AsyncTaskWithDialog<MainPagerActivity, Void, Void, Void> {
	// consts
	private final String pathPrefix;
	private final String dirName;

	public CreateBriefcaseDirectoryTask(final String pathPrefix,
			final String dirName) {
		super();
		this.pathPrefix = pathPrefix;
		this.dirName = dirName;
	}

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			final SessionHelper _s = getSession();
			// The host name literal matches the one DeletePathTask tests to decide which directory
			// view to refresh.
			RemoteStorageHelperOld.createDirectory(0,
					_s,
					new VirtualHost("BRIEFCASE_HOST_NAME"),
					"GLOBAL", pathPrefix,
					dirName, null, _s.getSession()
							.getSharedEncryptionKey());
		} catch (final Exception e) {
			// The translated message is what the base class toasts on failure.
			throw new Exception(
					ObsadexExceptionHelper.translateError(getContext(),
							e));
		}
		return null;
	}

	@Override
	protected void onStartT(final MainPagerActivity context) {
		// Set in onStartT so the progress dialog shown right afterwards carries this text.
		message = context.getString(R.string.wait)
				+ " "
				+ context.getString(R.string.directory_create);
	}

	@Override
	protected void onSuccessT(final MainPagerActivity context,
			final Void Result) {
		context.refreshCurrentBriefcaseDirectory();
	}
}
