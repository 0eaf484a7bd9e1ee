/*
 * Builds weather push frames. encodeFutureWeather packs up to seven (weatherId, low, high) triples
 * into a fixed 21-byte body under command 66. encodeTodayWeather writes a header of flag, weather
 * id and temperature, then an optional PM2.5 field, a fixed four-character lunar or festival text
 * and up to four city characters, under command 67. Text is encoded as UTF-16 big-endian without a
 * byte order mark. padText, encodeCity and encodeLunarFestival serve only encodeTodayWeather.
 */
package com.caltenex.ble.conn.command;

import android.text.TextUtils;

import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 天气信息编码
 */
public class WeatherCodec {

    private WeatherCodec() {
    }

    /**
     * Left-pads with spaces up to length, so "ab" with length 4 gives "  ab". A null or empty text
     * yields length spaces, and text already at or beyond length gets no padding.
     */
    private static String padText(String text, int length) {
        StringBuilder result = new StringBuilder();
        int spaceSize = !TextUtils.isEmpty(text) ? length - text.length() : length;
        for (int i = 0; i < spaceSize; i++) {
            result.append(" ");
        }
        return result.append(text == null ? "" : text).toString();
    }

    /**
     * 推送未来天气
     */
    public static byte[] encodeFutureWeather(CRPFutureWeatherInfo futureWeather) {
        if (futureWeather == null || futureWeather.getFuture() == null) {
            return null;
        }

        byte[] commandValue = null;

        List<CRPFutureWeatherInfo.FutureBean> futureList = futureWeather.getFuture();

        // The body is 7 days times 3 bytes. The loop stops when the buffer is full, so days beyond
        // seven are dropped and fewer days leave trailing zeros.
        int futureBytesSize = 21;
        byte[] futureBytes = new byte[futureBytesSize];
        int index = 0;
        for (int i = 0; i < futureList.size() && index < futureBytes.length; i++) {
            CRPFutureWeatherInfo.FutureBean futureBean = futureList.get(i);

            int lowTemperature = futureBean.getLowTemperature();
            int highTemperature = futureBean.getHighTemperature();
            int weatherId = futureBean.getWeatherId();

            futureBytes[index++] = (byte) weatherId;
            futureBytes[index++] = (byte) lowTemperature;
            futureBytes[index++] = (byte) highTemperature;
        }

        commandValue = CommandFrame.build(66, futureBytes);

        return commandValue;
    }

    /**
     * 推送今日天气
     */
    public static byte[] encodeTodayWeather(CRPTodayWeatherInfo todayWeatherInfo) {
        if (todayWeatherInfo == null) {
            return null;
        }

        byte[] commandValue = null;

        String city = todayWeatherInfo.getCity();
        String festival = todayWeatherInfo.getFestival();
        String lunar = todayWeatherInfo.getLunar();
        int pm25 = todayWeatherInfo.getPm25();
        int temp = todayWeatherInfo.getTemp();
        int weatherId = todayWeatherInfo.getWeatherId();

        // Header size: 3 bytes without PM2.5, 5 bytes with it.
        int offset = 3;
        int weatherPacketFlag = 0;
        byte[] paramsBytes = null;

        // The city is required; the lunar and festival text may be empty.
        if (TextUtils.isEmpty(city)) {
            return null;
        }

        // 农历或节日
        byte[] lunarFestivalBytes = encodeLunarFestival(lunar, festival);
        // 城市
        byte[] cityBytes = encodeCity(city);

        // A PM2.5 value of zero or below omits the two PM2.5 bytes and sends flag 0. A positive
        // value sends flag 1 and fills bytes 3-4.
        if (pm25 <= 0) {
            paramsBytes = new byte[cityBytes.length + lunarFestivalBytes.length + offset];
            paramsBytes[0] = (byte) weatherPacketFlag;
        } else {
            offset = 5;
            weatherPacketFlag = 1;

            paramsBytes = new byte[cityBytes.length + lunarFestivalBytes.length + offset];
            paramsBytes[0] = (byte) weatherPacketFlag;

            byte[] pm25Bytes = ByteUtils.toBytes(pm25);
            System.arraycopy(pm25Bytes, 0, paramsBytes, 3, 2);
        }

        paramsBytes[1] = (byte) weatherId;
        paramsBytes[2] = (byte) temp;

        // The text block starts after the header. For example, city "上海市" becomes 4 bytes and
        // lunar "初一" becomes 8 bytes, so with no PM2.5 the body is 3 + 8 + 4 = 15 bytes.
        System.arraycopy(lunarFestivalBytes, 0, paramsBytes, offset, lunarFestivalBytes.length);
        System.arraycopy(cityBytes, 0, paramsBytes, offset + lunarFestivalBytes.length, cityBytes.length);

        commandValue = CommandFrame.build(67, paramsBytes);
        return commandValue;
    }

    private static byte[] encodeCity(String city) {
        byte[] cityBytes = null;

        // A trailing "市" is removed before truncation, so it never uses one of the four allowed
        // characters.
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }

        if (city.length() > 4) {
            city = city.substring(0, 4);
        }

        try {
            // The city is not padded, so its length varies and it must stay the last field in the
            // body.
            cityBytes = city.getBytes("unicodebigunmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cityBytes;
    }

    private static byte[] encodeLunarFestival(String lunar, String festival) {
        String lunarFestival = "";
        // A festival takes precedence over the lunar text. The chosen text is cut to four
        // characters and then left-padded to four, so this block is always four UTF-16 units wide.
        if (!TextUtils.isEmpty(festival)) {
            lunarFestival = festival;
        } else {
            lunarFestival = lunar;
        }

        if (!TextUtils.isEmpty(lunarFestival) && lunarFestival.length() > 4) {
            lunarFestival = lunarFestival.substring(0, 4);
        }

        lunarFestival = padText(lunarFestival, 4);

        byte[] lunarFestivalBytes = null;
        try {
            lunarFestivalBytes = lunarFestival.getBytes("unicodebigunmarked");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return lunarFestivalBytes;
    }
}
