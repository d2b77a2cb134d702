/*
 * Queues outgoing mail messages built with JavaMail, sends them in batches and logs each result to
 * a text file. Either send method builds a MimeMessage and appends it to addedQueue. sendEmails
 * moves the whole queue into processQueue and passes each message to Transport.send. Sending runs
 * from two places: the run loop, which waits until setShouldRun(true), and executeJob, which is
 * reached through the TimerPool registration made in each constructor. The shouldRun and
 * isTerminate flags are guarded by this object's monitor, and wait and notifyAll pair isShouldRun
 * with setShouldRun and terminate.
 */
package com.nortenor.common.transmit;

import com.nortenor.common.util.TimerJob;
import com.nortenor.common.util.TimerPool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailSendThread extends Thread implements TimerJob {
    public static final String FROM = "Ubi-Canvas";

    // Sent messages are logged in the working directory, outside the served web root.
    static final String LOG_FILE = "email.log";

    // Set when the thread should stop
    private transient boolean isTerminate = false;

    // Accept to run the thread
    private transient boolean shouldRun = false;

    private boolean debug = false;

    /**
     * Filled by both send methods under its own lock, and every reader also synchronizes on it.
     */
    private transient Vector addedQueue = null; 

    /**
     * Holds the batch being sent; it is touched only inside sendEmails, which is synchronized on
     * this object.
     */
    private transient Vector processQueue = null; 

    private transient EmailProperties properties = null;

    /**
     * Opened lazily by the first writeFile call and then reused for every later log write of this
     * instance.
     */
    private transient File logFile = null;
    private transient BufferedOutputStream out = null;
    
    /**
     * Null unless the properties carry a user ID, and its null state decides which
     * Session.getDefaultInstance overload send uses.
     */
    private SimpleAuthenticator authenticator;

    /**
     * Sets up empty queues and registers this job with TimerPool, leaving properties null.
     */
    private EmailSendThread() {
        setPriority(Thread.MIN_PRIORITY);
        addedQueue = new Vector(20);
        processQueue = new Vector(20);
        TimerPool.getInstance().addTimerJob(5000, this, true);
    }

    /**
     * The properties must not be null, because getUserID is called on them immediately.
     */
    public EmailSendThread(EmailProperties properties) {
        setPriority(Thread.MIN_PRIORITY);
        addedQueue = new Vector(20);
        processQueue = new Vector(20);
        this.properties = properties;
        
        //SMTP request for login
        if(properties.getUserID() != null){
        	// Login is set up only when a user ID is present; the password is passed through as
        	// given, even if it is null.
        	authenticator = new SimpleAuthenticator();
        	authenticator.setUsername(properties.getUserID());
        	authenticator.setPassword(properties.getUserPassword());
        }
        
        TimerPool.getInstance().addTimerJob(5000, this, true);
    }

    public void send(InternetAddress to, String subject, String message,
            String from) {
        Session session = null;
        
        if(this.authenticator == null){
        	// The authenticator is passed only when login credentials were supplied.
        	session = Session.getDefaultInstance(properties
                    .getSendProperty());
        }else{
        	session = Session.getDefaultInstance(properties
                    .getSendProperty(), this.authenticator);
        }

        MimeMessage mesg = new MimeMessage(session);

        // If any setter fails, the error is printed and the partly built message is still queued
        // below.
        try {
            mesg.setFrom(new InternetAddress(from));
            mesg.setRecipient(Message.RecipientType.TO, to);
            // The subject is encoded in the euc-kr charset.
            mesg.setSubject(subject, "euc-kr");
            mesg.setSentDate(new Date());
            mesg.setText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the queue lock is held, so callers never wait for a send in progress.
        synchronized (addedQueue) {
            addedQueue.add(mesg);
        }
    }

    public void send(Vector to, String subject, String message, String from) {
        // no recipients: only log the message
        if (to == null) {
            try {
                // With a null list no Session or message is built; the text goes only to the log,
                // and only if out was already opened by an earlier writeFile.
                writeRecipient(null);
                writeMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        Session session = null;
        
        if(this.authenticator == null){
        	session = Session.getDefaultInstance(properties
                    .getSendProperty());
        }else{
        	session = Session.getDefaultInstance(properties
                    .getSendProperty(), this.authenticator);
        }
        MimeMessage mesg = new MimeMessage(session);

        try {
            mesg.setSubject(subject, "euc-kr");
            mesg.setSentDate(new Date());
            mesg.setText(message);
            mesg.setFrom(new InternetAddress(from));

            // Every element must be an Address; any other element throws into the catch below, and
            // the message is then not queued.
            Address[] addresses = new Address[to.size()];
            for (int i = 0; i < to.size(); i++) {
                addresses[i] = (Address) to.get(i);
            }

            mesg.setRecipients(Message.RecipientType.TO, addresses);

            synchronized (addedQueue) {
                addedQueue.add(mesg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pass blocks in isShouldRun until enabled, then keeps calling sendEmails while shouldRun
     * stays true; terminate ends the loop at the next check.
     */
    public void run() {
        System.out.println("이메일 전송 스레드가 시작되었습니다.");
        while (!isTerminate()) {

            if (!isShouldRun()) {
                continue;
            }
            sendEmails();
        }
    }

    // The thread and the timer job both send; one at a time takes the queue.
    private synchronized void sendEmails() {
        Message mesg = null;

        // The batch is taken under the queue lock and sent outside it, so send callers can keep
        // adding while mail goes out.
        synchronized (addedQueue) {
            if (addedQueue.size() > 0) {
                processQueue.clear();
                processQueue.addAll(addedQueue);
                addedQueue.clear();
            }
        }

        for (int i = 0; i < processQueue.size(); i++) {
            mesg = (Message) processQueue.get(i);
            if (mesg != null) {
                try {
                    // A log entry is written only after a successful send; on failure a line with
                    // the exception text is written instead and the loop moves on to the next
                    // message.
                    Transport.send(mesg);
                    writeFile(mesg);
                } catch (Exception ex) {
                    writeFile("전송 실패 : " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        // Emptied after each batch so that a later call does not send the same messages again.
        processQueue.clear();
    }

    /**
     * Returns early when the value is unchanged; setting false only lets the next isShouldRun call
     * wait.
     */
    public synchronized void setShouldRun(boolean shouldRun) {
        if (this.shouldRun == shouldRun) {
            return;
        }
        this.shouldRun = shouldRun;
        // notify if the thread should run
        if (this.shouldRun) {
            this.notifyAll();
        }
    }

    /**
     * Waits at most once per call, so it can return false after terminate or an interrupt; the run
     * loop then rechecks isTerminate.
     */
    public synchronized boolean isShouldRun() {
        try {
            if (!shouldRun && !isTerminate)
                wait();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        return shouldRun;
    }

    public synchronized boolean isTerminate() {
        return isTerminate;
    }

    public synchronized void terminate() {
        this.isTerminate = true;
        // wake the thread if it waits in isShouldRun
        this.notifyAll();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Writes the text without adding a line break. FileOutputStream is opened without the append
     * flag, so an existing log file is truncated the first time this instance opens it.
     */
    private void writeFile(String msg) {
        try {
            if (logFile == null) {
                logFile = new File(LOG_FILE);
                if (!logFile.exists())
                    logFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(logFile);
                out = new BufferedOutputStream(fos);
            }
            out.write(msg.getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null)
                    out.close();
            } catch (Exception ee) {
            }
        }

    }

    /**
     * Writes a recipients line and then the body, and flushes after both.
     */
    private void writeFile(Message mesg) {

        try {
            if (logFile == null) {
                logFile = new File(LOG_FILE);
                if (!logFile.exists())
                    logFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(logFile);
                out = new BufferedOutputStream(fos);
            }
            if (out != null) {
                writeRecipient(mesg.getAllRecipients());
                // getContent is passed as is, and writeMessage logs it only when it is a String.
                writeMessage(mesg.getContent());
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null)
                    out.close();
            } catch (Exception ee) {
            }
        }
    }

    /**
     * For two recipients a@x and b@y this writes the label, then a@x;b@y; and CRLF; a null array
     * writes the label with the none text. Nothing is written while out is still null.
     */
    private void writeRecipient(Address[] recipients)throws Exception {
    	StringBuffer buf =new StringBuffer();
        if (recipients == null){
            buf.append("받는 사람 : 없음" );
        }else{
            buf = new StringBuffer("받는 사람: ");
            for (int i = 0; i < recipients.length; i++) {
                    buf.append(recipients[i]).append(";");
            }
        }
        
        if(out != null){
        	out.write(buf.toString().getBytes());
        	out.write("\r\n".getBytes());
        }

    }

    /**
     * Contents that are not a String are skipped without any output.
     */
    private void writeMessage(Object contents) throws Exception {
        if(contents instanceof String ){
            if(out != null){
    			out.write(((String)contents).getBytes());
    			out.write("\r\n".getBytes());
    		}
        }
    }

    /**
     * The TimerPool entry point; it shares the synchronized sendEmails with the run loop, so the
     * two never send at the same time.
     */
    public void executeJob() {
        this.sendEmails();
    }
}
