/*
 * Looks up text in the ResourceBundle com.nortenor.common.db.resources.messages, which is loaded
 * once when the class initializes. A missing key returns the key wrapped in '!' instead of
 * throwing, so key x gives !x!.
 */
package com.nortenor.common.db;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.nortenor.common.db.resources.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
    
}
