/*
 * Integration test for remote file browsing over RMI. A JVM of its own runs RemoteFileSystemServer
 * with a policy file and with the temporary folder as its working directory, and the test fills a
 * folder there with two subfolders, a text file and a PNG. The tests reach the server through
 * RemoteFileSystemView, its RemoteFileAccessor and RemoteFileChooser. They check the home folder,
 * the listing, file lengths, images and chooser previews, and they check that paths outside the
 * served folder get empty answers.
 */
package com.nortenor.common.file.remote;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RemoteFileSystemServer runs in a JVM of its own, as users start it: it installs a security manager. */
class RemoteFileTest {

    @TempDir
    static Path dir;

    static Process server;
    static File served;

    @BeforeAll
    static void startServer() throws Exception {
        // The child name matches the home path the view is expected to report, and it is created
        // inside dir, the server's working directory.
        served = new File(dir.toFile(), "c:\\inetpub\\wwwroot");
        // Two folders: with exactly one, the server's getRoots answers null, which JFileChooser
        // does not accept.
        new File(served, "docs").mkdirs();
        new File(served, "pics").mkdirs();
        Files.writeString(new File(served, "readme.txt").toPath(), "hello remote");
        BufferedImage red = new BufferedImage(180, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 180, 120);
        g.dispose();
        ImageIO.write(red, "png", new File(served, "red.png"));

        // The server uses the same java binary and class path as the test, and the policy file
        // comes from the test's working directory; inheritIO puts its output in the test output.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.security.policy=" + new File("server.policy").getAbsolutePath(),
            "-cp", System.getProperty("java.class.path"), RemoteFileSystemServer.class.getName())
            .directory(dir.toFile()).inheritIO().start();
        // Ready once the server is bound, as its start message says.
        for (int i = 0; i < 100; i++) {
            // The server is polled up to 100 times at 200 ms, about 20 seconds, and polling stops
            // at the first lookup that succeeds.
            try {
                Naming.lookup("rmi://127.0.0.1:" + RemoteFileSystem.DEFAULT_PORT + "/RemoteFileSystem");
                break;
            } catch (Exception notYet) {
                Thread.sleep(200);
            }
        }
        // Only a server process that has exited fails here; a lookup that never succeeded leaves
        // the tests to fail on their own.
        assertTrue(server.isAlive());
    }

    @AfterAll
    static void stopServer() throws Exception {
        // After the process is destroyed, waitFor blocks until it has ended.
        server.destroy();
        server.waitFor();
    }

    private static String last(String path) {
        // The text after the last slash or backslash, whichever comes later, is kept. For example,
        // "c:\inetpub\wwwroot/readme.txt" gives "readme.txt", and a path with neither gives -1 + 1
        // = 0, which is the whole string.
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    @Test
    void accessorBrowsesTheServedFolderOnly() {
        RemoteFileSystemView view = RemoteFileSystemView.getRemoteFileSystem("127.0.0.1");
        RemoteFileAccessor accessor = view.getFileAccessor();
        File home = view.getHomeDirectory();
        assertEquals("c:\\inetpub\\wwwroot", home.getPath());
        assertTrue(home.isDirectory());

        File[] children = view.getFiles(home, true);
        // Folders get a trailing "/", so the sorted list checks each entry's type as well as its
        // name.
        List<String> names = Arrays.stream(children).map(f -> last(f.getPath()) + (f.isDirectory() ? "/" : ""))
            .sorted().collect(Collectors.toList());
        assertEquals(List.of("docs/", "pics/", "readme.txt", "red.png"), names);
        // listFiles() and the children of a plain File come from the server too.
        assertEquals(names.size(), Arrays.stream(home.listFiles()).filter(f -> f instanceof RemoteFile).count());
        // A plain java.io.File with the home path is listed from the server as well.
        assertEquals(names.size(), view.getFiles(new File(home.getPath()), true).length);
        // With a null parent, the path is the given name unchanged.
        assertEquals("readme.txt", new RemoteFile(accessor, null, "readme.txt").getPath());

        String text = home.getPath() + "/readme.txt";
        // "hello remote" is 12 ASCII characters, so 12 bytes in UTF-8.
        assertEquals(12, accessor.length(text));
        assertTrue(accessor.isFile(text));
        ImageIcon icon = accessor.getImageIcon(home.getPath() + "/red.png");
        assertEquals(180, icon.getIconWidth());

        String outside = new File(dir.toFile(), "secret.txt").getPath();
        // For paths outside the served folder, length answers 0, isFile answers false, list
        // answers null and getImageIcon answers null. The last case starts with the served prefix
        // but climbs out with "..".
        assertEquals(0, accessor.length(outside));
        assertFalse(accessor.isFile("/etc/passwd"));
        assertNull(accessor.list("/etc"));
        assertNull(accessor.getImageIcon("c:\\inetpub\\wwwroot/../secret.png"));
    }

    @Test
    void chooserOpensOnTheServedFolderAndPreviewsTheImage() throws Exception {
        // One-element arrays let the event-thread lambda hand objects back, since a lambda can
        // only capture effectively final locals.
        RemoteFileChooser[] chooser = new RemoteFileChooser[1];
        RemoteImagePreview[] preview = new RemoteImagePreview[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            chooser[0] = new RemoteFileChooser("127.0.0.1");
            preview[0] = new RemoteImagePreview(chooser[0]);
            chooser[0].setAccessory(preview[0]);
            frame[0] = new JFrame("remote");
            frame[0].add(chooser[0]);
            frame[0].pack();
            frame[0].setVisible(true);
        });
        try {
            assertEquals("c:\\inetpub\\wwwroot", chooser[0].getCurrentDirectory().getPath());
            // The file object comes from the chooser's own view, so it refers to the remote image.
            File png = chooser[0].getFileSystemView().createFileObject(chooser[0].getCurrentDirectory(), "red.png");
            SwingUtilities.invokeAndWait(() -> chooser[0].setSelectedFile(png));
            BufferedImage shot = new BufferedImage(preview[0].getWidth(), preview[0].getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> {
                Graphics2D g = shot.createGraphics();
                preview[0].paint(g);
                g.dispose();
            });
            // A red centre pixel shows the preview painted the image fetched from the server
            // across its middle.
            assertEquals(Color.RED.getRGB(), shot.getRGB(preview[0].getWidth() / 2, preview[0].getHeight() / 2));
        } finally {
            // The frame is disposed on the event thread even when an assertion above fails.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
