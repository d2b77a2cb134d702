/*
 * Converts a java.awt.Color to and from comma-separated red, green and blue text for JAXB, with
 * null mapping to null in both directions.
 */
package com.nortenor.common.xml;

import java.awt.Color;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlColorAdapter extends XmlAdapter<String, Color> {

	public static final String COLOR_STR = "%1d,%2d,%3d";
	
	@Override
	public String marshal(Color value) throws Exception {

		if (null == value) {
			return null;
		}

		// The widths 1, 2 and 3 pad the fields, so Color(5,7,9) becomes "5, 7,  9"; unmarshal
		// trims each part back.
		return String.format(COLOR_STR, value.getRed(), value.getGreen(), value.getBlue());
	}

	@Override
	public Color unmarshal(String value) throws Exception {
		
		if (null == value) {
			return null;
		}
		
		Color color = null;
		// Fewer than three parts, a non-number, or a component outside 0-255 prints the stack
		// trace and yields null.
		try {
			String[] rgb = value.split(",");
			int r = Integer.parseInt(rgb[0].trim());
			int g = Integer.parseInt(rgb[1].trim());
			int b = Integer.parseInt(rgb[2].trim());
			color = new Color(r, g, b);
		}catch(Exception e){
			e.printStackTrace();
		}
		return color;
	}

}
