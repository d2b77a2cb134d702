/*
 * Provides a Swing dialog that disposes itself when Escape is pressed in any of its components and
 * calls performEnterAction on Enter. The dialog registers itself as key listener on every
 * component and as container listener on every container, so components added or removed later are
 * attached or detached recursively. The close button only hides the dialog through a separate
 * adapter. returnValue and operationMode are public fields whose defaults, CANCEL_OPTION and
 * ADD_MODE, this class never changes. centerWindow and appropriateWindow place the dialog
 * according to the screen size.
 */
package com.nortenor.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * 
 * ESCAPEキーを押下されたときにクローズされるダイアログクラスです。
 * このダイアログ上のどのコンポーネントでもESCAPEキーが押された場合にクローズされます。
 */
public class EscapeDialog extends JDialog implements ContainerListener,
		KeyListener {
	public static final int OK_OPTION = 1;

	public static final int CANCEL_OPTION = 2;

	public int returnValue = CANCEL_OPTION;

	public static final int ADD_MODE = 1;

	public static final int EDIT_MODE = 2;

	public int operationMode = ADD_MODE;

	public EscapeDialog() {
		// The owner is a fresh Frame, and the dialog is non-modal with an empty title.
		this(new Frame(), "", false);
	}

	public EscapeDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		/*
		 * 全てのコンテナおよびコンポーネントにリスナーを追加しないとESCAPEキーで終了しない。
		 */
		addKeyAndContainerListenerRecursively(this);
		addWindowListener(new EscapeDialog_this_windowAdapter(this));
	}

	public EscapeDialog(Dialog dialog, String title, boolean modal) {
		super(dialog, title, modal);
		// Registration covers the components present now, including the root pane a JDialog
		// creates; anything added later reaches componentAdded.
		addKeyAndContainerListenerRecursively(this);
		addWindowListener(new EscapeDialog_this_windowAdapter(this));
	}

	/*
	 * 子コンポーネントにも再帰的にリスナーを登録する
	 */
	private void addKeyAndContainerListenerRecursively(Component component) {
		// Removing before adding keeps a component that is visited again from being registered
		// twice, so each key press is handled once.
		component.removeKeyListener(this);
		component.addKeyListener(this);
		if (component instanceof Container) {
			Container container = (Container) component;
			container.removeContainerListener(this);
			container.addContainerListener(this);
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				addKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}

	/**
	 * Mirrors the registration walk so a component taken out of the dialog no longer closes it.
	 */
	private void removeKeyAndContainerListenerRecursively(Component component) {
		component.removeKeyListener(this);
		if (component instanceof Container) {
			Container container = (Container) component;
			container.removeContainerListener(this);
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				removeKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}

	public void componentAdded(ContainerEvent containerevent) {
		addKeyAndContainerListenerRecursively(containerevent.getChild());
	}

	public void componentRemoved(ContainerEvent containerevent) {
		removeKeyAndContainerListenerRecursively(containerevent.getChild());
	}

	/**
	 * Escape disposes the dialog, while the close button only hides it. Enter is passed to
	 * performEnterAction, which is empty and package-private, so only subclasses in this package
	 * can override it.
	 */
	public void keyPressed(KeyEvent evt) {
		int i = evt.getKeyCode();
		if (i == KeyEvent.VK_ESCAPE)
			dispose();
		else if (i == KeyEvent.VK_ENTER) {
			performEnterAction(evt);
		}
	}

	public void keyReleased(KeyEvent keyevent) {
	}

	public void keyTyped(KeyEvent keyevent) {
	}

	void performEnterAction(KeyEvent keyevent) {
	}

	/**
	 * Runs when the adapter receives the window-closing event; the dialog is hidden, not disposed.
	 */
	void this_windowClosing(WindowEvent windowevent) {
		this.setVisible(false);
	}

	/**
	 * ディスプレイの中心点に表示ダイアログの真ん中がくるように表示ロケーションを変更します。
	 * ただしディスプレイの外にウインドーが来るような場合は表示ロケーションを変更しません。
	 */
	public void centerWindow() {
		// For example, a 400x300 dialog on a 1920x1080 screen gets the start point (760, 390). The
		// dialog moves only when it fits entirely, so one larger than the screen keeps its place.
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit()
				.getScreenSize());
		Point center = new Point((int) screen.getCenterX(), (int) screen
				.getCenterY());
		Point start = new Point(center.x - this.getWidth() / 2, center.y
				- this.getHeight() / 2);
		if (screen.contains(start.x, start.y, this.getWidth(), this.getHeight())) {
			this.setLocation(start);
		}
	}

	/**
	 * Moves the dialog to the given rectangle if it fits on screen, otherwise
	 * to a shifted position that fits, or to the screen center.
	 * 
	 * @param rect desired bounds of the dialog
	 */
	public void appropriateWindow(Rectangle rect) {
		// rectがnullの場合は何もしない
		if (rect == null)
			return;
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit()
				.getScreenSize());
		// All checks below use a screen 60 pixels shorter than the real one; centerWindow still
		// uses the full height.
		screen.height = screen.height - 60;
		if (screen.contains(rect))
			// 画面内に収まっている場合はそのまま表示
			this.setLocation(rect.getLocation());
		else {
			// Three corners are tested, not the top-left one. For example, rect (1700,100,400,300)
			// on a 1920-wide screen has its right corners off screen but bottom-left (1700,400)
			// inside, so it moves left by its width to (1300,100).
			Point rightTop = new Point((int) (rect.getX() + rect.getWidth()),
					(int) rect.getY());
			Point leftLow = new Point((int) rect.getX(), (int) (rect.getY()
					+ rect.getHeight()));
			Point rightLow = new Point(
					(int) (rect.getX() + rect.getWidth()),
					(int) (rect.getY() + rect.getHeight()));
			boolean topFlag = screen.contains(rightTop);
			boolean lowFlag = screen.contains(leftLow);
			boolean lowFlag2 = screen.contains(rightLow);
			Rectangle newRect = null;
			if (!topFlag && !lowFlag2 && lowFlag)
				// 右側がはみ出す場合は左へずらす
				newRect = new Rectangle((int) (rect.getX() - rect.getWidth()),
						(int) (rect.getY()), (int) (rect.getWidth()),
						(int) (rect.getHeight()));
			else if (!topFlag && !lowFlag2 && !lowFlag)
				newRect = new Rectangle((int) (rect.getX() - rect.getWidth()),
						((int) screen.height - (int) rect.getHeight()),
						(int) (rect.getWidth()), (int) (rect.getHeight()));
			else if (topFlag && !lowFlag2 && !lowFlag)
				newRect = new Rectangle(((int) rect.getX()),
						((int) screen.height - (int) rect.getHeight()),
						(int) (rect.getWidth()), (int) (rect.getHeight()));
			// When both bottom corners are off screen, the rectangle is raised so its bottom meets
			// the reduced height, and it is also moved left by its width if the top-right corner
			// is off screen. A shifted rectangle that still does not fit, or a combination none of
			// the three cases covers, falls back to centerWindow.
			if (newRect != null && screen.contains(newRect))
				this.setLocation(((int) newRect.getX()), ((int) newRect.getY()));
			else
				centerWindow(); // 行き場のないようなものは中心へ移動
		}
	}
}
