/*
 * Paints a tree-style plus/minus box, 9x9 pixels, through a PGC built from the GC and the stored
 * location. The hovering flag is ignored. setLocation must be set before paint.
 */
package com.raldenor.widgets.toggle;

import com.raldenor.internal.PGC;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

public class TreeNodeToggleStrategy implements IToggleStrategy {

	private Point location;

	public void paint(Widget parent, GC gc, boolean expanded, boolean hasFocus,
			boolean hovering) {

		PGC gcPlus = new PGC(gc,location.x,location.y);
		Color back = gcPlus.getBackground();
		Color fore = gcPlus.getForeground();
		
		gcPlus.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		gcPlus.fillRectangle(0, 0, 8, 8);

		gcPlus.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		// The horizontal stroke is always drawn, which gives a minus; the vertical stroke added
		// when collapsed turns it into a plus.
		gcPlus.drawLine(2, 4, 6, 4);
		if (!expanded) {
			gcPlus.drawLine(4, 2, 4, 6);
		}

		gcPlus.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// An 8x8 outline covers 9 pixels, matching the 9x9 returned by getSize.
		gcPlus.drawRectangle(0, 0, 8, 8);

		if (hasFocus) {
			gcPlus.setBackground(back);
			gcPlus.setForeground(fore);
			// Starts one pixel before the box, and 11 pixels span the 9-pixel box plus one pixel
			// on each side.
			gcPlus.drawFocus(-1, -1, 11, 11);
		}
		
	}

	public Point getSize() {
		return new Point(9,9);
	}

	public void setLocation(Point p) {
		this.location = p;
	}

	public Point getLocation() {
		return this.location;
	}

}
