/*
 * A serializable holder for one class name, and clone returns null.
 */
package com.nortenor.common.transmit;

import java.io.Serializable;

public class SmsProperties implements Serializable, Cloneable {
    private String className = null;

    public Object clone() {
        return null;
    }
}
