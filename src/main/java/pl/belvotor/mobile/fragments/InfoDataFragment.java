/*
 * Shows account and app information. When the view is created it starts GetUserAccountTask, wires
 * four views to open links from string resources, and fills in the app version and a licence tier
 * name. The storage usage row is filled later by setUserData, which does nothing until
 * onViewCreated has found its two views.
 */
package pl.belvotor.mobile.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsadex.common.conversion.SizeConverter;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.listeners.OpenUrlOnClickListener;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.GetUserAccountTask;

public final class InfoDataFragment extends BaseObsadexFragment {

	private TextView tvUsed;
	private ProgressBar pbUsed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_information, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		tvUsed = (TextView) view.findViewById(R.id.f_information_$tv_capacity_value);
		pbUsed = (ProgressBar) view.findViewById(R.id.f_information_$pb_capacity);

		// The task is connected to the hosting activity, so the fragment must be attached to a
		// MainPagerActivity or the cast throws.
		GetUserAccountTask _task = new GetUserAccountTask();
		_task.connect((MainPagerActivity) this.getActivity());
		_task.execute();

		view.findViewById(R.id.f_information_$b).setOnClickListener(
				new OpenUrlOnClickListener(getActivity(), getString(R.string.link_upgrade_account)));
		view.findViewById(R.id.f_information_$tv_tech_supp_value).setOnClickListener(
				new OpenUrlOnClickListener(getActivity(), getString(R.string.link_tech_supp)));
		view.findViewById(R.id.f_information_$tv_service_regulations_value).setOnClickListener(
				new OpenUrlOnClickListener(getActivity(), getString(R.string.link_regulations)));
		view.findViewById(R.id.f_information_$tv_contact_value).setOnClickListener(
				new OpenUrlOnClickListener(getActivity(), getString(R.string.link_contact)));

		TextView _version = (TextView) view.findViewById(R.id.f_information_$tv_app_version_value);
		// Any failure while reading the package info is swallowed, and the version label keeps its
		// layout text.
		try {
			PackageManager _pm = getActivity().getPackageManager();
			if (_pm != null) {
				PackageInfo _pi = _pm.getPackageInfo(getActivity().getPackageName(), 0);
				if (_pi != null) {
					_version.setText(_pi.versionName);
				}
			}
		} catch (Exception e) { /* do nothing */
		}

		// Licence codes 0 to 3 map to tier names; any other code shows Unknown.
		switch (StateManager.getInstance().getLicenseType()) {
		case 0:
			((TextView) view.findViewById(R.id.f_information_$tv_licence_value)).setText("Basic");
			break;

		case 1:
			((TextView) view.findViewById(R.id.f_information_$tv_licence_value)).setText("Standard");
			break;

		case 2:
			((TextView) view.findViewById(R.id.f_information_$tv_licence_value)).setText("Advanced");
			break;

		case 3:
			((TextView) view.findViewById(R.id.f_information_$tv_licence_value)).setText("Soho");
			break;

		default:
			((TextView) view.findViewById(R.id.f_information_$tv_licence_value)).setText("Unknown");
			break;
		}

	}

	public void setUserData(long capacity, long usedSpace) {

		// If called before onViewCreated, the views have not been found yet and the data is
		// dropped.
		if (tvUsed == null || pbUsed == null) {
			return;
		}

		// Float division gives the used share as a truncated percentage: 250 of 1000 gives 25, and
		// 333 of 1000 gives 33. A capacity of 0 does not throw; the cast gives 0 when usedSpace is
		// also 0, and Integer.MAX_VALUE otherwise.
		pbUsed.setProgress((int) (((float) usedSpace / (float) capacity) * 100));
		pbUsed.setMax(100);

		// Both sizes are formatted by SizeConverter and shown as used / capacity.
		tvUsed.setText(SizeConverter.getFileSize(usedSpace) + " / " + SizeConverter.getFileSize(capacity));

	}

}
