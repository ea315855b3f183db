/*
 * Stand-in for the kankan wheel widget (kankan.wheel.widget), which no registry serves: the
 * listener of a wheel's current item.
 */
package kankan.wheel.widget;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
