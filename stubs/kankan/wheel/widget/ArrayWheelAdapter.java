/*
 * Stand-in for the kankan wheel widget (kankan.wheel.widget), which no registry serves: a wheel
 * adapter over an array, showing each item's toString().
 */
package kankan.wheel.widget;

/** Wheel items taken from an array. */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}
}
