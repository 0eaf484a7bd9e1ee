package com.caltenex.ble.trans.upgrade.storage;

import com.caltenex.ble.conn.profile.ProfileManager;
import com.caltenex.ble.conn.profile.ServiceProfile;
import com.caltenex.ble.device.cache.DeviceCache;
import com.caltenex.ble.trans.upgrade.UpgradeConstants;

import java.io.File;

public class UpgradeFileUtils {

    private UpgradeFileUtils() {
    }

    /**
     * True only when a profile exists and it has a connection.
     */
    public static boolean hasActiveConnection() {
        ServiceProfile profile = ProfileManager.getInstance().getServiceProfile();
        return profile != null && profile.getConnection() != null;
    }

    /**
     * Returns null when the directory is missing or empty. The first entry whose name contains
     * the cached device address is picked; null when no entry matches.
     */
    public static File findUpgradeFile() {
        File dir = new File(UpgradeConstants.UPGRADE_DIR);
        File target = null;
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return target;
            }

            String address = DeviceCache.getAddress();
            for (File f : files) {
                if (f.getName().contains(address)) {
                    target = f;
                    break;
                }
            }
        }
        return target;
    }

}
