/*
 * Forwards a window-closing event to EscapeDialog.this_windowClosing, which hides the dialog it
 * was built with.
 */
package com.nortenor.common.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EscapeDialog_this_windowAdapter extends WindowAdapter {
	EscapeDialog adaptee;

	EscapeDialog_this_windowAdapter(EscapeDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent evt) {
		adaptee.this_windowClosing(evt);
	}
}
