/*
 * An undecorated window that shows a status label above a progress bar, packed to the two 400x25
 * preferred sizes. The Frame and Window constructors set an owner and skip positioning. The
 * Component constructor has no owner and asks initialize to centre the window over that component.
 * The remaining methods forward text, value, maximum and indeterminate mode to the label and bar.
 */
package com.nortenor.common.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 일반 Progress
 */
public class NormalProgressWindow extends JDialog {

	private Component parent;
	
	private JLabel statusLabel;
	private JProgressBar progressBar;
	private JPanel commonPanel = null;
	
	/**
	 * Set to true only by the Component constructor; initialize positions the window only when
	 * this flag is set and parent is not null.
	 */
	private boolean needLocate = false;

	private JPanel getJPanel() {
		// Builds the panel once and creates statusLabel and progressBar, which every setter relies
		// on.
		if (commonPanel == null) {
			GridBagConstraints labelConstraints = new GridBagConstraints();
			labelConstraints.weightx = 1.0;
			labelConstraints.fill = GridBagConstraints.HORIZONTAL;

			GridBagConstraints progressConstraints = new GridBagConstraints();
			progressConstraints.gridx = 0;
			progressConstraints.weightx = 1.0;
			progressConstraints.fill = GridBagConstraints.HORIZONTAL;
			// The 3-pixel top inset separates the bar from the label above it.
			progressConstraints.insets = new Insets(3, 0, 0, 0);
			progressConstraints.gridy = 1;

			commonPanel = new JPanel();
			commonPanel.setLayout(new GridBagLayout());

			statusLabel = new JLabel("Progress Text");
			statusLabel.setPreferredSize(new Dimension(400, 25));

			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(400, 25));

			commonPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));

			commonPanel.add(statusLabel, labelConstraints);
			commonPanel.add(progressBar, progressConstraints);

		}
		return commonPanel;
	}

	private void initialize() {
		this.setUndecorated(true);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(getJPanel(), BorderLayout.CENTER);
		// pack must come before setLocationRelativeTo, because centring uses the window's packed
		// size.
		this.pack();
		
		if(needLocate && null != this.parent) {
			this.setLocationRelativeTo(parent);
		}
	}
	
	public NormalProgressWindow(Frame owner) {
		super(owner);
		this.needLocate = false;
		initialize();
	}
	
	public NormalProgressWindow(Window owner) {
		super(owner);
		this.needLocate = false;
		initialize();
	}
	
	public NormalProgressWindow(Component parent) {
		// The implicit super() gives no owner; parent is stored before initialize because
		// initialize reads it to place the window.
		this.parent = parent;
		this.needLocate = true;
		initialize();
	}
	
	public void setText(String text) {
		statusLabel.setText(text);
	}
	
	public void setProgress(int index) {
		progressBar.setValue(index);
	}

	public int getProgress() {
		return progressBar.getValue();
	}
	
	public void setMaximValue(int maxim) {
		progressBar.setMaximum(maxim);
	}
	
	public void setIndeterminate(boolean unknown) {
		progressBar.setIndeterminate(unknown);
	}
}
