/*
 * Shows a combo's popup choices as an SWT Table and keeps its row selection in step with the
 * combo. createContents builds the table and sends mouse selections to the updater, while keyUp
 * and keyDown move the selection one row and report it. getSize, mouseWheel, jumpTo, selectValue
 * and the key methods all read the table field, so createContents must run before any of them.
 * Values are TableItems or Strings, as checkValue and the label provider expect.
 */
package com.raldenor.widgets.combo;

import com.raldenor.internal.Assert;
import com.raldenor.widgets.PCombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TableComboStrategy implements IComboStrategy {

	private Table table;
	/**
	 * Passed to the Table constructor as its SWT style bits.
	 */
	private int tableStyle = 0;
	/**
	 * Number of rows the popup height is sized for in getSize.
	 */
	private int visibleItemCount = 5;

	public TableComboStrategy(int style, int tableStyle) {
		super();
		this.tableStyle = tableStyle;
	}

	public Point getSize(int comboWidth) {
		// The width is never below the combo's own width, but widens to the table's preferred
		// width.
		int x = Math.max(comboWidth, table.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// Header plus a fixed number of rows; with header 20, item height 18 and count 5 this
		// gives 20 + 5 * 18 = 110.
		int y = table.getHeaderHeight() + this.visibleItemCount *  table.getItemHeight();
		return new Point(x, y); 
	}
	
	public Control createContents(Composite parent, final IComboUpdater updater) {
		table = new Table(parent, tableStyle);
		table.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] items = table.getSelection();
				if (items.length < 1)
					return;
				
				// true marks a selection made in the table itself; the key handlers pass false.
				updater.update(items[0], true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		return table;
	}

	public void keyUp(IComboUpdater updater) {
		int sel = table.getSelectionIndex();
		// Stops on the first row (0) and when nothing is selected (-1), so moving up never creates
		// a selection.
		if (sel < 1)
			return;
		table.setSelection(sel - 1);
		table.showSelection();
		TableItem[] items = table.getSelection();
		if (items.length < 1)
			return;

		updater.update(items[0], false);
	}
	
	public void keyDown(IComboUpdater updater) {
		if (table.getItemCount() == 0)
			return;

		int sel = table.getSelectionIndex();
		// With nothing selected, down picks the first row; on the last row the selection stays but
		// is still reported.
		if (sel == -1)
			table.setSelection(0);
		else if (sel != table.getItemCount() - 1)
			table.setSelection(sel + 1);
		table.showSelection();
		TableItem[] items = table.getSelection();
		if (items.length < 1)
			return;

		updater.update(items[0], false);
	}
	
	public void selectValue(Object newValue) {
		TableItem[] items = this.table.getItems();
		TableItem selectThis = null ;
		for (int i = 0; i < items.length; i++) {
			TableItem item = items[i];
			// The item itself or an exact text match is found; without a match the current
			// selection is kept.
			if (item == newValue || item.getText().equals(newValue)) {
				selectThis = item;
				break;
			}
		}
		if (selectThis != null) {
			table.setSelection(new TableItem[]{selectThis});
		}
	}

	public boolean canReturnFocusOnMouseDown() {
		return false;
	}

	public int getVisibleItemCount() {
		return this.visibleItemCount ;
	}
	
	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount ;
	}

	public Table getTable() {
		return this.table;
	}

	public void mouseWheel(int linesToScroll) {
		// Invert the wheel direction before scrolling
		linesToScroll = -linesToScroll; 
		if (this.table.getItemCount() == 0)
			return;

		int current = table.getTopIndex();
		current += linesToScroll;
		// Clamps the top row to the item range; top 3 with a wheel value of 5 becomes 3 - 5 = -2,
		// clamped to 0.
		if (current < 0)
			current = 0;
		else if (current > table.getItemCount() - 1)
			current = table.getItemCount() - 1;

		table.setTopIndex(current);
		
	}

	public void dispose() {
	}

	public IComboLabelProvider createLabelProvider() {
		// null gives empty text and no image, a String is its own text, and any other type is cast
		// to TableItem.
		return new IComboLabelProvider() {
			public String getText(Object element) {
				if (element == null) return "";
				if (element instanceof String) return (String)element;
				TableItem item = (TableItem)element;
				return item.getText();
			}

			public Image getImage(Object element) {
				if (element == null) return null;
				if (element instanceof String) return null;
				TableItem item = (TableItem)element;
				return item.getImage();
			}

			public String getToolTip(Object element) {
				if (element == null) return "";
				if (element instanceof String) return (String)element;
				TableItem item = (TableItem)element;
				return item.getText();
			}

			public void dispose() {
			}
		};
	}

	public void jumpTo(String beginning) {
		TableItem[] items = this.table.getItems();
		for (int i = 0; i < items.length; i++) {
			TableItem item = items[i];
			// Case-insensitive prefix match that only scrolls the first match to the top; the
			// selection is unchanged, and an empty prefix matches the first row.
			if (item.getText().toLowerCase().startsWith(beginning.toLowerCase())) {
				this.table.setTopIndex(i);
				return;
			}
		}
	}

	public void initializeEditor(Text editor) {
		
	}

	public void initialize(PCombo pCombo) {
		
	}

	public void checkValue(Object newValue) {
		// Rejects any value that is neither a String nor a TableItem before the combo uses it.
		Assert.isTrue(newValue instanceof String || newValue instanceof TableItem, 
		"Value must be instance of String or TableItem");

	}

	public boolean isLazyCreation() {
		return false;
	}
	
}
