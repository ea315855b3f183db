/*
 * Opens a screen chosen by the map's "key" entry: "toshop" starts the shop detail screen with the
 * companyId, and "wap" starts the web page screen with a url and title. Any other key, or an empty
 * id or url, starts nothing.
 */
package com.garvinex.locoso.revise.android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvinex.locoso.revise.android.ui.SitesWapPageActivity;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import java.util.Map;

public class ModeManager {
	
	public static void startModesActivity(Context context , Map<String , String> modeMap){
		String key = modeMap.get("key");
		if("toshop".equals(key)){
			String companyid = modeMap.get("companyId");
			if(!TextUtils.isEmpty(companyid)){
				Intent intent = new Intent(context, ShopDetailActivity.class);  
				Bundle bundle = new Bundle();
				intent.putExtra("CompanyDetail", companyid);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			
		}else if("wap".equals(key)){
			String url = modeMap.get("url");
			String title = modeMap.get("title");
			if(!TextUtils.isEmpty(url)){
				Intent it = new Intent();  		
				it.putExtra("param_wap_url", url);
				// A missing title falls back to a fixed default, so the page always gets one.
				if(TextUtils.isEmpty(title))
					title = "114本地搜";
				it.putExtra("title", title);
				it.setClass(context, SitesWapPageActivity.class);
				context.startActivity(it);
			}
			
		}
	}
	
}
