/*
 * Small tests for the package's single-purpose utilities: null-tolerant equality, CRC-32 of bytes
 * and files, signed and unsigned reinterpretation, date string generation, hierarchy path names,
 * the canvas lock and a thread that works only while allowed. Node subclasses HierarchyArchitect
 * so that the protected path and id can be built and changed.
 */
package com.nortenor.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmallUtilitiesTest {

    /** A caller's hierarchy node. */
    static class Node extends HierarchyArchitect {
        /**
         * The Vector holds the names of the ancestors, and id is the node's own name.
         */
        Node(Vector path, String id) {
            super(path, id);
        }

        public void setID(String newId) {
            id = newId;
        }

        public void setHierarchyPath(Vector newHierarchyPath) {
            hierarchyPath = newHierarchyPath;
        }

        public void setHierarchyPath(Vector path, String newId) {
            hierarchyPath = path;
            id = newId;
        }

        public void updateHierarchyPath(String oldName, String newName) {
            // Renames the path entry at the index findIndexOfName returns. A negative index,
            // meaning no match, changes nothing.
            int i = findIndexOfName(oldName);
            if (i >= 0) {
                hierarchyPath.set(i, newName);
            }
        }
    }

    @TempDir
    File dir;

    @Test
    void equalsUtilIsNullTolerant() {
        // The Object casts pick the Object overload. Arrays are compared element by element, so a
        // difference in length alone makes them unequal.
        assertTrue(EqualsUtil.equals((Object) null, null));
        assertFalse(EqualsUtil.equals("a", (Object) null));
        assertTrue(EqualsUtil.equals(new boolean[] {true}, new boolean[] {true}));
        assertFalse(EqualsUtil.equals(new byte[] {1}, new byte[] {1, 2}));
    }

    @Test
    void crc32OfFileAndBytesAgreeWithTheJdk() throws Exception {
        byte[] data = "checksum me".getBytes();
        File f = new File(dir, "c.bin");
        Files.write(f.toPath(), data);
        CRC32 crc = new CRC32();
        crc.update(data);
        // Both the byte and the file form must match java.util.zip.CRC32 on the same data.
        assertEquals(crc.getValue(), GetCRC32.getCRC32Value(data));
        assertEquals(crc.getValue(), GetCRC32.getCRC32Value(f.getPath()));
        // A missing file yields -1 instead of an exception.
        assertEquals(-1, GetCRC32.getCRC32Value(new File(dir, "missing.bin").getPath()));
    }

    @Test
    void signedConversions() {
        // The low bits are read as two's complement: 0xFFFF is -1 in 16 bits, 0x7FFF stays the
        // largest positive value, and 0x80 is -128 in 8 bits. getUnsigned32 leaves 0xFF at 255.
        assertEquals(-1, GetSigned.getSigned16(0xFFFF));
        assertEquals(0x7FFF, GetSigned.getSigned16(0x7FFF));
        assertEquals(-128, GetSigned.getSigned8(0x80));
        assertEquals(-1L, GetSigned.getSigned32(0xFFFFFFFFL));
        assertEquals(0xFFL, GetSigned.getUnsigned32(0xFFL));
    }

    @Test
    void dateTimeStringsStepByMinutes() throws Exception {
        DateTimeStringGenerator gen = new DateTimeStringGenerator("HH:mm");
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 1, 10, 58);
        // Three strings one minute apart from 10:58, the third crossing the hour to 11:00.
        String[] s = gen.getFormattedString1(3, start.getTime(), Calendar.MINUTE, 1);
        assertEquals(Arrays.asList("10:58", "10:59", "11:00"), Arrays.asList(s));
        assertEquals("2024", DateTimeStringGenerator.getFormattedString("yyyy", start.getTime()));
        // Any current time formats with 000 milliseconds, so the sub-second part is not kept.
        assertEquals("000", DateTimeStringGenerator.getFormattedString3("SSS", new Date().getTime()));
    }

    @Test
    void hierarchyNamesAndLookups() {
        Node node = new Node(new Vector(Arrays.asList("root", "branch")), "leaf");
        // The path names and the id are joined with dots. isExistName also matches the id.
        assertEquals("root.branch.leaf", node.getFullPathName());
        assertEquals(1, node.findIndexOfName("branch"));
        assertTrue(node.isExistName("leaf"));
        assertFalse(node.isExistName("other"));
        node.updateHierarchyPath("branch", "twig");
        assertEquals("root.twig.leaf", node.getFullPathName());
        // A node with a null path finds no index, not even for its own id.
        assertEquals(-1, new Node(null, "x").findIndexOfName("x"));
    }

    @Test
    void canvasLockNamesItsOwner() {
        CanvasLock lock = new CanvasLock();
        // Before lock there is no owner, so the owner class is null. While the lock is held, the
        // owner name is the locking thread's name.
        assertNull(lock.getOwnerClass());
        lock.lock();
        try {
            assertEquals(Thread.currentThread().getName(), lock.getOwnerName());
        } finally {
            lock.unlock();
        }
    }

    @Test
    void controllableThreadRunsOnlyWhileAllowed() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // innerRun is called over and over, but only after setShouldRun(true). During the first
        // 100 ms it is never called.
        CommonControllableThread thread = new CommonControllableThread("worker") {
            protected void innerRun() throws Exception {
                runs.incrementAndGet();
                Thread.sleep(5);
            }
        };
        thread.start();
        Thread.sleep(100);
        assertEquals(0, runs.get());
        thread.setShouldRun(true);
        Thread.sleep(100);
        assertTrue(runs.get() > 0);
        // terminate ends the loop, so the thread must die within the 2-second join.
        thread.terminate();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
