/*
 * Holds settings for saving to a file: a file name, how often and when the file changes, and the
 * method of change, with a property key constant for each.
 */
package com.nortenor.common.transmit;

import java.io.Serializable;
import java.util.Properties;

public class FileSaveProperties implements Serializable, Cloneable {
    
    public static final String FILE_NAME = "file.name";

    public static final String CHANGE_CYCLE = "file.change.cycle";

    public static final String CHANGE_TIME = "file.change.time";

    public static final String CHANGE_METHOD = "file.change.method";

    /**
     * Values for changeMethod; OVERWRITE is the default.
     */
    public static final int OVERWRITE = 1;

    public static final int CONTINUEWRITE = 2;

    public static final int RENAMEWRITE = 3;

    private String fileName = null;

    private int changeCycle = 30;

    private int changeTime = 0;

    private int changeMethod = OVERWRITE;
    
    private transient Properties sendProperty = null;

    public FileSaveProperties() {
    }
    
    /**
     * Replaces the stored field with a new, empty Properties on every call.
     */
    public Properties getSendProperty(){
        sendProperty = new Properties();
        return sendProperty;
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Returns an instance with default values rather than a copy of this object's fields.
        return new FileSaveProperties();
    }
}
