package app.common.util;

import app.util.IntentActions;

public class DeviceUtil {
	/** Product id sent with the update check: the app's product id. */
	public static String productId = IntentActions.PRODUCT_ID;
}
