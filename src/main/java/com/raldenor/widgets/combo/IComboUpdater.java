package com.raldenor.widgets.combo;

/**
 * Hands a strategy's choice to the combo; close is true when the choice is final.
 */
public interface IComboUpdater {

	public void update(Object newValue, boolean close);

}
