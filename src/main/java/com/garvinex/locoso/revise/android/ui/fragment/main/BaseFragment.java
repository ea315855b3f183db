package com.garvinex.locoso.revise.android.ui.fragment.main;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the main screen's tabs: one progress dialog and short toasts over the hosting activity.
 */
public class BaseFragment extends Fragment {
	/**
	 * Created on the first show and then reused, so repeated shows change the message of one
	 * dialog instead of stacking dialogs.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Shows the progress dialog with the default loading text.
	 */
	public void showProgressDialog() {
		showProgressDialog("数据加载中,请稍候...");
	}

	/**
	 * Shows the progress dialog with message; the back key closes it. Does nothing while the
	 * fragment is not attached.
	 */
	public void showProgressDialog(String message) {
		// A dialog cannot be shown over a detached or finishing activity.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(message);
		// A second show while one is visible only changes the message.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Closes the progress dialog if it is showing.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows text in a short toast while the fragment is attached.
	 */
	public void showMyToastShort(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
