/*
 * Shows the phone numbers given to newInstance as rows of a list dialog. A tap opens the dialer
 * with the chosen number filled in, because ACTION_DIAL does not place the call. The numbers
 * travel in the fragment's arguments bundle, so they are still there when the system recreates the
 * fragment.
 */
package com.garvinex.locoso.revise.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Lets the user pick one of a company's phone numbers; the number picked is opened in the
 * dialer.
 */
public class PhoneSelectFragment extends DialogFragment {

	private static final String ARG_PHONES = "phones";

	/**
	 * The list goes into the arguments rather than a field, so onCreateDialog can read it again
	 * after a rebuild. A null list ends up as a dialog with no rows.
	 */
	public static PhoneSelectFragment newInstance(ArrayList<String> phones) {
		PhoneSelectFragment fragment = new PhoneSelectFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(ARG_PHONES, phones);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList<String> phones = getArguments().getStringArrayList(ARG_PHONES);
		// The list is copied into a final array because the click listener reads it. A missing
		// list gives a dialog with only the cancel button.
		final String[] items = phones == null ? new String[0] : phones.toArray(new String[phones.size()]);
		return new AlertDialog.Builder(getActivity())
				.setTitle("选择电话")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						// which is the index of the tapped row in items. For example, tapping the
						// second row of ["123", "456"] opens "tel:456".
						intent.setData(Uri.parse("tel:" + items[which]));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}
}
