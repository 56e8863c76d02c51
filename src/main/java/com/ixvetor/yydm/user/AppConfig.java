package com.ixvetor.yydm.user;

import com.ixvetor.yydm.App;
import com.ixvetor.yydm.R;

/** App-wide settings shown to the user, such as the customer-service QQ number. */
public class AppConfig {

    public static String customerServiceQq;

    /** Loads the settings from the app's resources (strings.xml). */
    public static void init() {
        customerServiceQq = App.getContext().getString(R.string.customer_service_qq);
    }
}
