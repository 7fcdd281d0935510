package shake.screen.on.off;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets TheService lock the device (policy res/xml/device_admin.xml).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
