package com.obrevio.drawViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page list's drag grid: a dragged page is moved inside its DragGridAdapter's list.
 */
public class DragGridView extends DragGridView2 {

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChangeListener(new OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				((DragGridAdapter) getAdapter()).update(from, to);
			}
		});
	}
}
