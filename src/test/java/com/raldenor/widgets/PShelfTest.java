/*
 * Checks that a header click opens its item and fires Selection carrying that item. It also checks
 * that every toggle strategy draws different expanded and collapsed forms without touching pixels
 * outside its size at its location. JUnit builds a new instance, and so a new shell, for each
 * test.
 */
package com.raldenor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raldenor.widgets.toggle.IToggleStrategy;
import com.raldenor.widgets.toggle.ImageToggleStrategy;
import com.raldenor.widgets.toggle.MinMaxToggleStrategy;
import com.raldenor.widgets.toggle.TreeNodeToggleStrategy;
import com.raldenor.widgets.toggle.TwisteToggleStrategy;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

public class PShelfTest {

	private Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void mouseDownOnHeaderOpensItsBody() {
		PShelf shelf = new PShelf(shell, SWT.NONE);
		PShelfItem[] items = new PShelfItem[3];
		for (int i = 0; i < items.length; i++) {
			items[i] = new PShelfItem(shelf, SWT.NONE);
			items[i].setText("Item " + i);
		}
		// Sized after the items exist, so the Resize event lays them out again for a height of
		// 300.
		shelf.setSize(200, 300);
		assertSame(items[0], shelf.getSelection());
		final Event[] fired = new Event[1];
		shelf.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				fired[0] = event;
			}
		});

		// The third header stands at the bottom while the first item is open
		Event down = new Event();
		// Two pixels above the bottom edge, inside the last header stacked up from the bottom.
		down.y = 298;
		shelf.notifyListeners(SWT.MouseDown, down);
		assertSame(items[2], shelf.getSelection());
		assertSame(items[2], fired[0].item);
		assertFalse(items[0].getBody().getVisible());
		assertFalse(items[1].getBody().getVisible());
		assertTrue(items[2].getBody().getVisible());
		// All three headers now stand above the body, which reaches the bottom
		Rectangle body = items[2].getBody().getBounds();
		assertEquals(300, body.y + body.height);
		assertTrue(body.y > 0);
	}

	@Test
	public void togglesDrawWithinTheirBounds() {
		// Red and blue images make the image toggle's two states differ.
		Image expandedImage = filled(SWT.COLOR_RED);
		Image collapsedImage = filled(SWT.COLOR_BLUE);
		IToggleStrategy[] toggles = { new MinMaxToggleStrategy(), new TwisteToggleStrategy(),
				new TreeNodeToggleStrategy(), new ImageToggleStrategy(expandedImage, collapsedImage) };
		for (int i = 0; i < toggles.length; i++) {
			ImageData expanded = paint(toggles[i], true);
			ImageData collapsed = paint(toggles[i], false);
			// The expanded and collapsed forms must differ somewhere in the 40 by 40 image.
			assertFalse(Arrays.equals(expanded.data, collapsed.data));
			// Matches the (5, 7) location set in paint. Every pixel outside this rectangle must
			// keep the white fill.
			Rectangle bounds = new Rectangle(5, 7, toggles[i].getSize().x, toggles[i].getSize().y);
			for (int x = 0; x < 40; x++)
				for (int y = 0; y < 40; y++)
					if (!bounds.contains(x, y))
						assertEquals(new RGB(255, 255, 255), expanded.palette.getRGB(expanded.getPixel(x, y)));
		}
		expandedImage.dispose();
		collapsedImage.dispose();
	}

	/**
	 * An 8 by 8 image filled with one system color, used as one state of the image toggle.
	 */
	private Image filled(int color) {
		Image image = new Image(shell.getDisplay(), 8, 8);
		GC gc = new GC(image);
		gc.setBackground(shell.getDisplay().getSystemColor(color));
		gc.fillRectangle(0, 0, 8, 8);
		gc.dispose();
		return image;
	}

	/**
	 * Paints one toggle at (5, 7) on a white 40 by 40 image, with focus off and hover on. It
	 * returns the pixels after disposing the GC and the image.
	 */
	private ImageData paint(IToggleStrategy toggle, boolean expanded) {
		Image image = new Image(shell.getDisplay(), 40, 40);
		GC gc = new GC(image);
		gc.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(0, 0, 40, 40);
		toggle.setLocation(new Point(5, 7));
		toggle.paint(shell, gc, expanded, false, true);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}

}
