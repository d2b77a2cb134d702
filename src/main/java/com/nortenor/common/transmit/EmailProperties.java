/*
 * Holds the SMTP host, port, user and password for sending mail, and turns host, port and the
 * presence of a user into javax.mail session properties; clone gives a field-by-field copy.
 */
package com.nortenor.common.transmit;

import java.io.Serializable;
import java.util.Properties;

public class EmailProperties implements Serializable, Cloneable {

    private String host = null;

    private int port = 25;

    private String userID = null;

    private String userPassword = null;

    public EmailProperties() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * javax.mail Session 용 SMTP 설정
     */
    public Properties getSendProperty() {
        Properties sendProperty = new Properties();
        // Host must be set first: Properties rejects a null value with NullPointerException.
        sendProperty.setProperty("mail.smtp.host", host);
        sendProperty.setProperty("mail.smtp.port", String.valueOf(port));
        // Authentication is switched on only by a non-null user ID; the password is not put into
        // these properties.
        if (userID != null) {
            sendProperty.setProperty("mail.smtp.auth", "true");
        }
        return sendProperty;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        try {
            // Object.clone copies the fields as they are; because the class implements Cloneable,
            // the catch is not reached and null is not returned.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
