package com.renrenix.android.voice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

/**
 * 选择标识: which kinds of place the star map marks. Each row is one kind, ticked when shown; a
 * tap ticks or unticks it and keeps the choice at once under its icon_ key ("true" or "false"),
 * which the star map reads when it comes back.
 */
public class ChooseSignsActivity extends Activity {

	/** The kinds of place: their unticked and ticked marks and their keys. */
	private static final int[][] SIGN_VIEWS = { { R.id.scenic_iv, R.id.scenic_iv1 },
			{ R.id.repast_iv, R.id.repast_iv1 }, { R.id.snack_iv, R.id.snack_iv1 },
			{ R.id.fastfood_iv, R.id.fastfood_iv1 }, { R.id.coffee_iv, R.id.coffee_iv1 },
			{ R.id.repastother_iv, R.id.repastother_iv1 }, { R.id.stay_iv, R.id.stay_iv1 },
			{ R.id.farmhouse_iv, R.id.farmhouse_iv1 }, { R.id.stayother_iv, R.id.stayother_iv1 },
			{ R.id.temple_iv, R.id.temple_iv1 }, { R.id.traffic_iv, R.id.traffic_iv1 },
			{ R.id.park_iv, R.id.park_iv1 }, { R.id.oil_iv, R.id.oil_iv1 },
			{ R.id.infodesk_iv, R.id.infodesk_iv1 }, { R.id.police_iv, R.id.police_iv1 },
			{ R.id.clinic_iv, R.id.clinic_iv1 }, { R.id.wc_iv, R.id.wc_iv1 },
			{ R.id.serviceother_iv, R.id.serviceother_iv1 }, { R.id.spa_iv, R.id.spa_iv1 },
			{ R.id.playother_iv, R.id.playother_iv1 }, { R.id.theater_iv, R.id.theater_iv1 } };
	/**
	 * Row i of SIGN_VIEWS goes with key i here; keep both in the same order. The loop runs over
	 * the keys, so SIGN_VIEWS needs at least as many rows. The star map reads these exact keys;
	 * renaming one loses its saved choice.
	 */
	private static final String[] SIGN_KEYS = { "icon_scenic", "icon_repast", "icon_nack",
			"icon_fastfood", "icon_coffee", "icon_repastother", "icon_stay", "icon_farmhouse",
			"icon_stayhother", "icon_temple", "icon_traffic", "icon_park", "icon_oil",
			"icon_infodesk", "icon_police", "icon_clinic", "icon_wc", "icon_servicetother",
			"icon_spa", "icon_playother", "icon_theater" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosesigns);
		((TextView) findViewById(R.id.title)).setText("选择标识");
		for (int i = 0; i < SIGN_KEYS.length; i++) {
			final ImageView off = (ImageView) findViewById(SIGN_VIEWS[i][0]);
			final ImageView on = (ImageView) findViewById(SIGN_VIEWS[i][1]);
			final String key = SIGN_KEYS[i];
			// A key never saved reads as anything but "true", so that kind starts unticked.
			show(off, on, "true".equals(Config.PREFERENCESLOGIN.read(key)));
			((View) on.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored value, not the marks, decides the new state, so screen and
					// storage stay in step.
					boolean shown = !"true".equals(Config.PREFERENCESLOGIN.read(key));
					Config.PREFERENCESLOGIN.save(key, String.valueOf(shown));
					show(off, on, shown);
				}
			});
		}
	}

	/**
	 * Exactly one of the two marks shows at a time.
	 */
	private static void show(ImageView off, ImageView on, boolean shown) {
		off.setVisibility(shown ? View.GONE : View.VISIBLE);
		on.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/** 返回 */
	public void fanhui(View view) {
		finish();
	}
}
