/*
 * Paints a small triangle toggle, 10x10 pixels, through a PGC built from the GC and the stored
 * location. The triangle points down when expanded and right when collapsed. Hovering switches its
 * colour from the shadow colour to the list selection colour. setLocation must be called before
 * paint.
 */
package com.raldenor.widgets.toggle;

import com.raldenor.internal.PGC;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

public class TwisteToggleStrategy implements IToggleStrategy {
	
	private Point location;

	public void paint(Widget parent, GC gc, boolean expanded, boolean hasFocus,
			boolean hovering) {
		
		// Throws a NullPointerException if setLocation has not been called.
		PGC gcPlus = new PGC(gc,location.x,location.y);
		Color back = gcPlus.getBackground();
		Color fore = gcPlus.getForeground();

		if (!hovering) {
			gcPlus.setForeground(parent.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_NORMAL_SHADOW));
		} else {
			gcPlus.setForeground(parent.getDisplay().getSystemColor(
					SWT.COLOR_LIST_SELECTION));
		}

		gcPlus.setBackground(gc.getForeground());

		if (expanded) {
			// Points (1,3), (4,6), (5,6) and (8,3) form a downward triangle with a two-pixel tip;
			// the same array is outlined and then filled.
			gcPlus.drawPolygon(new int[] { 1, 3, 4, 6, 5, 6, 8, 3 });
			gcPlus.fillPolygon(new int[] { 1, 3, 4, 6, 5, 6, 8, 3 });
		} else {
			// These points mirror the expanded shape across the diagonal, giving a triangle that
			// points right.
			gcPlus.drawPolygon(new int[] { 3, 1, 6, 4, 6, 5, 3, 8 });
			gcPlus.fillPolygon(new int[] { 3, 1, 6, 4, 6, 5, 3, 8 });
		}
		if (hasFocus) {
			gcPlus.setBackground(back);
			gcPlus.setForeground(fore);
			// Draws the focus rectangle one pixel outside the 10x10 area reported by getSize on
			// each side.
			gcPlus.drawFocus(-1, -1, 12, 12);
		}
		
	}

	public Point getSize() {
		return new Point(10,10);
	}

	public void setLocation(Point p) {
		this.location = p;
	}

	public Point getLocation() {
		return this.location;
	}

}
