/*
 * Creates a briefcase share for path in the background, granting all four sharing permissions and
 * the given expiration time, and returns the share the helper builds. On success, a null
 * memberName passes the created share to MainPagerActivity.usePublicForFile; otherwise a toast
 * shows the shared path.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.SharingPermissions;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class CreateShareTask
		extends
		AsyncTaskWithDialog<MainPagerActivity, Void, Void, OwnerBriefcaseShare> {
	// consts
	final String memberName;
	final String shareName;
	final String path;
	final long expirationDate;

	public CreateShareTask(final String memberName, final String shareName, final String path, final long expirationDate) {
		super();
		this.memberName = memberName;
		this.shareName = shareName;
		this.path = path;
		this.expirationDate = expirationDate;
	}

	@Override
	protected OwnerBriefcaseShare runT(final Void... params) throws Exception {
		// All four permission flags are set to true, so every share this task creates carries the
		// same permissions.
		final SharingPermissions _permissions = new SharingPermissions(true,
				true, true, true);
		try {
			return RepositoryHelper.createBriefcaseShare(0, shareName,
					memberName, path, _permissions, expirationDate, getSession());
		} catch (final Exception e) {
			// Only the exception message is translated here, unlike tasks that pass the exception
			// itself.
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
	}

	@Override
	protected void onStartT(final MainPagerActivity context) {
		message = context.getString(R.string.wait);
	}

	@Override
	protected void onSuccessT(final MainPagerActivity context,
			final OwnerBriefcaseShare result) {
		// memberName alone selects the outcome: with "bob" the user sees "<shared_created>:
		// <shared path>", with null the activity takes the share object instead.
		if (memberName == null) {
			context.usePublicForFile(result);
		}
		else {
			CommonHelper
					.showToast(
							context,
							context.getString(R.string.shared_created)
									+": "
									+ result.getSharedPath());
		}
	}
}
