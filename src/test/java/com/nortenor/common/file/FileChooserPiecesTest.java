/*
 * Tests the file chooser helpers: the CSV, Excel, XML and JAR extension filters, an image
 * thumbnail accessory and a sound preview accessory. Each test creates real files in a JUnit
 * temporary folder. It then drives the filter or a Swing JFileChooser directly and checks what can
 * be observed: accept results, red pixels in an offscreen paint of the preview, and button states.
 * The image test shows a real frame.
 */
package com.nortenor.common.file;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserPiecesTest {

    @TempDir
    File dir;

    @Test
    void filtersAcceptTheirExtensionsAndFolders() throws Exception {
        // The upper-case extension checks that the CSV filter matches regardless of case.
        File a = new File(dir, "a.CSV");
        File b = new File(dir, "b.xls");
        File c = new File(dir, "c.xml");
        File lib = new File(dir, "lib.jar");
        for (File f : new File[] {a, b, c, lib}) {
            assertTrue(f.createNewFile());
        }
        // The filters are in the same order as the matching files, so filter i must accept exactly
        // file i.
        CommonFileFilter[] filters = {new CsvFileFilter(), new ExcelFileFilter(), new XmlFileFilter()};
        File[] matching = {a, b, c};
        for (int i = 0; i < filters.length; i++) {
            // Each of the three data filters accepts a folder, so a chooser using them can still
            // move between folders.
            assertTrue(filters[i].accept(dir));
            for (int j = 0; j < matching.length; j++) {
                // For example, with i = 1 (Excel) only j = 1 ("b.xls") is expected true, while
                // "a.CSV" and "c.xml" are expected false.
                assertEquals(i == j, filters[i].accept(matching[j]), filters[i].getDescription() + " " + matching[j]);
            }
            assertFalse(filters[i].accept(lib));
        }
        assertEquals(CsvFileFilter.DESCRIPTION, filters[0].getDescription());
        assertEquals(ExcelFileFilter.DESCRIPTION, filters[1].getDescription());
        assertEquals(XmlFileFilter.DESCRIPTION, filters[2].getDescription());
        // A file named just "csv", with no dot, is rejected, so the name alone does not satisfy
        // the filter.
        assertFalse(new CsvFileFilter().accept(new File(dir, "csv")));

        JarFileFilter jars = new JarFileFilter();
        assertTrue(jars.accept(lib));
        assertFalse(jars.accept(a));
        // Unlike the three filters above, the JAR filter rejects folders.
        assertFalse(jars.accept(dir));
    }

    @Test
    void imagePreviewShowsA90WideThumbnail() throws Exception {
        File png = new File(dir, "red.png");
        // The source image is 180 pixels wide, twice the 90 red pixels the preview is expected to
        // paint across its middle row.
        BufferedImage red = new BufferedImage(180, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 180, 120);
        g.dispose();
        ImageIO.write(red, "png", png);

        JFileChooser chooser = new JFileChooser(dir);
        ImagePreview preview = new ImagePreview(chooser);
        chooser.setAccessory(preview);
        JFrame frame = new JFrame();
        // invokeAndWait returns only after the frame is laid out and the selection is made, so the
        // preview's size is set when it is read below.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(chooser);
            frame.pack();
            frame.setVisible(true);
            chooser.setSelectedFile(png);
        });
        // The snapshot matches the preview's laid-out size, and the preview is painted into it off
        // screen.
        BufferedImage shot = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D sg = shot.createGraphics();
            preview.paint(sg);
            sg.dispose();
            frame.dispose();
        });
        int redWidth = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            // A pixel counts only if it equals pure red exactly.
            if (shot.getRGB(x, shot.getHeight() / 2) == Color.RED.getRGB()) redWidth++;
        }
        assertEquals(90, redWidth);
    }

    @Test
    void soundPreviewEnablesPlayWhenAClipOpens() throws Exception {
        File wav = new File(dir, "beep.wav");
        // The format is 8 kHz, 8-bit, mono, signed and little-endian, so the 4000 samples below
        // last half a second.
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        byte[] samples = new byte[4000];
        // The sine is scaled to plus or minus 100, which fits in a signed byte.
        for (int i = 0; i < samples.length; i++) samples[i] = (byte) (Math.sin(i / 3.0) * 100);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format, samples.length),
            AudioFileFormat.Type.WAVE, wav);
        boolean canPlay;
        // This probes whether this machine can open a clip at all, so the expected play-button
        // state follows the machine rather than failing where no audio line exists.
        try (Clip clip = AudioSystem.getClip()) {
            clip.open(AudioSystem.getAudioInputStream(wav));
            canPlay = true;
        } catch (Exception noAudioLine) {
            canPlay = false;
        }

        JFileChooser chooser = new JFileChooser(dir);
        SoundPreview preview = new SoundPreview(chooser);
        // The casts rely on the preview's child order, with play at index 1 and stop at index 2.
        JButton play = (JButton) preview.getComponent(1);
        JButton stop = (JButton) preview.getComponent(2);
        assertEquals(16, play.getIcon().getIconWidth());
        assertEquals(16, stop.getIcon().getIconWidth());
        assertFalse(play.isEnabled());
        chooser.setSelectedFile(wav);
        // Selecting the WAV file enables play only when a clip could be opened above.
        assertEquals(canPlay, play.isEnabled());
        assertFalse(stop.isEnabled());
    }
}
