/*
 * Tests mail sending against an SMTP server run in a child JVM, and also checks that idle send
 * threads end and how TimerPool's repeat flag works. The child prints READY once it is listening,
 * then one line per delivered copy as subject|body|recipient count|sender. The test reads those
 * lines from the child's output and compares them sorted, since the send order is not fixed.
 * EmailSendThread also appends to email.log, which is checked and then deleted after all tests.
 */
package com.nortenor.common.transmit;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.internet.InternetAddress;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.nortenor.common.util.TimerJob;
import com.nortenor.common.util.TimerPool;

class EmailSendThreadTest {

    /** Where EmailSendThread writes its log, in the working directory. */
    static final File LOG = new File("email.log");

    @AfterAll
    static void removeLog() {
        LOG.delete();
    }

    @Test
    @Timeout(60)
    void sendsQueuedMailWithLoginOnTheTimerCycle() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The child uses the same java binary and class path as the test, and its stderr goes to
        // the test's console.
        Process smtp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), SmtpServerProcess.class.getName(), String.valueOf(port))
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(smtp.getInputStream(), StandardCharsets.UTF_8));
            // Sending starts only after READY, so the server is listening before the first
            // attempt.
            assertEquals("READY", out.readLine());
            EmailProperties properties = new EmailProperties();
            properties.setHost("127.0.0.1");
            properties.setPort(port);
            properties.setUserID("mailer");
            properties.setUserPassword("mail-pw");
            EmailSendThread sender = new EmailSendThread(properties);

            sender.send(new InternetAddress("kim@example.com"), "안녕 subject", "single body", "from@example.com");
            Vector<InternetAddress> two = new Vector<>(Arrays.asList(
                new InternetAddress("lee@example.com"), new InternetAddress("park@example.com")));
            sender.send(two, "group", "group body", "from@example.com");
            // The cast picks the Vector overload; with no recipients, nothing is expected to
            // arrive.
            sender.send((Vector) null, "nobody", "not sent", "from@example.com");

            // One copy per recipient, all within the 5-second TimerPool cycle.
            List<String> received = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                received.add(out.readLine());
            }
            // The group mail arrives as two copies, each reporting 2 recipients, and the single
            // mail arrives as one copy.
            assertEquals(List.of("group|group body|2|from@example.com", "group|group body|2|from@example.com",
                "안녕 subject|single body|1|from@example.com"), received.stream().sorted().collect(Collectors.toList()));
            Thread.sleep(6000);
            // Waiting past another cycle with no new line shows that sent mail is not sent again.
            assertFalse(out.ready());
            String log = new String(Files.readAllBytes(LOG.toPath()));
            assertTrue(log.contains("kim@example.com;") && log.contains("single body")
                && log.contains("lee@example.com;park@example.com;") && log.contains("group body"), log);
        } finally {
            smtp.destroy();
        }
    }

    @Test
    void waitingSendThreadsEndOnTerminate() throws Exception {
        EmailSendThread email = new EmailSendThread(new EmailProperties());
        SmsSendThread sms = new SmsSendThread(null);
        for (Thread thread : new Thread[] {email, sms}) {
            thread.start();
            // The pause lets each thread reach its wait before terminate() is called.
            Thread.sleep(100);
        }
        email.terminate();
        sms.terminate();
        email.join(2000);
        sms.join(2000);
        assertFalse(email.isAlive() || sms.isAlive());
    }

    @Test
    void timerPoolRepeatsOrRunsOnce() throws Exception {
        CountDownLatch repeated = new CountDownLatch(3);
        AtomicInteger once = new AtomicInteger();
        TimerPool.getInstance().addTimerJob(50, repeated::countDown, true);
        // The cast fixes the method reference's target type. With repeat false, the job must run
        // exactly once, even after the repeating job has fired three times and a further 200 ms
        // has passed.
        TimerPool.getInstance().addTimerJob(50, (TimerJob) once::incrementAndGet, false);
        assertTrue(repeated.await(2, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertEquals(1, once.get());
    }
}
