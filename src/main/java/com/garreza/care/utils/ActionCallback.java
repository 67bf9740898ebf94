/*
 * Receives the positive, negative and dismiss events of a confirmation dialog.
 */
package com.garreza.care.utils;

public interface ActionCallback {
	void onClickPositive();
	void onClickNegative();
	void onDismiss();
}
