package com.garvinex.locoso.revise.android.ui.shop.flow;

/**
 * One line of the visit chart: its name, the x labels, the y values (one per label) and the colour
 * it is drawn in.
 */
public class XYChartData {
	private String name;
	private String[] coordinateX;
	private int[] coordinateY;
	private int color;

	/**
	 * Expects one y value per x label; the arrays are kept as given, not copied.
	 */
	public XYChartData(String name, String[] coordinateX, int[] coordinateY, int color) {
		this.name = name;
		this.coordinateX = coordinateX;
		this.coordinateY = coordinateY;
		this.color = color;
	}

	public int[] getCoordinateY() {
		return coordinateY;
	}
}
