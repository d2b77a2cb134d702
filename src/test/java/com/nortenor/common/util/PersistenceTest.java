/*
 * Checks that a sample Style object, and a Rectangle bean, survive each persistence route: JAXB
 * XML through a URI, a zip entry or a string; Java serialization through JAXBXmlFileHandler and
 * BeanPersistentHandler; and XMLEncoder files. zipOf copies a saved file into a zip so that the
 * zip loaders read the same bytes. The JAXB colour and font adapters and the deep copy made by
 * CloneMaker are checked too.
 */
package com.nortenor.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nortenor.common.xml.XmlColorAdapter;
import com.nortenor.common.xml.XmlFontAdapter;

class PersistenceTest {

    /**
     * JAXB reads and writes the fields directly and turns Color and Font into text through the
     * adapters. It needs the public no-argument constructor, and the serialized routes need
     * Serializable.
     */
    @XmlRootElement
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Style implements Serializable {
        String name;
        @XmlJavaTypeAdapter(XmlColorAdapter.class)
        Color color;
        @XmlJavaTypeAdapter(XmlFontAdapter.class)
        Font font;

        public Style() {
        }

        Style(String name, Color color, Font font) {
            this.name = name;
            this.color = color;
            this.font = font;
        }

        @Override
        public boolean equals(Object o) {
            Style s = (Style) o;
            // Equality compares all three fields. hashCode uses only the name, which equal Styles
            // always share.
            return name.equals(s.name) && color.equals(s.color) && font.equals(s.font);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    @TempDir
    File dir;

    /**
     * The Korean name checks that non-ASCII text survives each format.
     */
    private final Style style = new Style("제목", new Color(255, 0, 128), new Font("Serif", Font.BOLD, 12));

    private ZipFile zipOf(String entry, File content) throws Exception {
        // Every call writes the same store.zip, replacing any earlier one, and returns an open
        // ZipFile that the caller must close.
        File zip = new File(dir, "store.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
             FileInputStream in = new FileInputStream(content)) {
            zos.putNextEntry(new ZipEntry(entry));
            zos.write(in.readAllBytes());
            zos.closeEntry();
        }
        return new ZipFile(zip);
    }

    @Test
    void jaxbSavesAndLoadsByUriZipAndString() throws Exception {
        URI root = dir.toURI();
        // The relative path includes a conf directory that does not yet exist, and the save still
        // succeeds.
        assertTrue(JAXBHandler.saveTo(root, "conf/style.xml", style));
        assertEquals(style, JAXBHandler.loadFrom(root, "conf/style.xml", new Style()));

        try (ZipFile zip = zipOf("style.xml", new File(dir, "conf/style.xml"))) {
            assertEquals(style, JAXBHandler.loadFrom(zip, "style.xml", new Style()));
        }

        String xml = JAXBHandler.toXmlData(style);
        // The adapters' text appears exactly as shown. The font is written as name, style constant
        // (1 is Font.BOLD) and point size.
        assertTrue(xml.contains("<color>255, 0,128</color>"), xml);
        assertTrue(xml.contains("<font>Serif, 1, 12</font>"), xml);
        assertEquals(style, JAXBHandler.toObjectData(new Style(), xml));
        Style fallback = new Style();
        // Text that does not parse gives back the very fallback object that was passed in.
        assertSame(fallback, JAXBHandler.toObjectData(fallback, "not xml"));
    }

    @Test
    void adaptersGiveNullOnBadText() throws Exception {
        // A colour with two parts and a font with a non-numeric style both give null, and
        // marshalling null gives null.
        assertNull(new XmlColorAdapter().unmarshal("1,2"));
        assertNull(new XmlFontAdapter().unmarshal("Serif,bold"));
        assertNull(new XmlColorAdapter().marshal(null));
    }

    @Test
    void serializedFilesByUri() {
        URI root = dir.toURI();
        assertTrue(JAXBXmlFileHandler.saveLocal(root, "obj/style.ser", style));
        assertEquals(style, JAXBXmlFileHandler.loadLocal(root, "obj/style.ser", null));
        // A missing file gives the default argument, here null.
        assertNull(JAXBXmlFileHandler.loadLocal(root, "missing.ser", null));
        String plain = new File(dir, "plain.ser").getPath();
        // With a null root URI the path is used as a plain file path.
        assertTrue(JAXBXmlFileHandler.saveLocal(null, plain, style));
        assertEquals(style, JAXBXmlFileHandler.loadLocal(null, plain, null));
    }

    @Test
    void beanHandlerSerializedAndXmlEncoderForms() throws Exception {
        URI root = dir.toURI();
        BeanPersistentHandler.saveToSerializedFile(root, "b/style.ser", style);
        assertEquals(style, BeanPersistentHandler.loadFromSerializedFile(root, "b/style.ser"));
        try (ZipFile zip = zipOf("s.ser", new File(dir, "b/style.ser"))) {
            assertEquals(style, BeanPersistentHandler.loadFromSerializedFile(zip, "s.ser"));
        }

        Rectangle bean = new Rectangle(1, 2, 3, 4);
        // Rectangle has bean getters and setters, so XMLEncoder can write it.
        BeanPersistentHandler.saveToXMLFile(root, "b/rect.xml", bean);
        assertEquals(bean, BeanPersistentHandler.loadFromXMLFile(root, "b/rect.xml"));
        // Removes the earlier archive before zipOf reuses the same path.
        new File(dir, "store.zip").delete();
        try (ZipFile zip = zipOf("r.xml", new File(dir, "b/rect.xml"))) {
            assertEquals(bean, BeanPersistentHandler.loadFromXMLFile(zip, "r.xml"));
        }
    }

    @Test
    void cloneMakerCopiesDeeplyOrGivesNull() {
        int[][] grid = {{1, 2}, {3}};
        int[][] copy = (int[][]) CloneMaker.clone(grid);
        // The inner arrays are new objects holding equal values, so the copy is deep. A plain
        // Object gives null.
        assertNotSame(grid[0], copy[0]);
        assertTrue(Arrays.deepEquals(grid, copy));
        assertNull(CloneMaker.clone(new Object()));
    }
}
