/*
 * Shows a brief wait dialog around a background step that does nothing, then hands the file model
 * to MainPagerActivity.prepareDownloading on success or forwards the error to errorTaskResponse.
 */
package pl.belvotor.mobile.proxy.tasks;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.CommonFileModel;

public class DownloadFileTask extends
		AsyncTaskWithDialog<MainPagerActivity, Void, Integer, Void> {

	private final CommonFileModel fileModel;

	public DownloadFileTask(final CommonFileModel fileModel) {
		super();
		this.fileModel = fileModel;
	}

	@Override
	protected Void runT(final Void... params) throws Exception {
		// No work happens here, so success follows the connectivity check alone.
		return null;
	}

	@Override
	protected void onStartT(final MainPagerActivity context) {
		message = context.getString(R.string.wait);
	}

	@Override
	protected void onSuccessT(final MainPagerActivity context, final Void result) {
		context.prepareDownloading(fileModel);
	}

	@Override
	protected void onErrorT(final MainPagerActivity context, final Exception error) {
		// This runs after the base class toast, so the activity sees the same error the user was
		// shown.
		context.errorTaskResponse(error);
	}
}
