/*
 * Builds one window with both combo strategies and a shelf, and prints a combo's value whenever
 * that combo fires Selection. It then runs the event loop until the window closes and frees the
 * image and the display.
 */
package com.raldenor.widgets;

import com.raldenor.widgets.combo.TableComboStrategy;
import com.raldenor.widgets.combo.TreeComboStrategy;
import com.raldenor.widgets.shelf.ToggleShelfStrategy;
import com.raldenor.widgets.toggle.TwisteToggleStrategy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Opens a window with a read-only table combo, an editable tree combo and a shelf.
 */
public class Example {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Example");
		shell.setLayout(new GridLayout());

		TableComboStrategy table = new TableComboStrategy(SWT.NONE, SWT.SINGLE | SWT.FULL_SELECTION);
		// READ_ONLY reaches the combo's editor, so this combo takes values only from the table.
		final PCombo tableCombo = new PCombo(shell, SWT.BORDER | SWT.READ_ONLY, table);
		String[] rows = { "Apple", "Banana", "Cherry", "Date", "Elderberry", "Fig", "Grape" };
		for (int i = 0; i < rows.length; i++)
			new TableItem(table.getTable(), SWT.NONE).setText(rows[i]);
		// A 16-pixel red dot for the first row. As an OS resource it is disposed by hand after the
		// loop.
		Image dot = new Image(display, 16, 16);
		GC gc = new GC(dot);
		gc.setBackground(display.getSystemColor(SWT.COLOR_RED));
		gc.fillOval(3, 3, 10, 10);
		gc.dispose();
		table.getTable().getItem(0).setImage(dot);

		TreeComboStrategy tree = new TreeComboStrategy(SWT.NONE, SWT.SINGLE);
		final PCombo treeCombo = new PCombo(shell, SWT.BORDER, tree);
		TreeItem fruit = new TreeItem(tree.getTree(), SWT.NONE);
		fruit.setText("Fruit");
		new TreeItem(fruit, SWT.NONE).setText("Apple");
		new TreeItem(fruit, SWT.NONE).setText("Pear");
		new TreeItem(tree.getTree(), SWT.NONE).setText("Vegetables");
		fruit.setExpanded(true);

		// Shared by both combos. Strategy picks print, while typed text changes the value without
		// firing Selection and so prints nothing.
		Listener print = new Listener() {
			public void handleEvent(Event event) {
				System.out.println(((PCombo) event.widget).getValue());
			}
		};
		tableCombo.addListener(SWT.Selection, print);
		treeCombo.addListener(SWT.Selection, print);
		tableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		treeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		PShelf shelf = new PShelf(shell, SWT.BORDER);
		// Replaces the shelf's default strategy, which setStrategy disposes.
		shelf.setStrategy(new ToggleShelfStrategy(new TwisteToggleStrategy()));
		shelf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The first item added becomes the open one, so Notes shows its body at start. Each body
		// gets its own layout before its children are added.
		PShelfItem notes = new PShelfItem(shelf, SWT.NONE);
		notes.setText("Notes");
		notes.getBody().setLayout(new FillLayout());
		new Text(notes.getBody(), SWT.MULTI | SWT.WRAP).setText("Write here");
		PShelfItem list = new PShelfItem(shelf, SWT.NONE);
		list.setText("List");
		list.getBody().setLayout(new FillLayout());
		new List(list.getBody(), SWT.NONE).setItems(rows);
		PShelfItem about = new PShelfItem(shelf, SWT.NONE);
		about.setText("About");
		// A vertical fill stacks the label above the button.
		about.getBody().setLayout(new FillLayout(SWT.VERTICAL));
		new Label(about.getBody(), SWT.WRAP).setText("A shelf of three items.");
		new Button(about.getBody(), SWT.PUSH).setText("OK");

		shell.setSize(320, 420);
		shell.open();
		// Dispatches pending events and sleeps when none are queued.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// The image is freed before the display that created it.
		dot.dispose();
		display.dispose();
	}

}
