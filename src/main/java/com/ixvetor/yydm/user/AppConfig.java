package com.ixvetor.yydm.user;

/** App-wide settings shown to the user, such as the customer-service QQ number. */
public class AppConfig {

    public static String customerServiceQq = "YOUR_SERVICE_QQ";

    public static void init() {
        // The settings are fixed in this build: nothing to load
    }
}
