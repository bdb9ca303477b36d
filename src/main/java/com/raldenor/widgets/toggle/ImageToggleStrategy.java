/*
 * Draws an expand/collapse toggle from up to four caller-supplied images, choosing between
 * expanded and collapsed and between hovering and normal. The constructors and setters fill the
 * image fields, setLocation must be called before paint, and paint records the expanded flag that
 * getSize later reads. Nothing is drawn while any of the four images is null.
 */
package com.raldenor.widgets.toggle;

import com.raldenor.internal.PGC;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Widget;

public class ImageToggleStrategy  implements IToggleStrategy {

	private Point location;
	private Image expandedImg;
	private Image collapsedImg;
	private Image expandedHoveringImg;
	private Image collapsedHoveringImg;
	/**
	 * Starts true, so getSize measures the expanded image until paint has run with a collapsed
	 * state.
	 */
	private boolean toggleExpanded = true;

	public ImageToggleStrategy(Image expanded, Image collapsed) {
		this.expandedImg = expanded;
		this.collapsedImg = collapsed;
		// With only two images given, hovering shows the same images as the normal state.
		this.expandedHoveringImg = expanded;
		this.collapsedHoveringImg = collapsed;
	}

	public ImageToggleStrategy(Image expanded, Image collapsed, Image expandedHovering, Image collapsedHovering) {
		this.expandedImg = expanded;
		this.collapsedImg = collapsed;
		this.expandedHoveringImg = expandedHovering;
		this.collapsedHoveringImg = collapsedHovering;
	}

	/**
	 * Leaves all four images null, so paint draws nothing until every setter has supplied an
	 * image.
	 */
	public ImageToggleStrategy() {
	}

	public void paint(Widget parent, GC gc, boolean expanded, boolean hasFocus,
			boolean hovering) {
		// The flag is stored before the null check, so getSize follows the latest state even when
		// nothing gets drawn.
		this.toggleExpanded = expanded;

		if( expandedImg == null || collapsedImg == null || expandedHoveringImg == null || collapsedHoveringImg == null) {
			return;
		}
		
		// Throws a NullPointerException if setLocation has not been called.
		PGC gcPlus = new PGC(gc,location.x,location.y);
		Color back = gcPlus.getBackground();
		Color fore = gcPlus.getForeground();
		Rectangle bounds = new Rectangle(0, 0, 0, 0);

		if( toggleExpanded ) {
			if( hovering )
				bounds = expandedHoveringImg.getBounds();
			else
				bounds = expandedImg.getBounds();
		}
		else {
			if( hovering )
				bounds = collapsedHoveringImg.getBounds();
			else
				bounds = collapsedImg.getBounds();
		}

		if( toggleExpanded ) {
			if( hovering )
				gcPlus.drawImage(expandedHoveringImg, bounds.x, bounds.y );
			else
				gcPlus.drawImage(expandedImg, bounds.x, bounds.y );
		}
		else {
			if( hovering )
				gcPlus.drawImage(collapsedHoveringImg, bounds.x, bounds.y );
			else
				gcPlus.drawImage(collapsedImg, bounds.x, bounds.y );
		}

		if (hasFocus) {
			gcPlus.setBackground(back);
			gcPlus.setForeground(fore);
			// The focus rectangle extends one pixel past the image on every side: for a 16x16
			// image it is -1,-1,18,18.
			gcPlus.drawFocus(bounds.x-1, bounds.y-1, bounds.width + 2, bounds.height + 2 );
		}
	}

	/**
	 * Only the non-hovering images are measured, and a null image here throws a
	 * NullPointerException.
	 */
	public Point getSize() {
		Point size = new Point(0,0);

		if( toggleExpanded ) {
			size.x = expandedImg.getBounds().width;
			size.y = expandedImg.getBounds().height;
		}
		else {
			size.x = collapsedImg.getBounds().width;
			size.y = collapsedImg.getBounds().height;
		}

		return size;
	}

	public void setLocation(Point p) {
		this.location = p;
	}

	public Point getLocation() {
		return this.location;
	}

	public void setExpandedImage(Image image) {
		this.expandedImg = image;
	}

	public void setCollapsedImage(Image image) {
		this.collapsedImg = image;
	}

	public void setExpandedHoveringImage(Image image) {
		this.expandedHoveringImg = image;
	}

	public void setCollapsedHoveringImage(Image image) {
		this.collapsedHoveringImg = image;
	}

}
