/*
 * Paints a stack of item headers on a canvas and hands header measuring and painting to a
 * replaceable strategy. layoutItems fills the parallel arrays of shown items, tops and heights
 * that painting and hit testing read. It therefore runs after every change to the items, the open
 * item, the strategy or the size. Only the open item's body is visible.
 */
package com.raldenor.widgets;

import com.raldenor.widgets.shelf.IShelfStrategy;
import com.raldenor.widgets.shelf.ToggleShelfStrategy;
import com.raldenor.widgets.toggle.MinMaxToggleStrategy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A stack of PShelfItems. The headers of the items up to the open one stand at the top, the rest
 * at the bottom, and the open item's body fills the space between. Fires SWT.Selection when a
 * header is clicked.
 */
public class PShelf extends Canvas {

	private List<PShelfItem> items = new ArrayList<PShelfItem>();
	private IShelfStrategy strategy;
	private PShelfItem open;
	private PShelfItem hover;
	// The layout: items in the order shown, their header tops and heights, and the open one's index
	private PShelfItem[] shown = new PShelfItem[0];
	private int[] tops = new int[0];
	private int[] heights = new int[0];
	private int openIndex = -1;

	public PShelf(Composite parent, int style) {
		super(parent, style);
		setStrategy(new ToggleShelfStrategy(new MinMaxToggleStrategy()));
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Paint:
					// Only the open header can show focus, and only while the canvas has it.
					// Headers up to the open one are flagged as standing on top.
					for (int i = 0; i < shown.length; i++)
						strategy.paintItem(shown[i], event.gc, 0, tops[i], getClientArea().width, true,
								isFocusControl() && shown[i] == open, shown[i] == hover, i <= openIndex,
								(getStyle() & SWT.FLAT) == 0);
					break;
				case SWT.MouseDown:
					PShelfItem item = getItem(event.y);
					if (item == null)
						return;
					setSelection(item);
					forceFocus();
					Event selection = new Event();
					selection.item = item;
					notifyListeners(SWT.Selection, selection);
					break;
				case SWT.MouseMove:
				case SWT.MouseExit:
					// Leaving the canvas clears the hover. A repaint happens only when the hovered
					// header actually changes.
					PShelfItem now = event.type == SWT.MouseMove ? getItem(event.y) : null;
					if (now != hover) {
						hover = now;
						redraw();
					}
					break;
				case SWT.Resize:
					layoutItems();
					break;
				case SWT.Dispose:
					strategy.dispose();
					break;
				default:
					// FocusIn and FocusOut end up here, because the open header's focus look
					// depends on them.
					redraw();
				}
			}
		};
		int[] types = { SWT.Paint, SWT.MouseDown, SWT.MouseMove, SWT.MouseExit, SWT.Resize,
				SWT.Dispose, SWT.FocusIn, SWT.FocusOut };
		for (int i = 0; i < types.length; i++)
			addListener(types[i], listener);
	}

	private PShelfItem getItem(int y) {
		for (int i = 0; i < shown.length; i++)
			if (y >= tops[i] && y < tops[i] + heights[i])
				return shown[i];
		return null;
	}

	void addItem(PShelfItem item) {
		items.add(item);
		if (open == null)
			open = item;
		layoutItems();
	}

	void removeItem(PShelfItem item) {
		items.remove(item);
		// Removing the open item opens the first remaining one, or none if the shelf is now empty.
		if (open == item)
			open = items.isEmpty() ? null : items.get(0);
		layoutItems();
	}

	void layoutItems() {
		List<PShelfItem> order = new ArrayList<PShelfItem>(items);
		// A strategy that keeps the open item on top moves it to the front; otherwise insertion
		// order stands.
		if (open != null && strategy.isOpenOnTop()) {
			order.remove(open);
			order.add(0, open);
		}
		shown = order.toArray(new PShelfItem[order.size()]);
		openIndex = order.indexOf(open);
		tops = new int[shown.length];
		heights = new int[shown.length];
		// A temporary GC lets the strategy measure text, and it is disposed right after measuring.
		GC gc = new GC(this);
		for (int i = 0; i < shown.length; i++)
			heights[i] = strategy.computeHeight(shown[i], gc);
		gc.dispose();

		Rectangle area = getClientArea();
		int top = area.y;
		// Take a client area 300 high and three headers 20 high. Opening the first gives tops 0,
		// 260, 280 and a body from 20 to 260, and opening the third gives tops 0, 20, 40 and a
		// body from 60 to 300. With no open item, openIndex is -1 and every header stacks up from
		// the bottom.
		for (int i = 0; i <= openIndex; i++) {
			tops[i] = top;
			top += heights[i];
		}
		int bottom = area.y + area.height;
		for (int i = shown.length - 1; i > openIndex; i--) {
			bottom -= heights[i];
			tops[i] = bottom;
		}
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] == open)
				open.getBody().setBounds(area.x, top, area.width, Math.max(0, bottom - top));
			shown[i].getBody().setVisible(shown[i] == open);
		}
		redraw();
	}

	public PShelfItem[] getItems() {
		return items.toArray(new PShelfItem[items.size()]);
	}

	public PShelfItem getSelection() {
		return open;
	}

	public void setSelection(PShelfItem item) {
		open = item;
		layoutItems();
	}

	public void setStrategy(IShelfStrategy strategy) {
		// The old strategy is disposed before the new one is initialized and the headers are
		// measured again.
		if (this.strategy != null)
			this.strategy.dispose();
		this.strategy = strategy;
		strategy.initialize(this);
		layoutItems();
	}

}
