package com.raldenor.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

/**
 * An item of a PShelf: a header with the item's text and image, and a body that shows while the
 * item is open.
 */
public class PShelfItem extends Item {

	private PShelf parent;
	private Composite body;

	public PShelfItem(PShelf parent, int style) {
		super(parent, style);
		this.parent = parent;
		body = new Composite(parent, SWT.NONE);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				PShelfItem.this.parent.removeItem(PShelfItem.this);
				body.dispose();
			}
		});
		parent.addItem(this);
	}

	protected void checkSubclass() {
	}

	public Composite getBody() {
		return body;
	}

	public PShelf getParent() {
		return parent;
	}

	// The header's height follows the text and image
	public void setText(String string) {
		super.setText(string);
		parent.layoutItems();
	}

	public void setImage(Image image) {
		super.setImage(image);
		parent.layoutItems();
	}

}
