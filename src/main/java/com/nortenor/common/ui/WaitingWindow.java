/*
 * A borderless window that shows an icon, a spacer label and a text label in one left-aligned row,
 * packed to fit. Both constructors only set the owner and call initialize. setMessage and
 * setTextFont update the text label, re-pack, and centre the window over its owner through
 * WindowUtilities. main is a demo: a left click sets the text, a middle click sets the font
 * family, and a right click sets the size.
 */
package com.nortenor.common.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

public class WaitingWindow extends JWindow {

	public static final String DEFAULT_IMG = "resource/gear.gif";
	public static final Color DEFAULT_BACKGROUND = Color.WHITE;
	public static final Font DEFAULT_FONT = new Font("굴림", Font.PLAIN, 12);
	
	private JLabel iconLabel;
	private JLabel emptyLabel;
	private JLabel textLabel;
	
	private void initialize() {
		this.iconLabel = new JLabel();
		this.iconLabel.setBackground(DEFAULT_BACKGROUND);
		// The image path is resolved by getResource relative to this class's package.
		final Icon icon = new ImageIcon(this.getClass().getResource(DEFAULT_IMG));
		this.iconLabel.setIcon(icon);
		this.iconLabel.setSize(icon.getIconWidth(), icon.getIconHeight());

		this.emptyLabel = new JLabel();
		this.emptyLabel.setBackground(DEFAULT_BACKGROUND);
		this.emptyLabel.setSize(15, icon.getIconHeight());
		
		this.textLabel = new JLabel();
		this.textLabel.setBackground(DEFAULT_BACKGROUND);
		this.textLabel.setFont(DEFAULT_FONT);

		// FlowLayout.LEADING places the icon, spacer and text from the leading edge in that order,
		// each at its preferred size.
		this.getContentPane().setLayout(new FlowLayout(FlowLayout.LEADING));
		this.getContentPane().add(iconLabel);
		this.getContentPane().add(emptyLabel);
		this.getContentPane().add(textLabel);
		
		this.pack();
	}
	
	public WaitingWindow(final JFrame owner) {
		super(owner);
		
		this.initialize();
	}
	
	public WaitingWindow(final JDialog owner) {
		super(owner);
		
		this.initialize();
	}

	public void setMessage(final String text) {
		this.textLabel.setText(text);
		// pack comes first because centring uses the new size; for an owner at (0,0) sized
		// 1024x768 and a window packed to 300x50, the window lands at (362,359).
		this.pack();
		WindowUtilities.centerWindow(this.getOwner(), this);
	}

	public Font getTextFont() {
		return this.textLabel.getFont();
	}
	
	public void setTextFont(final Font font) {
		this.textLabel.setFont(font);
		this.pack();
		WindowUtilities.centerWindow(this.getOwner(), this);
	}
	
	public static void main(final String[] args) {
		final JFrame frame = new JFrame("aaa");

		final WaitingWindow windowTest = new WaitingWindow(frame);

		frame.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				switch (e.getButton()) {
				case MouseEvent.BUTTON1: {
					final String text = JOptionPane.showInputDialog("Display Text");
					windowTest.setMessage(text);
					break;
				}
				case MouseEvent.BUTTON2: {
					final String font = JOptionPane.showInputDialog("Font");
					final Font font1 = windowTest.getTextFont();
					final Font font2 = new Font(font, font1.getStyle(), font1.getSize());
					windowTest.setTextFont(font2);
					break;
				}
				case MouseEvent.BUTTON3: {
					final int size = Integer.parseInt(JOptionPane.showInputDialog("Size"));
					final Font font1 = windowTest.getTextFont();
					final Font font2 = new Font(font1.getFamily(), font1.getStyle(), size);
					windowTest.setTextFont(font2);
					break;
				}
				}
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		
		frame.setSize(1024, 768);
		frame.setVisible(true);

		// A JWindow has no modality setting, so only always-on-top is set here.
		windowTest.setAlwaysOnTop(true);
		
		WindowUtilities.centerWindow(frame, windowTest);
		
		// Shown after centring, so it appears directly in the middle of the frame.
		windowTest.setVisible(true);
	}
	
}
