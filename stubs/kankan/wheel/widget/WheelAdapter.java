/*
 * Stand-in for the kankan wheel widget (kankan.wheel.widget), which no registry serves: the items
 * a WheelView shows.
 */
package kankan.wheel.widget;

/** Items of a wheel. */
public interface WheelAdapter {

	int getItemsCount();

	/** Text of the item at index, or null when there is none. */
	String getItem(int index);
}
