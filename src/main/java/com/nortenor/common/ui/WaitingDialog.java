/*
 * A busy dialog that shows an animated icon above a centred line of text, in a two-row grid. Each
 * constructor turns the title flag into the undecorated setting before initialize, which builds
 * the labels, adds a raised bevel border only when undecorated, and packs. setMessage and
 * setTextFont change the label, re-pack, and centre the dialog over its owner through
 * WindowUtilities. The WithoutPack variants only change the label and leave size and position
 * alone. main is a demo: a left click sets the text, a middle click sets the font family, and a
 * right click sets the size.
 */
package com.nortenor.common.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class WaitingDialog extends JDialog {

	public static final String DEFAULT_IMG = "resource/comm_green_7_small.gif";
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

		this.emptyLabel = new JLabel();
		this.emptyLabel.setBackground(DEFAULT_BACKGROUND);
		this.emptyLabel.setSize(icon.getIconWidth(), 5);
		
		this.textLabel = new JLabel();
		this.textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.textLabel.setBackground(DEFAULT_BACKGROUND);
		this.textLabel.setFont(DEFAULT_FONT);

		// GridLayout gives both rows equal height, so the text row is as tall as the icon row.
		this.getContentPane().setLayout(new GridLayout(2, 1));
		this.getContentPane().add(iconLabel);
		this.getContentPane().add(textLabel);
		
		// This reads the flag the constructors set just before, so setUndecorated has to precede
		// initialize.
		if(this.isUndecorated()) {
			((JComponent) this.getContentPane()).setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		}
		
		// The three-argument constructors set their text after this pack and pack again.
		this.pack();
	}
	
	public WaitingDialog(final JFrame owner, final boolean title) {
		super(owner);
		
		// A true title keeps the window decorations; false removes them.
		this.setUndecorated(!title);
		this.initialize();
	}
	
	public WaitingDialog(final JDialog owner, final boolean title) {
		super(owner);
		
		this.setUndecorated(!title);
		this.initialize();
	}

	public WaitingDialog(final JFrame owner, final boolean title, final String text) {
		super(owner);
		
		this.setUndecorated(!title);

		this.initialize();

		this.textLabel.setText(text);
		this.pack();
	}
	
	public WaitingDialog(final JDialog owner, final boolean title, final String text) {
		super(owner);
		
		this.setUndecorated(!title);

		this.initialize();

		this.textLabel.setText(text);
		this.pack();
	}

	public void setMessage(final String text) {
		this.textLabel.setText(text);
		this.pack();
		// centerWindow falls back to the centre of the screen when the owner is null.
		WindowUtilities.centerWindow(this.getOwner(), this);
	}
	
	public void setMessageWithoutPack(final String text) {
		// Without pack, a longer text keeps the old window size until something re-packs.
		this.textLabel.setText(text);
	}
	
	public Font getTextFont() {
		return this.textLabel.getFont();
	}
	
	public void setTextFont(final Font font) {
		this.textLabel.setFont(font);
		this.pack();
		WindowUtilities.centerWindow(this.getOwner(), this);
	}
	
	public void setTextFontWithoutPack(final Font font) {
		this.textLabel.setFont(font);
	}
	
	public static void main(final String[] args) {
		final JFrame frame = new JFrame("aaa");

		final WaitingDialog windowTest = new WaitingDialog(frame, false);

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

		// Non-modal, so setVisible returns at once and the setMessage call after it runs while the
		// dialog is showing.
		windowTest.setModal(false);
		windowTest.setAlwaysOnTop(true);
		
		// The dialog is centred before it is shown, using its packed size.
		WindowUtilities.centerWindow(frame, windowTest);
		
		windowTest.setVisible(true);
		
		windowTest.setMessage("데이터 조회 중입니다. 잠시만 기다려 주십시요");
	}
	
}
