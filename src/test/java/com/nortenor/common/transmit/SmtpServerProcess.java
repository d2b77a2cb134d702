package com.nortenor.common.transmit;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * GreenMail in a JVM of its own: GreenMail reads mail through the JVM-wide default javax.mail
 * session, which may not be shared with EmailSendThread's authenticated one. Prints "READY", then
 * "subject|body|recipients|from" for each message received.
 */
public class SmtpServerProcess {
    public static void main(String[] args) throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(args[0]), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.setUser("mailer@example.com", "mailer", "mail-pw");
        greenMail.start();
        System.out.println("READY");
        int seen = 0;
        while (true) {
            greenMail.waitForIncomingEmail(500, seen + 1);
            MimeMessage[] received = greenMail.getReceivedMessages();
            for (; seen < received.length; seen++) {
                MimeMessage m = received[seen];
                System.out.println(m.getSubject() + "|" + GreenMailUtil.getBody(m).trim() + "|"
                    + m.getRecipients(Message.RecipientType.TO).length + "|" + m.getFrom()[0]);
            }
        }
    }
}
