/*
 * Lets callers draw in local coordinates: every position passed in is shifted by the offset fixed
 * at construction, while widths, heights, arc sizes and colors go straight to the wrapped GC.
 * Colors are read and set on the wrapped GC itself, so a color set here stays set on it
 * afterwards.
 */
package com.raldenor.internal;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * Draws on a GC with every coordinate moved by (x, y).
 */
public class PGC {

	private GC gc;
	private int x;
	private int y;

	public PGC(GC gc, int x, int y) {
		this.gc = gc;
		this.x = x;
		this.y = y;
	}

	public Color getBackground() {
		return gc.getBackground();
	}

	public Color getForeground() {
		return gc.getForeground();
	}

	public void setBackground(Color color) {
		gc.setBackground(color);
	}

	public void setForeground(Color color) {
		gc.setForeground(color);
	}

	public void fillRectangle(int x, int y, int width, int height) {
		gc.fillRectangle(this.x + x, this.y + y, width, height);
	}

	public void drawRectangle(int x, int y, int width, int height) {
		gc.drawRectangle(this.x + x, this.y + y, width, height);
	}

	public void fillRoundRectangle(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		gc.fillRoundRectangle(this.x + x, this.y + y, width, height, arcWidth, arcHeight);
	}

	public void drawRoundRectangle(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		gc.drawRoundRectangle(this.x + x, this.y + y, width, height, arcWidth, arcHeight);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		gc.drawLine(x + x1, y + y1, x + x2, y + y2);
	}

	public void drawPolygon(int[] pointArray) {
		gc.drawPolygon(translate(pointArray));
	}

	public void fillPolygon(int[] pointArray) {
		gc.fillPolygon(translate(pointArray));
	}

	public void drawFocus(int x, int y, int width, int height) {
		gc.drawFocus(this.x + x, this.y + y, width, height);
	}

	public void drawImage(Image image, int x, int y) {
		gc.drawImage(image, this.x + x, this.y + y);
	}

	/**
	 * Returns a shifted copy of a flat x,y point array and leaves the caller's array unchanged.
	 * Even indexes get the x offset and odd ones the y offset, so with offset (10, 5), {1, 2, 3,
	 * 4} becomes {11, 7, 13, 9}.
	 */
	private int[] translate(int[] pointArray) {
		int[] moved = new int[pointArray.length];
		for (int i = 0; i < pointArray.length; i++)
			moved[i] = pointArray[i] + (i % 2 == 0 ? x : y);
		return moved;
	}

}
