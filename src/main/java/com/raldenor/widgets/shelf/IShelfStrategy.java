/*
 * Defines what a shelf rendering strategy supplies: an item's height measured with a GC, painting
 * of an item at a position and width, setup against a PShelf, disposal, and whether items open on
 * top.
 */
package com.raldenor.widgets.shelf;

import com.raldenor.widgets.PShelf;
import com.raldenor.widgets.PShelfItem;

import org.eclipse.swt.graphics.GC;

public interface IShelfStrategy {

	public int computeHeight(PShelfItem item, GC gc);

	public void paintItem(PShelfItem item, GC gc, int x, int y, int width,
			boolean paintContent, boolean hasFocus, boolean hasMouse,
			boolean positionTop, boolean themed);

	public void initialize(PShelf shelf);

	public void dispose();

	public boolean isOpenOnTop();

}
