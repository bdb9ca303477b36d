/*
 * Measures and paints shelf headers. One toggle object serves every header: it is moved to each
 * header just before painting and shows as expanded for the shelf's selected item.
 */
package com.raldenor.widgets.shelf;

import com.raldenor.widgets.PShelf;
import com.raldenor.widgets.PShelfItem;
import com.raldenor.widgets.toggle.IToggleStrategy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Paints each header with the item's image and text, and an IToggleStrategy at its right end.
 */
public class ToggleShelfStrategy implements IShelfStrategy {

	private static final int MARGIN = 4;

	private IToggleStrategy toggle;
	private PShelf shelf;

	public ToggleShelfStrategy(IToggleStrategy toggle) {
		this.toggle = toggle;
	}

	/**
	 * Takes the tallest of text, toggle and image, plus MARGIN above and below, so text 15, toggle
	 * 9 and a 16-pixel image give 24.
	 */
	public int computeHeight(PShelfItem item, GC gc) {
		int height = Math.max(gc.textExtent(item.getText()).y, toggle.getSize().y);
		if (item.getImage() != null)
			height = Math.max(height, item.getImage().getBounds().height);
		return height + 2 * MARGIN;
	}

	public void paintItem(PShelfItem item, GC gc, int x, int y, int width,
			boolean paintContent, boolean hasFocus, boolean hasMouse,
			boolean positionTop, boolean themed) {
		Display display = shelf.getDisplay();
		int height = computeHeight(item, gc);
		gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		// Themed headers get a vertical gradient from the highlight shadow down to the widget
		// background, and flat ones get a plain fill.
		if (themed) {
			gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
			gc.fillGradientRectangle(x, y, width, height, true);
		} else {
			gc.fillRectangle(x, y, width, height);
		}
		// The dividing line faces the open body: below a top header, above a bottom one
		gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		int line = positionTop ? y + height - 1 : y;
		gc.drawLine(x, line, x + width - 1, line);

		// With paintContent false, only the background, the dividing line and the toggle are
		// drawn.
		if (paintContent) {
			int textX = x + MARGIN;
			Image image = item.getImage();
			// The image is centred vertically and pushes the text right by its width plus MARGIN.
			if (image != null) {
				gc.drawImage(image, textX, y + (height - image.getBounds().height) / 2);
				textX += image.getBounds().width + MARGIN;
			}
			gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
			gc.drawText(item.getText(), textX, y + (height - gc.textExtent(item.getText()).y) / 2, true);
		}

		Point size = toggle.getSize();
		// The toggle sits MARGIN from the right edge and is centred vertically.
		toggle.setLocation(new Point(x + width - size.x - MARGIN, y + (height - size.y) / 2));
		toggle.paint(shelf, gc, item == shelf.getSelection(), hasFocus, hasMouse);
	}

	public void initialize(PShelf shelf) {
		this.shelf = shelf;
	}

	public void dispose() {
	}

	/**
	 * Returning false keeps items in their insertion order on the shelf.
	 */
	public boolean isOpenOnTop() {
		return false;
	}

}
