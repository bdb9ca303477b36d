/*
 * Drives PCombo by sending events straight to its children, found by position. It checks the
 * value, the editor text, the Selection count and whether the drop-down is visible. Each test gets
 * a fresh shell with a nine-row table combo, disposed afterwards.
 */
package com.raldenor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raldenor.widgets.combo.TableComboStrategy;
import com.raldenor.widgets.combo.TreeComboStrategy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PComboTest {

	private Shell shell;
	private TableComboStrategy strategy;
	private PCombo combo;
	private Table table;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout(SWT.VERTICAL));
		strategy = new TableComboStrategy(SWT.NONE, SWT.SINGLE);
		combo = new PCombo(shell, SWT.NONE, strategy);
		table = strategy.getTable();
		String[] rows = { "Apple", "Banana", "Cherry", "Date", "Elder", "Fig", "Grape", "Honey", "Iris" };
		for (int i = 0; i < rows.length; i++)
			new TableItem(table, SWT.NONE).setText(rows[i]);
		shell.setSize(200, 100);
		shell.open();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private static Text editor(PCombo combo) {
		// Takes index 1 as the editor, following the creation order label, editor, arrow.
		return (Text) combo.getChildren()[1];
	}

	private static void press(PCombo combo, int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		editor(combo).notifyListeners(SWT.KeyDown, event);
	}

	private void openDropDown() {
		// Index 2 is the arrow, and a Selection on it toggles the drop-down. The table is expected
		// to sit in the drop-down shell.
		combo.getChildren()[2].notifyListeners(SWT.Selection, new Event());
		assertTrue(table.getShell().isVisible());
	}

	@Test
	public void arrowDownTakesFirstRowAndFiresSelection() {
		final int[] fired = { 0 };
		combo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				fired[0]++;
			}
		});
		// With no value yet, one Down press is expected to take the first row and fire exactly one
		// Selection.
		press(combo, SWT.ARROW_DOWN);
		assertSame(table.getItem(0), combo.getValue());
		assertEquals("Apple", editor(combo).getText());
		assertEquals(1, fired[0]);
	}

	@Test
	public void mousePickBecomesValueAndCloses() {
		openDropDown();
		table.setSelection(2);
		// A mouse pick counts as a final choice, so the drop-down is expected to close.
		table.notifyListeners(SWT.Selection, new Event());
		assertSame(table.getItem(2), combo.getValue());
		assertEquals("Cherry", editor(combo).getText());
		assertFalse(table.getShell().isVisible());
	}

	@Test
	public void setValueSelectsRowAndRejectsOtherTypes() {
		// A String matching a row's text is expected to select that row, Date at index 3. An
		// Integer is expected to be rejected with IllegalArgumentException.
		combo.setValue("Date");
		assertEquals(3, table.getSelectionIndex());
		try {
			combo.setValue(Integer.valueOf(3));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void typingScrollsToFirstMatch() {
		openDropDown();
		editor(combo).setText("c");
		// Typed text stays a raw String value, and jumpTo is expected to scroll Cherry, index 2,
		// to the top.
		assertEquals("c", combo.getValue());
		assertEquals(2, table.getTopIndex());
	}

	@Test
	public void treeArrowDownStepsIntoExpandedNodesAndClimbsOut() {
		TreeComboStrategy tree = new TreeComboStrategy(SWT.NONE, SWT.SINGLE);
		PCombo treeCombo = new PCombo(shell, SWT.NONE, tree);
		TreeItem root = new TreeItem(tree.getTree(), SWT.NONE);
		TreeItem child = new TreeItem(root, SWT.NONE);
		new TreeItem(child, SWT.NONE);
		TreeItem next = new TreeItem(tree.getTree(), SWT.NONE);
		root.setExpanded(true);
		child.setExpanded(true);
		treeCombo.setValue(root);
		assertSame(root, tree.getTree().getSelection()[0]);
		// With root and child expanded, Down is expected to walk root, child, grandchild, then the
		// next top-level item.
		press(treeCombo, SWT.ARROW_DOWN);
		assertSame(child, treeCombo.getValue());
		press(treeCombo, SWT.ARROW_DOWN);
		press(treeCombo, SWT.ARROW_DOWN);
		assertSame(next, treeCombo.getValue());
	}

	@Test
	public void emptyTreeTakesTextAndWheel() {
		TreeComboStrategy tree = new TreeComboStrategy(SWT.NONE, SWT.SINGLE);
		PCombo treeCombo = new PCombo(shell, SWT.NONE, tree);
		treeCombo.setValue("Apple");
		assertEquals("Apple", editor(treeCombo).getText());
		// Opens the drop-down on an empty tree and scrolls it; the test passes as long as neither
		// step throws.
		treeCombo.getChildren()[2].notifyListeners(SWT.Selection, new Event());
		Event wheel = new Event();
		wheel.count = -3;
		editor(treeCombo).notifyListeners(SWT.MouseWheel, wheel);
	}

}
