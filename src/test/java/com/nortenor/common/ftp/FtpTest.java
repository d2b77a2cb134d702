/*
 * Tests FtpConnector and its stream, reader and writer wrappers against MockFtpServer's
 * FakeFtpServer, which serves an in-memory Unix file system with /home holding two files. Every
 * command is followed by getResponse, which reads the server's reply before the next step, in the
 * order the protocol needs. Transfers open a data stream, read the preliminary reply, move the
 * data, close the stream and then read the final reply. One test plays the server on a raw socket
 * to feed a multi-line reply, and another runs FtpClient.main on the default port and checks what
 * it prints.
 */
package com.nortenor.common.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.command.ReplyCodes;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.AbstractFakeCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

class FtpTest {

    private FakeFtpServer server;
    private FileSystem files;
    private FtpConnector ftp;

    @BeforeEach
    void start() {
        server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, which login reads back with
        // getServerControlPort.
        server.setServerControlPort(0);
        // "/home" is this user's home folder, so relative names such as "first.txt" resolve inside
        // it.
        server.addUserAccount(new UserAccount("user", "secret", "/home"));
        files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/home"));
        // The content has a CRLF inside, so reading it back as lines gives two lines.
        files.add(new FileEntry("/home/first.txt", "first file\r\nline two"));
        files.add(new FileEntry("/home/second.txt", "2"));
        server.setFileSystem(files);
        server.start();
        ftp = new FtpConnector();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * The greeting must be a completion and the USER reply an intermediate one. The reply to PASS
     * is left for the caller, so each test can check whether the password was accepted or
     * rejected.
     */
    private void login(String password) throws Exception {
        ftp.connect("127.0.0.1", server.getServerControlPort());
        assertTrue(ftp.getResponse().isPositiveCompletion());
        ftp.userName("user");
        assertTrue(ftp.getResponse().isPositiveIntermediary());
        ftp.password(password);
    }

    @Test
    void listsTheFolderAsFtpClientDoes() throws Exception {
        StringWriter debug = new StringWriter();
        ftp.setDebugger(debug);
        login("secret");
        assertTrue(ftp.getResponse().isPositiveCompletion());
        // Binary ('I') and then ASCII ('A') are each answered with a completion.
        ftp.representationType('I');
        assertTrue(ftp.getResponse().isPositiveCompletion());
        ftp.representationType('A');
        assertTrue(ftp.getResponse().isPositiveCompletion());
        // Each transfer in these tests is preceded by its own dataPort call and reply.
        ftp.dataPort();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        FtpInputStream list = ftp.listStream();
        // The preliminary reply comes when the data stream opens, and the final completion is read
        // only after the stream is closed.
        assertTrue(ftp.getResponse().isPositivePreliminary());
        String listing = new String(list.readAllBytes(), StandardCharsets.UTF_8);
        list.close();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        assertTrue(listing.contains("first.txt") && listing.contains("second.txt"), listing);
        ftp.logout();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        ftp.disconnect();
        // The debugger receives the exchange, including the USER command and the 221 logout reply
        // at the start of a line.
        assertTrue(debug.toString().contains("USER user\n"), debug.toString());
        assertTrue(debug.toString().contains("\n221"), debug.toString());
    }

    @Test
    void wrongPasswordIsNotACompletion() throws Exception {
        login("wrong");
        FtpResponse reply = ftp.getResponse();
        assertFalse(reply.isPositiveCompletion());
        // 530 is the FTP reply for a failed login.
        assertEquals(530, reply.getCode());
        ftp.disconnect();
    }

    @Test
    void downloadsAndUploadsThroughReaderAndWriter() throws Exception {
        login("secret");
        assertTrue(ftp.getResponse().isPositiveCompletion());

        ftp.dataPort();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        // FtpReader wraps both the character reader and the connector, and the final reply is read
        // only after lines.close().
        FtpReader reader = new FtpReader(new InputStreamReader(ftp.retrieveStream("first.txt"), StandardCharsets.UTF_8), ftp);
        assertTrue(ftp.getResponse().isPositivePreliminary());
        BufferedReader lines = new BufferedReader(reader);
        assertEquals("first file", lines.readLine());
        assertEquals("line two", lines.readLine());
        lines.close();
        assertTrue(ftp.getResponse().isPositiveCompletion());

        ftp.dataPort();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        FtpWriter writer = new FtpWriter(new OutputStreamWriter(ftp.storeStream("up.txt"), StandardCharsets.UTF_8), ftp);
        assertTrue(ftp.getResponse().isPositivePreliminary());
        // The Korean text checks that characters outside ASCII survive the round trip as UTF-8
        // bytes.
        writer.write("uploaded 한글");
        writer.close();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        FileEntry up = (FileEntry) files.getEntry("/home/up.txt");
        assertEquals("uploaded 한글", new String(up.createInputStream().readAllBytes(), StandardCharsets.UTF_8));

        // Here the replies are read but not checked, and bytes go through FtpOutputStream
        // directly, without a writer.
        ftp.dataPort();
        ftp.getResponse();
        FtpOutputStream raw = ftp.storeStream("raw.bin");
        ftp.getResponse();
        raw.write(new byte[] {1, 2, 3});
        raw.close();
        assertTrue(ftp.getResponse().isPositiveCompletion());
        // The three bytes written give a stored size of 3.
        assertEquals(3, files.getEntry("/home/raw.bin").getSize());
    }

    @Test
    void multiLineReplyIsOneReply() throws Exception {
        try (java.net.ServerSocket fake = new java.net.ServerSocket(0)) {
            // The fake server sends three 220 lines, where "-" after the code marks continuation
            // and a space ends the reply, then a separate 331 reply. It then blocks on read until
            // the client disconnects.
            Thread t = new Thread(() -> {
                try (java.net.Socket s = fake.accept()) {
                    s.getOutputStream().write("220-Welcome\r\n220-second line\r\n220 ready\r\n331 next\r\n".getBytes());
                    s.getInputStream().read();
                } catch (Exception ignored) {
                }
            });
            t.start();
            ftp.connect("127.0.0.1", fake.getLocalPort());
            FtpResponse greeting = ftp.getResponse();
            assertEquals(220, greeting.getCode());
            // The three lines become one reply, joined with "\n" without their CRLF endings.
            assertEquals("220-Welcome\n220-second line\n220 ready", greeting.getText());
            assertEquals(331, ftp.getResponse().getCode());
            ftp.disconnect();
            // Waiting for the thread is capped at two seconds.
            t.join(2000);
        }
    }

    @Test
    void ftpClientListsTheFolderOnPort21() throws Exception {
        // The server on port 0 is stopped so that it can be restarted on the default port.
        server.stop();
        // The empty try only checks that the port can be bound; if binding throws, the test is
        // aborted instead of failed.
        try (java.net.ServerSocket probe = new java.net.ServerSocket(FtpConnector.DEFAULT_PORT)) {
        } catch (java.io.IOException busy) {
            org.junit.jupiter.api.Assumptions.abort("port 21 is in use");
        }
        // The file name outside ASCII checks that the listing reaches the client intact.
        files.add(new FileEntry("/home/보고서.txt", "r"));
        // MockFtpServer's own LIST sends String.length() bytes of getBytes(), cutting a non-ASCII listing short.
        server.setCommandHandler(CommandNames.LIST, new AbstractFakeCommandHandler() {
            protected void handle(Command command, Session session) {
                // The listing is encoded once as UTF-8, and its byte array length is sent, so
                // every byte of the name reaches the client.
                byte[] listing = ((List<?>) files.listFiles("/home")).stream().map(e -> files.formatDirectoryListing((FileSystemEntry) e))
                    .collect(Collectors.joining("\r\n", "", "\r\n")).getBytes(StandardCharsets.UTF_8);
                // The initial reply, opening the data connection, sending, closing it and the
                // final reply follow the order a LIST transfer takes.
                sendReply(session, ReplyCodes.TRANSFER_DATA_INITIAL_OK);
                session.openDataConnection();
                session.sendData(listing, listing.length);
                session.closeDataConnection();
                sendReply(session, ReplyCodes.TRANSFER_DATA_FINAL_OK);
            }
        });
        server.setServerControlPort(FtpConnector.DEFAULT_PORT);
        server.start();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the Korean file name decodes correctly, and System.out is
        // restored in finally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The arguments are host, user name and password.
            FtpClient.main(new String[] {"127.0.0.1", "user", "secret"});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text.contains("first.txt") && text.contains("second.txt") && text.contains("보고서.txt"), text);
        assertTrue(text.contains("QUIT"), text);
        assertFalse(text.contains("failed") || text.contains("not accepted"), text);
    }
}
