/*
 * Checks that GeneralCSVConvertUtil turns geometry, colour, array and transform values into text
 * and back without loss, and pins down the exact text for rectangles, colours and path segments. A
 * second test builds a path from segment text and walks it with a PathIterator. A third covers
 * StringUtils splitting and null-tolerant equality.
 */
package com.nortenor.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class GeneralCSVConvertUtilTest {

    @Test
    void roundTripsEveryType() throws Exception {
        Rectangle2D.Double r2 = new Rectangle2D.Double(1.5, 2.5, 3.5, 4.5);
        assertEquals(r2, GeneralCSVConvertUtil.convertRect2DDouble(GeneralCSVConvertUtil.convertRect2DDouble(r2)));
        Rectangle r = new Rectangle(1, 2, 3, 4);
        // A rectangle's fields are joined with colons, and a colour's RGB parts with underscores.
        assertEquals("1:2:3:4", GeneralCSVConvertUtil.convertRect(r));
        assertEquals(r, GeneralCSVConvertUtil.convertRect("1:2:3:4"));
        Color c = new Color(10, 20, 30);
        assertEquals("10_20_30", GeneralCSVConvertUtil.convertColor(c));
        assertEquals(c, GeneralCSVConvertUtil.convertColor("10_20_30"));
        // A blank colour string gives null instead of throwing.
        assertNull(GeneralCSVConvertUtil.convertColor(" "));

        boolean[] flags = {true, false, true};
        assertArrayEquals(flags, GeneralCSVConvertUtil.convertBooleanArray(GeneralCSVConvertUtil.convertBooleanArray(flags)));
        double[] values = {1.0, -2.5, 3.25};
        assertArrayEquals(values, GeneralCSVConvertUtil.convertDoubleArray(GeneralCSVConvertUtil.convertDoubleArray(values)));

        AffineTransform at = new AffineTransform(1, 2, 3, 4, 5, 6);
        assertEquals(at, GeneralCSVConvertUtil.convertTransform(GeneralCSVConvertUtil.convertTransform(at)));
    }

    @Test
    void generalPathKeepsTheCloseSegment() {
        // Each bracket holds a segment type followed by its coordinates. The types are the
        // PathIterator constants: 0 is SEG_MOVETO, 1 is SEG_LINETO and 4 is SEG_CLOSE, which takes
        // no coordinates.
        GeneralPath path = GeneralCSVConvertUtil.convertGeneralPath("(0:1.0:2.0)(1:3.0:4.0)(4)");
        PathIterator it = path.getPathIterator(null);
        float[] pts = new float[6];
        assertEquals(PathIterator.SEG_MOVETO, it.currentSegment(pts));
        it.next();
        assertEquals(PathIterator.SEG_LINETO, it.currentSegment(pts));
        assertEquals(3.0f, pts[0]);
        it.next();
        assertEquals(PathIterator.SEG_CLOSE, it.currentSegment(pts));
        it.next();
        assertTrue(it.isDone());

        String text = GeneralCSVConvertUtil.convertGeneralPath(path);
        // Text to path to text must give the same string, so the close segment is not lost on the
        // way.
        assertEquals(text, GeneralCSVConvertUtil.convertGeneralPath(GeneralCSVConvertUtil.convertGeneralPath(text)));
    }

    @Test
    void splitKeepsEmptyTokens() {
        // Unlike String.split, empty tokens are kept, both between adjacent separators and after a
        // trailing separator: "a::b:" gives four tokens.
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtils.split("a::b:", ":"));
        // The char form behaves the same: "(1)" split on ')' gives "(1" and a trailing "".
        assertArrayEquals(new String[] {"(1", ""}, StringUtils.split("(1)", ')'));
        assertTrue(StringUtils.equals(null, null));
        assertFalse(StringUtils.equals("a", null));
    }
}
