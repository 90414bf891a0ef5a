/*
 * Deletes one file or directory from a project on a given host in the background. It first has
 * SessionManager collect file info for the single path built from the model, then passes the
 * resulting paths to the repository helper for deletion. On success it refreshes either the
 * briefcase view or the files view, depending on the host name.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class DeletePathTask
		extends
		AsyncTaskWithDialog<MainPagerActivity, Void, Void, Void> {
	// consts
	private final AHost host;
	private final String projectName;
	private final CommonFileModel fileModel;

	public DeletePathTask(final AHost host, final String projectName,
			final CommonFileModel fileModel) {
		super();
		this.host = host;
		this.projectName = projectName;
		this.fileModel = fileModel;
	}

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			final SessionHelper _s = getSession();
			// The path is container and name joined with no separator, so for container "docs/"
			// and name "a.txt" the lookup uses "docs/a.txt"; container must carry its own trailing
			// separator.
			RepositoryHelper
					.deleteFilesFromProject(0,
							SessionManager
									.getInstance()
									.collectObsadexFilesInfo(
											_s,
											0,
											host.getHostName(),
											projectName,
											new String[] { fileModel
													.getContainer()
													+ fileModel.getName() },
											true).oFPaths, host,
							projectName, null, _s);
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
		// Compared against the same literal CreateBriefcaseDirectoryTask uses for the briefcase
		// host; any other host name refreshes the files view.
		if (host.getHostName().equals("BRIEFCASE_HOST_NAME")) {
			context.refreshCurrentBriefcaseDirectory();
		}
		else {
			context.refreshCurrentFilesDirectory();
		}
	}
}
