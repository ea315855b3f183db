/*
 * Collects a recharge order: three spinners report the chosen card type, price and pay method to a
 * listener, and the submit button checks the entered account before handing it on. Submitting
 * needs a non-empty account, a matching confirmation and a logged-in user; otherwise a toast or a
 * login dialog appears. The host activity supplies the spinner adapters after the view exists and
 * receives every choice through RechargeFragmentListener.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.db.DB_User;
import com.garvinex.locoso.revise.android.ui.person.personspace.PersonBangding;

public class RechargeFragment extends Fragment {
	private Spinner type_choose;
	private Spinner pay_choose;
	private Spinner price_choose;
	private EditText account;
	private EditText ensure_account;
	private Button complete;
	private RechargeFragmentListener listener;
	private AlertDialog.Builder dialog = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching to an activity that does not implement RechargeFragmentListener fails with
			// a ClassCastException.
			listener = (RechargeFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement mListener");
		}
	}

	public interface RechargeFragmentListener {
		/**
		 * Gets the trimmed account text once all checks in the submit handler pass.
		 */
		void onComplete(String qq);

		void onRechargeTypeSelected(String type);

		void onRechargePriceSelected(int position);

		void onPayTypeSelected(int position);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_app_recharge, container,
				false);
		type_choose = (Spinner) view.findViewById(R.id.sp_type_card);
		price_choose = (Spinner) view.findViewById(R.id.sp_type_recharge);
		pay_choose = (Spinner) view.findViewById(R.id.sp_pay_type);
		account = (EditText) view.findViewById(R.id.tx_name);
		// Despite its id, this field holds the account confirmation that is compared with account
		// on submit.
		ensure_account = (EditText) view.findViewById(R.id.tx_price);
		complete = (Button) view.findViewById(R.id.btn_send);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty account, mismatched confirmation, then login state.
				// Both texts are trimmed, so "abc " and "abc" match.
				if (TextUtils
						.isEmpty(account.getText().toString().trim())) {
					Toast.makeText(getActivity(), "账号不能为空！",
							Toast.LENGTH_SHORT).show();
				}else if(!account.getText().toString().trim().equals(
						ensure_account.getText().toString().trim())){
					Toast.makeText(getActivity(), "两次输入的账号不一致！",
							Toast.LENGTH_SHORT).show();
				}else if(!new DB_User(getActivity()).isLogin()){
					showLoginDialog("登录即可充值哦,赶紧登录吧~");
				} else {
					if (listener != null) {
						listener.onComplete(account.getText().toString().trim());
					}
				}
			}
		});
		type_choose.setOnItemSelectedListener(itemSelectedListener);
		price_choose.setOnItemSelectedListener(itemSelectedListener);
		pay_choose.setOnItemSelectedListener(itemSelectedListener);
		return view;
	}

	/**
	 * Shared by all three spinners and dispatched on the spinner's id. The type spinner sends its
	 * item text, so that adapter's getItem must return a String, while the price and pay spinners
	 * send only the position.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (listener != null) {
				switch (parent.getId()) {
				case R.id.sp_type_card:
					String content = (String) parent.getAdapter()
							.getItem(position);
					listener.onRechargeTypeSelected(content);
					break;
				case R.id.sp_type_recharge:
					listener.onRechargePriceSelected(position);
					break;
				case R.id.sp_pay_type:
					listener.onPayTypeSelected(position);
					break;
				default:
					break;
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Disables all three spinners; it can only be called after onCreateView, and no shown code
	 * enables them again.
	 */
	public void unenableSpinner(){
		pay_choose.setEnabled(false);
		type_choose.setEnabled(false);
		price_choose.setEnabled(false);
	}

	/**
	 * Reuses one builder but resets the title, message and both buttons each time, then shows a
	 * new dialog; the positive button opens PersonBangding.
	 */
	private void showLoginDialog(String content) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity());
		}
		dialog.setTitle("提示");
		dialog.setMessage(content);
		dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(getActivity(), PersonBangding.class));
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * The adapter setters need the spinners created in onCreateView, so they must not be called
	 * before the view exists.
	 */
	public void setTypeAdapter(BaseAdapter adapter) {
		type_choose.setAdapter(adapter);
	}

	public void setPayTypeAdapter(BaseAdapter adapter) {
		pay_choose.setAdapter(adapter);
	}

	public void setPriceAdapter(BaseAdapter adapter) {
		price_choose.setAdapter(adapter);
	}

	public void setRechargeFragmentListener(RechargeFragmentListener listener) {
		this.listener = listener;
	}

}
