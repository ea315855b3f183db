package com.renrenix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * One choice of the order-cancel dialog: its text with a box in front that ChageImage ticks and
 * unticks. MyAlertDialog keeps a single choice ticked by unticking the last one.
 */
public class RadioButton extends TextView {

	/**
	 * Starts unticked; the constructors draw the empty box at once.
	 */
	private boolean checked;

	public RadioButton(Context context) {
		super(context);
		showImage();
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showImage();
	}

	/**
	 * Ticks the box when it is not ticked, unticks it when it is.
	 */
	public void ChageImage() {
		checked = !checked;
		showImage();
	}

	private void showImage() {
		// The box is drawn left of the text: ticket_check1 when ticked, ticket_check when not.
		setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.ticket_check1
				: R.drawable.ticket_check, 0, 0, 0);
	}
}
