/*
 * Stand-in for android-wheel (kankan.wheel.widget), written for this project: only the parts the
 * app calls.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter.
 */
public interface WheelViewAdapter {

	/** 条目数 */
	int getItemsCount();

	/** Item view for the index; convertView may be reused. */
	View getItem(int index, View convertView, ViewGroup parent);
}
