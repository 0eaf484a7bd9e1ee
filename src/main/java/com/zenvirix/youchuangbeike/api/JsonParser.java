/*
 * Reads single fields out of a JSON object reply and returns a fallback instead of throwing: -1
 * for integers and an empty string for text. getCode reads the "code" field through getIntField.
 * getDecodedField looks one or two levels deep and runs the string it finds through
 * EncryptUtils.decode.
 */
package com.zenvirix.youchuangbeike.api;

import android.text.TextUtils;

import com.albetia.hhbaseutils.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static int getCode(String json){
        return getIntField(json,"code");
    }

    public static int getIntField(String json,String tag){
        int code = -1;
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject object = new JSONObject(json);
                // The value is read as a string and then parsed, so both 200 and "200" give 200; a
                // missing key, text that is not an object, or a non-numeric value leaves the
                // result at -1.
                code = Integer.valueOf(object.getString(tag));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public static String getDecodedField(String json,String model_tag,String tag){
        String value = "";
        try {
            JSONObject object = new JSONObject(json);
            // With an empty tag, the model_tag value itself is decoded; otherwise that value must
            // be JSON object text that holds tag, and any failure returns "".
            if(TextUtils.isEmpty(tag)){
                value = EncryptUtils.decode(object.getString(model_tag));
            } else {
                String temp = object.getString(model_tag);
                JSONObject tempObject = new JSONObject(temp);
                value = EncryptUtils.decode(tempObject.getString(tag));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringField(String json,String tag){
        String code = "";
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject object = new JSONObject(json);
                code = object.optString(tag);
                if(TextUtils.isEmpty(code)){
                    code = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }
}
