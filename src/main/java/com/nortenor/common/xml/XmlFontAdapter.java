/*
 * Converts a java.awt.Font to and from family, style and size text for JAXB, with null mapping to
 * null in both directions.
 */
package com.nortenor.common.xml;

import java.awt.Font;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlFontAdapter extends XmlAdapter<String, Font> {

	public static final String FONT_STR = "%1s,%2d,%3d";
	
	@Override
	public String marshal(Font value) throws Exception {

		if (null == value) {
			return null;
		}

		// The widths pad the fields, so Font("Serif", 1, 12) becomes "Serif, 1, 12"; unmarshal
		// trims each part back.
		return String.format(FONT_STR, value.getFamily(), value.getStyle(), value.getSize());
	}

	@Override
	public Font unmarshal(String value) throws Exception {

		if (null == value) {
			return null;
		}
		
		Font font = null;
		// A missing part or a non-numeric style or size prints the stack trace and yields null.
		try {
			String[] family_style_size = value.split(",");
			String family = family_style_size[0].trim();
			int style = Integer.parseInt(family_style_size[1].trim());
			int size = Integer.parseInt(family_style_size[2].trim());
			font = new Font(family, style, size);
		}catch(Exception e){
			e.printStackTrace();
		}
		return font;
	}

}
