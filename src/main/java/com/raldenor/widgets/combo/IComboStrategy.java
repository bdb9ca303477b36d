/*
 * PCombo calls initialize, createLabelProvider and initializeEditor in that order while it is
 * built. It calls createContents then as well, or at the first drop-down when the strategy is
 * lazy.
 */
package com.raldenor.widgets.combo;

import com.raldenor.widgets.PCombo;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Makes and drives the drop-down contents of a PCombo.
 */
public interface IComboStrategy {

	public Point getSize(int comboWidth);

	public Control createContents(Composite parent, IComboUpdater updater);

	public void keyUp(IComboUpdater updater);

	public void keyDown(IComboUpdater updater);

	/**
	 * PCombo calls this from setValue only once contents exist and checkValue has accepted the
	 * value.
	 */
	public void selectValue(Object newValue);

	public boolean canReturnFocusOnMouseDown();

	public void mouseWheel(int linesToScroll);

	public void dispose();

	public IComboLabelProvider createLabelProvider();

	/**
	 * Receives the editor's whole text on every typed change.
	 */
	public void jumpTo(String beginning);

	public void initializeEditor(Text editor);

	public void initialize(PCombo pCombo);

	public void checkValue(Object newValue);

	public boolean isLazyCreation();

}
