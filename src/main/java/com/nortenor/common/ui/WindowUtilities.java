package com.nortenor.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JComponent;

/**
 * Static helpers for finding parent windows, centring windows and giving a group of components one
 * size.
 */
public class WindowUtilities {

	/** 셀프의 부모 Frame을 반환한다. 부모가 없다면 Null을 반환한다 
	 * @param comp
	 * @return
	 */
	public static Frame findParentFrame(Component comp) {
		// The search starts at comp's parent, so comp itself is never returned, even when it is a
		// Frame.
		Component parent = comp.getParent();

		while (parent != null) {
			if (parent instanceof Frame) {
				return (Frame) parent;
			} else {
				parent = parent.getParent();
			}
		}
		return null;
	}

	/** 셀프의 부모 다이로그를 반환한다. 부모가 없다면 Null을 반환한다 
	 * @param comp
	 * @return
	 */
	public static Dialog findParentDialog(Component comp) {
		// Like findParentFrame, the search starts above comp and returns the nearest Dialog
		// ancestor.
		Component parent = comp.getParent();

		while (parent != null) {
			if (parent instanceof Dialog) {
				return (Dialog) parent;
			} else {
				parent = parent.getParent();
			}
		}
		return null;
	}

	/** 창을 화면의 가운데에 위치시킨다
	 * 
	 * @param comp
	 */
	public static void centerWindow(Component comp) {

		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		Dimension componentSize = comp.getSize();

		// Clamping keeps the computed position at zero or above when the component is larger than
		// the screen.
		if (componentSize.height > screenSize.height) {
			componentSize.height = screenSize.height;
		}

		if (componentSize.width > screenSize.width) {
			componentSize.width = screenSize.width;
		}

		System.out.println("width ="+screenSize.width + ", height = " + screenSize.height);
		// Example: a 410x180 window on a 1920x1080 screen goes to (755, 435), which is 15 pixels
		// above true centre.
		comp.setLocation((screenSize.width - componentSize.width) / 2,
				(screenSize.height - componentSize.height) / 2 - 15);
	}
	
	/** comp1 창의 가운데에 comp2 창이 나타나도록 해준다.<br/>
	 * comp1 이 null 이면 화면의 가운데에 위치시킨다.
	 * 
	 * @param comp1
	 * @param comp2
	 */
	public static void centerWindow(Component comp1, Component comp2) {

		// A null comp1 falls back to centring on the whole screen.
		if (null == comp1) {
			centerWindow(comp2);
		} else {
			Point location1 = comp1.getLocation();
			Dimension compSize1 = comp1.getSize();

			Dimension compSize2 = comp2.getSize();

			// There is no clamping here. Example: owner at (100,100) sized 1024x768 and a 410x180
			// window gives (407, 394).
			comp2.setLocation( (int) location1.getX() +(compSize1.width - compSize2.width) / 2,
					(int) location1.getY() + (compSize1.height - compSize2.height) / 2);
		}
	}
	
	/** 재귀적으로 폰트값을 설정한다.
	 * @param c
	 * @param font
	 */
	public static void setFontRecursive(Container c, Font font) {
		  Component comps[] = c.getComponents();
		  if (comps != null) {
		    for (int i = 0; i < comps.length; i++) {
		      comps[i].setFont(font);
		      // Every Swing component is a Container, so the recursion reaches all descendants. c
		      // itself keeps its own font.
		      if (comps[i] instanceof Container) {
		          setFontRecursive((Container) comps[i], font);
		      }
		    }
		  }
		}
	
	/** 리스트의 Component 중에 가장 큰값을 얻어 일괄 적용한다.
	 * @param components
	 */
	public static void equalizeComponentSizes(final List<JComponent> components) {
		// Width and height are maximised separately. For example, 80x20 and 60x30 give 80x30. An
		// empty list changes nothing.
		final Dimension size = new Dimension(0, 0);

		for (int i = 0, n = components.size(); i < n; i++) {
			final Dimension cp = components.get(i).getPreferredSize();

			if (size.width < cp.getWidth()) {
				size.width = (int) cp.getWidth();
			}

			if (size.height < cp.getHeight()) {
				size.height = (int) cp.getHeight();
			}
		}

		for (int i = 0, n = components.size(); i < n; i++) {
			final JComponent c = components.get(i);
			// Each component gets its own copy, so changing one component's Dimension later does
			// not affect the others.
			c.setPreferredSize((Dimension) size.clone());
			c.setMaximumSize((Dimension) size.clone());
		}

	}
	

}
