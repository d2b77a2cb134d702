/*
 * Tests CompressUtil's zip and unzip and FileUtil's copy and recursive delete against real files
 * in a temporary folder. Each test writes its source files with the write helper, runs the
 * operation, and reads the results back as UTF-8 text. The tests cover a folder zipped with an
 * exclusion list, a zipped file list, an entry whose name leads out of the target, a null source,
 * and copying and deleting.
 */
package com.nortenor.common.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nortenor.common.exception.AssertionFailedException;

class FileJobsTest {

    @TempDir
    File dir;

    /**
     * Parent folders are created first, so nested parents such as "sub/deep" work.
     */
    private File write(File parent, String name, String text) throws Exception {
        parent.mkdirs();
        File f = new File(parent, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void zipsAFolderWithExclusionsAndUnzipsIntoASubFolder() throws Exception {
        File src = new File(dir, "src");
        write(src, "a.txt", "alpha");
        write(src, "skip.txt", "excluded");
        write(new File(src, "sub/deep"), "b.txt", "beta");
        File out = new File(dir, "out");
        out.mkdirs();

        CompressUtil util = new CompressUtil();
        // The exclusion list names "skip.txt", and the archive is written into out as "data.zip".
        File zip = util.zip(src, out, "data.zip", Collections.singletonList("skip.txt"));
        // With the flags false and true, the archive is unpacked into a folder named after it
        // without ".zip", and the archive is kept.
        util.unzip(zip, out, false, true);

        File unpacked = new File(out, "data");
        assertEquals("alpha", read(new File(unpacked, "a.txt")));
        assertEquals("beta", read(new File(unpacked, "sub/deep/b.txt")));
        assertFalse(new File(unpacked, "skip.txt").exists());
        assertTrue(zip.exists());
    }

    @Test
    void zipsAFileListAndDeletesAfterUnzip() throws Exception {
        File one = write(dir, "one.txt", "1");
        File two = write(dir, "two.txt", "2");
        File out = new File(dir, "out");
        out.mkdirs();
        CompressUtil util = new CompressUtil();
        // The list form stores the files at the top of the archive, so they land directly under
        // the target.
        File zip = util.zip(Arrays.asList(one, two), out, "list.zip");

        File target = new File(dir, "target");
        // With the flags true and false, the files go straight into target, which did not exist
        // beforehand, and the archive is removed afterwards.
        util.unzip(zip, target, true, false);
        assertEquals("1", read(new File(target, "one.txt")));
        assertEquals("2", read(new File(target, "two.txt")));
        assertFalse(zip.exists());
    }

    @Test
    void unzipSkipsEntriesThatClimbOutOfTheTarget() throws Exception {
        File zip = new File(dir, "evil.zip");
        // The archive is built by hand so that its first entry name starts with "../", which would
        // place it in dir if unpacking followed it.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("../x.txt"));
            zos.write("bad".getBytes());
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("ok.txt"));
            zos.write("good".getBytes());
            zos.closeEntry();
        }
        File target = new File(dir, "t");
        target.mkdirs();
        // Both flags false: no subfolder is made and the archive is kept.
        new CompressUtil().unzip(zip, target, false, false);
        assertFalse(new File(dir, "x.txt").exists());
        assertEquals("good", read(new File(target, "ok.txt")));
    }

    @Test
    void zipRejectsNullSource() {
        // The cast picks the single-file overload, and a null source raises the project's
        // AssertionFailedException.
        assertThrows(AssertionFailedException.class, () -> new CompressUtil().zip((File) null, dir, "x.zip"));
    }

    @Test
    void copiesAndDeletesRecursively() throws Exception {
        File src = write(dir, "src.txt", "copy me");
        File dest = new File(dir, "dest.txt");
        assertTrue(FileUtil.copyFile(src, dest));
        assertEquals("copy me", read(dest));
        // Copying a file onto its own path returns false.
        assertFalse(FileUtil.copyFile(src, new File(dir, "src.txt")));

        File tree = new File(dir, "tree");
        write(new File(tree, "a/b"), "c.txt", "x");
        // The delete removes the whole tree, including the nested folders a/b.
        assertTrue(FileUtil.delete(tree));
        assertFalse(tree.exists());
    }
}
