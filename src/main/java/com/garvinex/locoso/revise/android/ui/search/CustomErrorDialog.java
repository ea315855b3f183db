/*
 * Shows a confirmation dialog with a fixed title and message about incomplete merchant details.
 * Confirming opens SearchErrorRreport with the company detail bean and a true flag under a
 * caller-chosen key. Cancelling does nothing beyond the dialog's own handling.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.content.Intent;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.ui.customview.CustomDialog;

public class CustomErrorDialog {
	public static void showErrorDialog(final Context context,final String errorString,final BeanCompanyDetailInfo data) { 
			CustomDialog cd = new CustomDialog(context, "商家信息错误",
					"商家信息不全，请您帮助我们完善该商家信息，赚取积分", "好的", context.getResources().getString(R.string.errordialog_cancel),
					0, new CustomDialog.OnCustomDialogClickListener() {
						@Override
						public void submitClick() {
							Intent intent = new Intent(context,SearchErrorRreport.class);
					 		intent.putExtra("BeanCompanyDetailInfo",data);
					 		// The caller's errorString is the extra's key, not its value, so the
					 		// report screen must look up that same string to see the flag.
					 		intent.putExtra(errorString,true);
					 		context.startActivity(intent);
						}

						@Override
						public void cancelClick() {
							
						}
					});
			cd.show();
	}
	
}
