/*
 * Builds text message packets under command 0x41. The text is trimmed, normalised and shortened to
 * a size budget, then encoded as UTF-8. The encoded bytes are prefixed with a code from
 * CommandCodeMapper and wrapped by CommandFrame. Characters from U+4E00 up cost three budget units
 * and all others cost one.
 */
package com.caltenex.ble.conn.message;

import android.text.TextUtils;

import com.caltenex.ble.conn.command.CommandFrame;
import com.caltenex.ble.trans.upgrade.storage.UpgradeFileUtils;
import com.caltenex.ble.util.StringNormalizer;

import java.io.UnsupportedEncodingException;

public class TextPacker {

    /**
     * The budget is 38 units for type 0, 230 when UpgradeFileUtils reports an active connection,
     * and 92 otherwise.
     */
    private static final int MAX_LIMIT_SHORT = 92;
    private static final int MAX_LIMIT_LONG = 230;
    private static final int MAX_LIMIT_ZERO = 38;

    private TextPacker() {
    }

    /**
     * Cuts at the character that brings the budget to zero or below and appends an ellipsis.
     * Example: type 0 with 40 ASCII letters keeps 37 and adds '…'. With 13 characters at U+4E00 or
     * above it keeps 12, because the thirteenth takes the budget from 2 to -1. A string of exactly
     * 38 ASCII letters is also cut to 37.
     */
    public static String ellipsize(String str, int type) {
        int maxLimitSize = MAX_LIMIT_SHORT;
        if (type == 0) {
            maxLimitSize = MAX_LIMIT_ZERO;
        } else if (UpgradeFileUtils.hasActiveConnection()) {
            maxLimitSize = MAX_LIMIT_LONG;
        }

        String tempResult = str;
        int charCount = 0;
        while (true) {
            if (charCount < str.length()) {
                char character = str.charAt(charCount);
                if (isCjkChar(character)) {
                    maxLimitSize -= 3;
                } else {
                    maxLimitSize--;
                }

                if (maxLimitSize <= 0) {
                    String sub = str.substring(0, charCount);
                    tempResult = (String) TextUtils.concat(sub, String.valueOf('…'));
                    break;
                }
            } else {
                break;
            }
            charCount++;
        }

        // Trimming runs after the ellipsis is added, so when a cut happens only leading whitespace
        // can be removed.
        return tempResult.trim();
    }

    private static boolean isCjkChar(char character) {
        return character >= 0x4e00 && character <= 0x29fa5;
    }

    public static byte[] buildEmptyPacket() {
        // A one-byte 0xFF payload under the same command 0x41 used for text packets.
        byte[] data = new byte[]{(byte) 0xFF};
        return CommandFrame.wrap(0x41, data);
    }

    /**
     * @param text    消息内容
     * @param type    消息类型
     */
    public static byte[] buildTextPacket(String text, int type, int binding) {
        byte[] result = null;
        // Null or empty text, or a negative type, returns null without building a packet.
        if (!TextUtils.isEmpty(text) && type >= 0) {
            text = text.trim();
            text = StringNormalizer.normalize(text);
            String ellipsize = ellipsize(text, type);
            try {
                byte[] textBytes = ellipsize.getBytes("UTF-8");
                result = new byte[textBytes.length + 1];
                // binding is passed as the version argument, so it decides which code table
                // applies. Masking keeps the low byte, so code 10 becomes 0x0A.
                result[0] = (byte) (CommandCodeMapper.mapCode(type, binding) & 0xFF);

                System.arraycopy(textBytes, 0, result, 1, textBytes.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result = CommandFrame.wrap(0x41, result);
        }

        return result;
    }

}
