/*
 * Stand-in for android-wheel (kankan.wheel.widget), written for this project: only the parts the
 * app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Adapter over an array; item text is toString() of the element.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
