/*
 * Tests LinePrinter over a serial port faked by a socat pseudo-terminal pair, so socat must be on
 * the path. One test prints queued lines and reads them back from the other end. It then kills
 * socat and checks that print still returns at once while the lost port is retried. The other test
 * checks that serialization and clone carry the adapter's port name.
 */
package com.nortenor.common.media;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.nortenor.common.communication.CommPortAdapter;

/** The printer is a pty pair made by socat: the program writes to one end, the test reads the other. */
class LinePrinterTest {

    @TempDir
    static Path dir;

    static Process socat;
    static String printerPort;
    static String readerPort;

    @BeforeAll
    static void makePtyPair() throws Exception {
        Path a = dir.resolve("printer");
        Path b = dir.resolve("reader");
        // Raw mode with echo off passes bytes unchanged and sends nothing back, and the link names
        // give fixed paths to open.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b).start();
        // The test waits up to 50 times 100 ms, about five seconds, for both links to appear.
        for (int i = 0; i < 50 && !(Files.exists(a) && Files.exists(b)); i++) {
            Thread.sleep(100);
        }
        // toRealPath follows each link to the actual pseudo-terminal device.
        printerPort = a.toRealPath().toString();
        readerPort = b.toRealPath().toString();
        // RXTX finds a pty only when it is named before gnu.io loads.
        System.setProperty("gnu.io.rxtx.SerialPorts", printerPort);
    }

    @AfterAll
    static void stopSocat() {
        socat.destroy();
    }

    @Test
    @Timeout(30)
    void printsQueuedLinesToThePort() throws Exception {
        try (InputStream reader = new FileInputStream(readerPort)) {
            LinePrinter printer = new LinePrinter(new CommPortAdapter(printerPort));
            printer.start();
            printer.print("line 1\n");
            printer.print("line 2\n");
            // The leading newline is what the printer sends when it starts, as the second printer
            // shows again below.
            String expected = "\nline 1\nline 2\n";
            byte[] got = new byte[expected.length()];
            int n = 0;
            // A read can return fewer bytes than asked, so reading loops until all are in.
            while (n < got.length) {
                n += reader.read(got, n, got.length - n);
            }
            assertEquals(expected, new String(got, StandardCharsets.US_ASCII));
            // The first printer is stopped and its port closed before a second printer opens the
            // same port.
            printer.terminate();
            printer.join(3000);
            assertFalse(printer.isAlive());
            printer.getAdapter().getCommPort().close();

            // While the lost port is retried, print() still returns at once.
            LinePrinter retrying = new LinePrinter(new CommPortAdapter(printerPort));
            retrying.start();
            // Reading the start newline shows the second printer has the port open before socat is
            // killed.
            assertEquals('\n', reader.read());
            socat.destroy();
            socat.waitFor();
            retrying.print("lost\n");
            // After one print on the lost port, the one-second wait lets retrying begin; the next
            // print must then return within a second.
            Thread.sleep(1000);
            assertTimeoutPreemptively(Duration.ofSeconds(1), () -> retrying.print("queued\n"));
        }
    }

    @Test
    void serializesAndClonesWithItsAdapter() throws Exception {
        // The port "/dev/ttyS9" is never opened here, so only names are carried.
        LinePrinter printer = new LinePrinter(new CommPortAdapter("/dev/ttyS9"));
        printer.setPrinterName("front desk");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(printer);
        }
        LinePrinter copy = (LinePrinter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("front desk", copy.getPrinterName());
        assertEquals("/dev/ttyS9", copy.getAdapter().getPortName());
        // After deserialization the adapter keeps the port name but has no open port.
        assertNull(copy.getAdapter().getCommPort());

        LinePrinter cloned = (LinePrinter) printer.clone();
        assertNotSame(printer.getAdapter(), cloned.getAdapter());
        assertEquals("/dev/ttyS9", cloned.getAdapter().getPortName());
        // The clone gets its own adapter with the same port name, but not the printer name.
        assertNull(cloned.getPrinterName());
    }
}
