/*
 * Writes CSV files with CSVFileWriter and reads them back with CSVFileReader in a temporary
 * directory. The tests check the quoting rules for commas, quotes and embedded line breaks, the
 * default Korean EUC-KR decoding, and how the reader tracks quote state across physical lines. One
 * test also covers an empty line.
 */
package com.nortenor.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvTest {

    /**
     * JUnit creates a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    File dir;

    @Test
    void writesAndReadsBackQuotedFields() {
        File file = new File(dir, "data.csv");
        CSVFileWriter writer = new CSVFileWriter(file);
        // The writer opens its file when it is constructed.
        assertTrue(writer.isWritable());
        // A field containing a comma, a quote or CR LF is wrapped in quotes, and each quote inside
        // it is doubled.
        String[] fields = {"plain", CSVFileWriter.makeCSVToken("a,b"), CSVFileWriter.makeCSVToken("a \"b\" c"),
            CSVFileWriter.makeCSVToken("two\r\nlines")};
        assertEquals("\"a,b\"", fields[1]);
        assertEquals("\"a \"\"b\"\" c\"", fields[2]);
        assertTrue(writer.writeLine(CSVFileWriter.makeCSVLine(fields)));
        // A null field is written as an empty field.
        assertTrue(writer.writeLine(CSVFileWriter.makeCSVLine(new String[] {"x", null, "z"})));
        writer.end();

        CSVFileReader reader = new CSVFileReader(file);
        String first = reader.readLine();
        // While inside a quoted field the reader keeps joining physical lines, so one readLine
        // returns the whole record with its CR LF.
        assertTrue(first.contains("two\r\nlines"));
        assertArrayEquals(new String[] {"plain", "a,b", "a \"b\" c", "two\r\nlines"}, CSVFileReader.splitToken(first));
        assertArrayEquals(new String[] {"x", "", "z"}, CSVFileReader.splitToken(reader.readLine()));
        // Past the last record readLine gives null.
        assertNull(reader.readLine());
        reader.end();

        // A bare file name lies in the working directory.
        File bare = new File("csv-writer-check.csv");
        try {
            // The writer is built from a String name here, so the file lands in the working
            // directory and is deleted afterwards.
            assertTrue(new CSVFileWriter(bare.getName()).isWritable());
        } finally {
            bare.delete();
        }
    }

    @Test
    void readsKoreanWrittenAsEucKr() throws Exception {
        File file = new File(dir, "ko.csv");
        // The bytes are encoded as EUC-KR, so the reader must decode that charset to get the
        // Korean text back.
        Files.write(file.toPath(), "이름,값\r\n".getBytes("EUC-KR"));
        CSVFileReader reader = new CSVFileReader(file);
        assertArrayEquals(new String[] {"이름", "값"}, CSVFileReader.splitToken(reader.readLine()));
        reader.end();
    }

    @Test
    void aDoubledQuoteInAQuotedFieldDoesNotSwallowTheNextLines() {
        File file = new File(dir, "quotes.csv");
        CSVFileWriter writer = new CSVFileWriter(file);
        // The doubled quote inside the quoted field must not leave the reader thinking a quote is
        // still open, or it would join the next two lines into this record.
        writer.writeLine(CSVFileWriter.makeCSVLine(new String[] {CSVFileWriter.makeCSVToken("5\" disk, big"), "4"}));
        writer.writeLine("say \"\"hi\"\",5");
        writer.writeLine("last,6");
        writer.end();
        CSVFileReader reader = new CSVFileReader(file);
        assertArrayEquals(new String[] {"5\" disk, big", "4"}, CSVFileReader.splitToken(reader.readLine()));
        // An unquoted line is returned exactly as written, doubled quotes included.
        assertEquals("say \"\"hi\"\",5", reader.readLine());
        assertEquals("last,6", reader.readLine());
        reader.end();
    }

    @Test
    void anEmptyLineReadsAsEmpty() throws Exception {
        File file = new File(dir, "empty.csv");
        Files.write(file.toPath(), "a,1\r\n\r\nb,2\r\n".getBytes("EUC-KR"));
        CSVFileReader reader = new CSVFileReader(file);
        assertEquals("a,1", reader.readLine());
        // A blank line comes back as "" and not null, so null still means only end of file.
        assertEquals("", reader.readLine());
        assertEquals("b,2", reader.readLine());
        reader.end();
    }
}
