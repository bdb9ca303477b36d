/*
 * Paints an 18x18 minimize/maximize button through a PGC built from the GC and the stored
 * location. A highlighted rounded box appears only while hovering. setLocation must be called
 * before paint.
 */
package com.raldenor.widgets.toggle;

import com.raldenor.internal.PGC;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

/**
 * A MinMaxToggleStrategy draws the minimize or maximize buttons in a PShelf.
 *
 */
public class MinMaxToggleStrategy implements IToggleStrategy {
	
	private Point location;

	public void paint(Widget parent, GC gc, boolean expanded, boolean hasFocus,
			boolean hovering) {

		// Throws a NullPointerException if no location has been set.
		PGC gcPlus = new PGC(gc,location.x,location.y);
		
		gcPlus.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_LIST_BACKGROUND));
		gcPlus.setForeground(parent.getDisplay().getSystemColor(
				SWT.COLOR_WIDGET_NORMAL_SHADOW));
				

		if (hovering) {
			gc.setForeground(parent.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_NORMAL_SHADOW));

			gcPlus.fillRoundRectangle(0, 0, 18, 18, 5, 5);
			// The outline width is one less than the fill width so that it stays inside the 18
			// pixels reported by getSize.
			gcPlus.drawRoundRectangle(0, 0, 17, 17, 5, 5);
		}

		gcPlus.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_LIST_BACKGROUND));
		gcPlus.setForeground(parent.getDisplay().getSystemColor(
				SWT.COLOR_WIDGET_NORMAL_SHADOW));
		if (expanded) {
			// When expanded, a flat 9x3 bar is drawn.
			gcPlus.fillRectangle(4, 3, 9, 3);
			gcPlus.drawRectangle(4, 3, 9, 3);
		} else {
			// When collapsed, a 9x9 box is drawn with a line at y=5 that marks off its top band.
			gcPlus.fillRectangle(4, 3, 9, 9);
			gcPlus.drawRectangle(4, 3, 9, 9);
			gcPlus.drawLine(4, 5, 13, 5);
		}
	}

	public Point getSize() {
		return new Point(18, 18);
	}

	public void setLocation(Point p) {
		this.location = p;
	}

	public Point getLocation() {
		return this.location;
	}

}
