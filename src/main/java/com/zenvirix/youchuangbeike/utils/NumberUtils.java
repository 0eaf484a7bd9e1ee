package com.zenvirix.youchuangbeike.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * 将字符串转化成int,不报异常，有默认值
     * 
     * @param str
     *            要转化的字符串
     * @param defVal
     *            默认值
     * @return 返回int值
     */
    public static int parseIntOrDefault(String str, int defVal) {
        // Any failure, including null or an out-of-range value such as "2147483648", returns
        // defVal.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 将字符串转化成Long,不报异常，有默认值
     * 
     * @param str
     *            要转化的字符串
     * @param defVal
     *            默认值
     * @return 返回Long值
     */
    public static long parseLongOrDefault(String str, long defVal) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 将字符串转化成float,不报异常，有默认值
     * 
     * @param str
     *            要转化的字符串
     * @param defVal
     *            默认值
     * @return 返回float值
     */
    public static float parseFloatOrDefault(String str, float defVal) {
        // parseFloat accepts surrounding whitespace and "NaN" or "Infinity", so those inputs do
        // not fall back to defVal.
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 将字符串转化成double,不报异常，有默认值
     * 
     * @param str
     *            要转化的字符串
     * @param defVal
     *            默认值
     * @return 返回double值
     */
    public static double parseDoubleOrDefault(String str, double defVal) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 格式化数字，使用格式"0"，结果为整数
     * 
     * @param number
     *            要格式化的数字
     * @param numberOfDigitsLeft
     *            循环次数，不影响格式
     */
    public static String formatNumber(double number, int numberOfDigitsLeft) {
        // Appending "" leaves the pattern "0" for any count. DecimalFormat rounds HALF_EVEN, so
        // 2.5 gives "2" and 3.5 gives "4".
        String pattern = "0";
        for (int i = 1; i < numberOfDigitsLeft; i++) {
            pattern = pattern + "";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(number);
    }

    /**
     * 保留小数点后固定位数（至少1位），举例:NumberUtils.formatWithDecimals(0.123456, 3)得到0.123
     * 
     * @param dValue
     *            输入的double数值
     * @param scale
     *            展示到小数点后几位
     */
    public static String formatWithDecimals(double dValue, int scale) {
        // Scale 3 builds "0.000", so 1.5 gives "1.500". Scale 1 or less still keeps one decimal.
        // The separator follows the default locale.
        String pattern = "0.0";
        for (int i = 1; i < scale; i++) {
            pattern = pattern + "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(dValue);
    }

    /**
     * 格式化成整数，整数部分至少显示scale位，不足前面补0，举例:NumberUtils.formatWithZeros(12.3, 3)得到012
     * 
     * @param dValue
     *            输入的double数值
     * @param scale
     *            整数部分最少位数
     */
    public static String formatWithZeros(double dValue, int scale) {
        // Scale 3 builds "000": 12.3 gives "012", while 1234.5 gives "1234" because extra digits
        // are kept and rounding is HALF_EVEN.
        String pattern = "0";
        for (int i = 1; i < scale; i++) {
            pattern = pattern + "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(dValue);
    }

}
