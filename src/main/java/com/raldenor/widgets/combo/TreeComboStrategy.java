/*
 * Shows a combo's popup choices as an SWT Tree, moving through items in visible order, where only
 * children of expanded nodes count. getNextItem and getPreviousItem walk that order for the key
 * handlers and the mouse wheel, and jumpToFirstMatch searches it depth-first. The ignoreSelection
 * flag, shared by the tree listener and the selection listener, keeps selection events caused by
 * collapsing a node from reaching the updater. getSize selects the first root item when nothing is
 * selected, which gives keyUp and keyDown a starting point, since both do nothing without a
 * selection.
 */
package com.raldenor.widgets.combo;

import com.raldenor.internal.Assert;
import com.raldenor.widgets.PCombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeComboStrategy implements IComboStrategy {

	private Tree tree;
	private int visibleItemCount = 5;
	private int treeStyle ;
	/**
	 * Set when a node collapses and cleared by a runnable queued with asyncExec; while true,
	 * selections are not passed to the updater.
	 */
	private boolean ignoreSelection = false;

	public TreeComboStrategy(int style, int treeStyle) {
		super();
		this.treeStyle = treeStyle;
	}

	public Point getSize(int comboWidth) {
		TreeItem[] items = this.tree.getSelection() ;
		// Sizing the popup also pre-selects the first root item, so arrow keys have a selection to
		// move from.
		if (items.length == 0 && this.tree.getItemCount() > 0) {
			TreeItem item = this.tree.getItem(0) ;
			this.tree.setSelection(new TreeItem[]{item}) ;
		}
		int x = Math.max(comboWidth, tree.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// Same sizing as a table: header height plus visibleItemCount rows.
		int y = tree.getHeaderHeight() + this.visibleItemCount *  tree.getItemHeight();
		return new Point(x, y); 
	}
	
	public Control createContents(Composite parent, final IComboUpdater updater) {
		tree = new Tree(parent, treeStyle);
		tree.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (!ignoreSelection) {
					TreeItem[] items = tree.getSelection() ;
					if (items.length < 1)
						return;
					// true marks a selection made in the tree itself; the key handlers pass false.
					updater.update(items[0], true);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Selection events fired while a node collapses are ignored until the event loop runs again
		tree.addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent event) {
				ignoreSelection = true;
				tree.getDisplay().asyncExec(new Runnable() {
					public void run() {
						ignoreSelection = false;
					}
				});				
			}
			public void treeExpanded(TreeEvent event) {
			}
		});

		return tree;
	}

	public void keyUp(IComboUpdater updater) {
		if (tree.getItemCount() == 0)
			return;

		TreeItem[] sel = tree.getSelection() ;
		if (sel.length == 0)
			return ;
		// null when the selection is the first root item, which leaves the selection unchanged.
		TreeItem newSelect = getPreviousItem(sel[0]) ;
		if (newSelect == null)
			return;

		tree.setSelection(new TreeItem[]{newSelect});
		tree.showSelection();
		
		TreeItem[] items = tree.getSelection() ;
		if (items.length < 1)
			return;
		updater.update(items[0], false);
	}
	
	public void keyDown(IComboUpdater updater) {
		if (tree.getItemCount() == 0)
			return;

		TreeItem[] sel = tree.getSelection() ;
		if (sel.length == 0)
			return ;
		// null when the selection is the last visible item, so down stops there.
		TreeItem newSelect = getNextItem(sel[0]) ;
		if (newSelect == null)
			return;

		tree.setSelection(new TreeItem[]{newSelect});
		tree.showSelection();
		
		TreeItem[] items = tree.getSelection() ;
		if (items.length < 1)
			return;
		updater.update(items[0], false);
	}
	
	public void selectValue(Object newValue) {
		// A TreeItem is selected directly. A String has no lookup by text and keeps the selection.
		if (newValue instanceof TreeItem)
			tree.setSelection(new TreeItem[]{(TreeItem)newValue});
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

	public Tree getTree() {
		return this.tree;
	}

	public void mouseWheel(int linesToScroll) {
		if (tree.getItemCount() == 0)
			return;
		// A negative count scrolls down one visible item per step and a positive count scrolls up;
		// -3 makes three getNextItem steps. At either end the step yields null and the top item
		// stays, but the loop still counts down to zero.
		while (linesToScroll != 0) {
			TreeItem item = null ;
			if (linesToScroll < 0) {
				item = getNextItem(this.tree.getTopItem()) ;
				linesToScroll++;
			} else {
				item = getPreviousItem(this.tree.getTopItem()) ;
				linesToScroll--;
			}
			if (item != null)
				this.tree.setTopItem(item) ;
		}
	}
	
	/**
	 * The next visible item is the first child of an expanded node, else the next sibling, else
	 * the sibling after the nearest ancestor that has one. Returns null when none is found or a
	 * lookup throws IllegalArgumentException.
	 */
	private TreeItem getNextItem(TreeItem item) {
		TreeItem next = null ;
		// Children count only when the node is expanded; a collapsed node's children are skipped.
		if (item.getExpanded() && item.getItemCount() > 0) {
			next = item.getItems()[0] ;
		} else {
			try {
				if (item.getParentItem() == null) {
					if (tree.getItemCount() > tree.indexOf(item) + 1)
						next = tree.getItem(tree.indexOf(item) + 1) ;
				} else {
					TreeItem parent = item.getParentItem() ;
					if (parent.getItemCount() > parent.indexOf(item) + 1)
						next = parent.getItem(parent.indexOf(item) + 1) ;
					else {
						// Last child: continue after the nearest ancestor that has a next sibling
						TreeItem child = parent ;
						parent = parent.getParentItem() ;
						// Climbs while each level's child is its last; for A > B > C, with C last
						// in B and B last in A, child becomes B, then A, and parent becomes null.
						while (parent != null && parent.getItemCount() <= parent.indexOf(child) + 1) {
							child = parent ;
							parent = parent.getParentItem() ;
						}
						if (parent != null) {
							if (parent.getItemCount() > parent.indexOf(child) + 1)
								next = parent.getItem(parent.indexOf(child) + 1) ;							
						} else {
							// At root level the next item is the root after the top-level
							// ancestor, or none if that ancestor is the last root.
							if (tree.getItemCount() > tree.indexOf(child) + 1)
								next = tree.getItem(tree.indexOf(child) + 1) ;							
							
						}
					}
				}
			} catch (IllegalArgumentException e ) {	}
		}
		return next ;
	}

	/**
	 * Returns the last visible item under the previous sibling, or the parent for a first child.
	 * Returns null for the first root item or when a lookup throws IllegalArgumentException.
	 */
	private TreeItem getPreviousItem(TreeItem item) {
		TreeItem previous = null ;
		try {
			int index = 0 ;  
			if (item.getParentItem() == null) {
				index = tree.indexOf(item) ;
				if (index > 0) {
					previous = tree.getItem(index - 1) ;
				}
			} else {
				// index is kept for the loop below, where 0 means the parent was chosen.
				index = item.getParentItem().indexOf(item) ;
				if (index > 0) {
					TreeItem parent = item.getParentItem() ;
					previous = parent.getItem(parent.indexOf(item) - 1) ;
				} else {
					previous = item.getParentItem() ;
				}
			}
			// Descends to the deepest last visible descendant of the previous sibling; with
			// siblings X and Y, moving up from Y gives X's last child when X is expanded, and
			// deeper while that child is expanded too. A parent reached from a first child (index
			// 0) must not descend, or it would return its own last child.
			while (index > 0 && previous.getExpanded() && previous.getItemCount() > 0)
				previous = previous.getItem(previous.getItemCount() - 1) ;
		} catch (IllegalArgumentException e) {}
		return previous ;
	}

	public void dispose() {
	}

	public IComboLabelProvider createLabelProvider() {
		// null gives empty text and no image, a String is its own text, and any other type is cast
		// to TreeItem.
		return new IComboLabelProvider() {
			public String getText(Object element) {
				if (element == null) return "";
				if (element instanceof String) return (String)element;
				TreeItem item = (TreeItem)element;
				return item.getText();
			}

			public Image getImage(Object element) {
				if (element == null) return null;
				if (element instanceof String) return null;
				TreeItem item = (TreeItem)element;
				return item.getImage();
			}

			public String getToolTip(Object element) {
				if (element == null) return "";
				if (element instanceof String) return (String)element;
				TreeItem item = (TreeItem)element;
				return item.getText();
			}
			public void dispose() {
				
			}

		};
	}

	public void jumpTo(String beginning) {
		// The found flag returned by the search is not needed here.
		jumpToFirstMatch(this.tree.getItems(), beginning) ;
	}

	private boolean jumpToFirstMatch(TreeItem[] items, String beginning) {
		for (int i = 0; i < items.length; i++) {
			TreeItem item = items[i];
			if (item.getText().toLowerCase().startsWith(beginning.toLowerCase())) {
				this.tree.setTopItem(item); 
				return true;
			}
			// Recursion enters only expanded nodes, in pre-order, so the first match in visible
			// order scrolls to the top and the selection is unchanged.
			if (item.getExpanded() && item.getItemCount() > 0)
				if (jumpToFirstMatch(item.getItems(), beginning))
					return true;
		}
		return false ;
	}

	public void initializeEditor(Text editor) {
		
	}

	public void initialize(PCombo pCombo) {
		
	}

	public void checkValue(Object newValue) {
		// Rejects any value that is neither a String nor a TreeItem before the combo uses it.
		Assert.isTrue(newValue instanceof String || newValue instanceof TreeItem, 
		"Value must be of type String or TreeItem");
	}

	public boolean isLazyCreation() {
		return false;
	}
}
