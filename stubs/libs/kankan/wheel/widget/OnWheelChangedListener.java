/*
 * Stand-in for android-wheel (kankan.wheel.widget), written for this project: only the parts the
 * app calls.
 */
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
