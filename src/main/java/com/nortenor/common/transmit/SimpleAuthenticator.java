/*
 * Gives javax.mail the user name and password set on it when a session asks for SMTP login
 * credentials.
 */
package com.nortenor.common.transmit;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP 로그인용 Authenticator
 */
public class SimpleAuthenticator extends Authenticator {
    private String username = null;

    private String password = null;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Builds a new credential from whatever the setters stored at call time, nulls included.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }
}
