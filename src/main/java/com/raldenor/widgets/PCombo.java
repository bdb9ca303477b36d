/*
 * Builds a combo from an image label, a text editor and an arrow button, plus a separate on-top
 * shell for the drop-down contents that the strategy creates. Strategy picks come back through the
 * updater, which stores the value, shows it through the label provider and fires SWT.Selection.
 * Typed text becomes a String value without firing anything. Arrow keys and the wheel go to the
 * strategy, and the drop-down hides on Escape, Enter, a closing pick or focus leaving.
 */
package com.raldenor.widgets;

import com.raldenor.widgets.combo.IComboLabelProvider;
import com.raldenor.widgets.combo.IComboStrategy;
import com.raldenor.widgets.combo.IComboUpdater;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A combo whose drop-down contents are made and driven by an IComboStrategy. Fires SWT.Selection
 * when the strategy picks a value.
 */
public class PCombo extends Composite {

	private IComboStrategy strategy;
	private IComboLabelProvider labelProvider;
	private Label label;
	private Text editor;
	private Button arrow;
	private Shell dropDown;
	private Control contents;
	private Object value;
	// Set while the editor shows a value, so that only typed text counts as a new value
	private boolean showing = false;

	/**
	 * The value is stored before show() so the label provider renders the new one. Listeners are
	 * notified next, and the drop-down closes last, only when close is true.
	 */
	private IComboUpdater updater = new IComboUpdater() {
		public void update(Object newValue, boolean close) {
			value = newValue;
			show();
			notifyListeners(SWT.Selection, new Event());
			if (close)
				dropDown(false);
		}
	};

	public PCombo(Composite parent, int style, IComboStrategy strategy) {
		super(parent, style);
		this.strategy = strategy;
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);
		label = new Label(this, SWT.NONE);
		// The combo's READ_ONLY bit passes to the editor, so a read-only combo takes values only
		// from the strategy.
		editor = new Text(this, SWT.SINGLE | (style & SWT.READ_ONLY));
		editor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		dropDown = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		dropDown.setLayout(new FillLayout());

		// initialize runs before the label provider and editor set-up. Unless the strategy is
		// lazy, the contents exist from the start.
		strategy.initialize(this);
		labelProvider = strategy.createLabelProvider();
		strategy.initializeEditor(editor);
		if (!strategy.isLazyCreation())
			createContents();

		arrow.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				dropDown(!dropDown.isVisible());
			}
		});
		editor.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				if (event.keyCode == SWT.ARROW_UP) {
					strategy.keyUp(updater);
					// Cancelling the key stops the caret from moving while the arrow steps through
					// values.
					event.doit = false;
				} else if (event.keyCode == SWT.ARROW_DOWN) {
					strategy.keyDown(updater);
					event.doit = false;
				} else if (event.keyCode == SWT.ESC || event.keyCode == SWT.CR) {
					dropDown(false);
				}
			}
		});
		editor.addListener(SWT.MouseWheel, new Listener() {
			public void handleEvent(Event event) {
				if (dropDown.isVisible()) {
					strategy.mouseWheel(event.count);
					event.doit = false;
				}
			}
		});
		editor.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				// show() raises this flag while it writes the label text. Without it, a shown
				// value such as a row object would be replaced by its label String and fed back
				// into jumpTo.
				if (showing)
					return;
				value = editor.getText();
				strategy.jumpTo(editor.getText());
			}
		});
		editor.addListener(SWT.FocusOut, focusOut);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				labelProvider.dispose();
				strategy.dispose();
				// The drop-down shell belongs to the enclosing shell, not to this composite, so it
				// has to be disposed here or it would outlive the combo.
				dropDown.dispose();
			}
		});
	}

	// Closes the drop-down once focus has settled outside both the combo and the drop-down
	private Listener focusOut = new Listener() {
		public void handleEvent(Event event) {
			getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (isDisposed())
						return;
					Control focus = getDisplay().getFocusControl();
					// Only direct children of the combo count as inside, and a null focus control
					// also closes the drop-down.
					if (focus == null || (focus.getParent() != PCombo.this && focus.getShell() != dropDown))
						dropDown(false);
				}
			});
		}
	};

	private void createContents() {
		contents = strategy.createContents(dropDown, updater);
		contents.addListener(SWT.FocusOut, focusOut);
		contents.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				if (strategy.canReturnFocusOnMouseDown())
					editor.setFocus();
			}
		});
	}

	private void dropDown(boolean drop) {
		if (!drop) {
			dropDown.setVisible(false);
			return;
		}
		if (contents == null)
			createContents();
		// The strategy sizes the drop-down from the combo's width, and the drop-down is placed at
		// the combo's bottom-left corner in display coordinates.
		Point size = strategy.getSize(getSize().x);
		Point location = toDisplay(0, getSize().y);
		dropDown.setBounds(location.x, location.y, size.x, size.y);
		dropDown.setVisible(true);
		// Focus returns to the editor so that keys keep reaching the KeyDown listener while the
		// drop-down is open.
		editor.setFocus();
	}

	private void show() {
		showing = true;
		editor.setText(labelProvider.getText(value));
		showing = false;
		editor.setToolTipText(labelProvider.getToolTip(value));
		label.setImage(labelProvider.getImage(value));
		// Relaid out because a new image can change the width of the label column.
		layout();
	}

	public void setValue(Object newValue) {
		// checkValue runs before anything changes, so a rejected value leaves the combo as it was.
		// Unlike a strategy pick, setValue fires no Selection.
		strategy.checkValue(newValue);
		value = newValue;
		if (contents != null)
			strategy.selectValue(newValue);
		show();
	}

	public Object getValue() {
		return value;
	}

}
