/*
 * Callback that touch-handling dialogs run after closing themselves.
 */
package com.renmelio.gui.touch.element;

public interface TouchAction {

	void actionClose();

}
