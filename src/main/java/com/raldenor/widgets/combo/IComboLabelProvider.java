/*
 * Supplies the text, image and tooltip that PCombo shows for its current value.
 */
package com.raldenor.widgets.combo;

import org.eclipse.swt.graphics.Image;

public interface IComboLabelProvider {

	public String getText(Object element);

	public Image getImage(Object element);

	public String getToolTip(Object element);

	public void dispose();

}
