/*
 * Shows a confirm/cancel dialog asking the user to fill in a business's missing details.
 * Confirming starts SearchErrorRreport with the business bean and a true flag.
 */
package com.garvinex.locoso.revise.android.ui.voice;

import android.content.Context;
import android.content.Intent;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.BeanCompanyDetailInfo;
import com.garvinex.locoso.revise.android.ui.customview.CustomDialog;

public class CustomErrorDialog {
	
	public static void showErrorDialog(final Context context,final String errorString, final BeanCompanyDetailInfo data){
		CustomDialog dialog = new CustomDialog(context, "商家信息错误", "商家信息不全，请您帮助我们完善该商家信息，赚取积分", "好的", context.getResources().getString(R.string.errordialog_cancel), 0, new CustomDialog.OnCustomDialogClickListener() {
            @Override
            public void submitClick() {
                Intent i_correction = new Intent(context, SearchErrorRreport.class);
                i_correction.putExtra("BeanCompanyDetailInfo", data);
                // errorString is used as the extra's key, not its value, so the receiving screen
                // learns which error it was from which key is set to true.
                i_correction.putExtra(errorString, true);
                context.startActivity(i_correction);
                
            }

            @Override
            public void cancelClick() {
            }
        });
		dialog.show();
	}

}
