/*
 * Callers set the location before each paint. paint then draws the expanded or collapsed form
 * there, with the focus and hover state passed along.
 */
package com.raldenor.widgets.toggle;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

/**
 * Paints an expand/collapse toggle of getSize() at getLocation().
 */
public interface IToggleStrategy {

	public void paint(Widget parent, GC gc, boolean expanded, boolean hasFocus,
			boolean hovering);

	public Point getSize();

	public void setLocation(Point p);

	public Point getLocation();

}
