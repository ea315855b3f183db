/*
 * Builds a TextAdapter over two labels, with the same colour for selected and normal rows, and
 * inflates rows through getView. Tapping a row sends its text and position to the
 * OnItemClickListener and makes it the selected position. Rows inflated after that show the
 * selection as a right-hand compound drawable.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The filter lists' single-choice rows: inflated from choose_item, tapped, highlighted. */
@RunWith(RobolectricTestRunner.class)
public class TextAdapterTest {

	private final Application context = RuntimeEnvironment.getApplication();

	private TextView row(TextAdapter adapter, int position) {
		// A new FrameLayout as parent and a null convertView make each call inflate a fresh row
		// rather than reuse one.
		return (TextView) adapter.getView(position, null, new FrameLayout(context));
	}

	@Test
	public void tappingARowSelectsItAndTellsTheListener() {
		TextAdapter adapter = new TextAdapter(context,
				new ArrayList<String>(Arrays.asList("全部不限", "餐饮")), 0xff0000ff, 0xff0000ff);
		final Object[] picked = new Object[2];
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String text, int position) {
				picked[0] = text;
				picked[1] = position;
			}
		});

		// Row 0 shows a shorter text than its label, so the adapter changes that label for
		// display.
		assertEquals("不限", row(adapter, 0).getText().toString());
		TextView second = row(adapter, 1);
		// Index 2 of getCompoundDrawables is the right-hand drawable, the check mark, which an
		// unselected row lacks.
		assertNull(second.getCompoundDrawables()[2]);

		second.performClick();

		assertEquals("餐饮", picked[0]);
		assertEquals(1, picked[1]);
		assertEquals(1, adapter.getSelectedPosition());
		// same colour for selected and normal rows: the check mark shows the selection
		assertNotNull(row(adapter, 1).getCompoundDrawables()[2]);
		assertNull(row(adapter, 0).getCompoundDrawables()[2]);
	}
}
