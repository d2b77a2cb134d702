/*
 * Runs a worker thread controlled by the same shouldRun and isTerminate flags as EmailSendThread,
 * paired through wait and notify on this object. Each setShouldRun(true) releases one pass of the
 * run loop, which then turns shouldRun off again so that the next pass waits. Log writes use the
 * same file name as EmailSendThread.
 */
package com.nortenor.common.transmit;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class SmsSendThread extends Thread {
    public static final String FROM = "Ubi-Canvas";

    // Set when the thread should stop
    private transient boolean isTerminate = false;

    // Accept to run the thread
    private transient boolean shouldRun = false;

    private boolean debug = false;

    private transient Vector messageList = null; 

    private transient SmsProperties properties = null;

    private transient File logFile = null;
    private transient BufferedOutputStream out = null;

    private SmsSendThread() {
        messageList = new Vector();
    }

    public SmsSendThread(SmsProperties properties) {
        messageList = new Vector();
        this.properties = properties;
    }

    public void run() {
        while (!isTerminate()) {
            if (!isShouldRun()) {
                continue;
            }
                 
            // Resetting here means each wake-up yields exactly one pass before the thread blocks
            // again.
            setShouldRun(false);

        }
    }

    public synchronized void setShouldRun(boolean shouldRun) {
        if (this.shouldRun == shouldRun) {
            return;
        }
        this.shouldRun = shouldRun;
        // notify if the thread should run
        if (this.shouldRun) {
            // notify wakes only one waiting thread, unlike notifyAll in EmailSendThread.
            this.notify();
        }
    }

    /**
     * Waits once when idle, and a false result sends run back to its isTerminate check.
     */
    public synchronized boolean isShouldRun() {
        try {
            if (!shouldRun && !isTerminate){
                wait();
            }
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
        this.notify();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Uses the same log file name as EmailSendThread but opens its own stream, and writes without
     * flushing, so text can stay in the buffer.
     */
    private void writeFile(String msg) {
        try {
            if (logFile == null) {
                logFile = new File(EmailSendThread.LOG_FILE);
                if (!logFile.exists())
                    logFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(logFile);
                out = new BufferedOutputStream(fos);
            }
            out.write(msg.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null)
                    out.close();
            } catch (Exception ee) {
            }
        }

    }

}
