/*
 * Holds the external-storage directory for firmware upgrade files, computed once when the class is
 * first loaded.
 */
package com.caltenex.ble.trans.upgrade;

import android.os.Environment;

/**
 * 升级常量
 */
public class UpgradeConstants {
    /**
     * 固件升级文件所在目录
     */
    public static final String UPGRADE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/caltenex/upgrade";

    private UpgradeConstants() {
    }
}
