/*
 * Turns request parameters into the encrypted body fields and URL query the endpoints expect. Both
 * body builders merge the parameters with three fixed fields into a JSON object and flatten it to
 * a string. They encrypt the string with TripleDesUtils and send it as one "data" field. Search
 * requests nest the parameters under "filter" and also send "newversion". buildUrl adds the
 * version query for non-search URLs, while md5 and base64Encode are standalone helpers.
 */
package com.cn.beldelix;

import android.net.Uri;
import android.util.Base64;

import com.cn.galsafen.acitvity.GalsafenApplication;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: Volley请求的通用参数处理工具
 */

public class RequestUtils {

    /**
     * 1.参数拼接方式.<br />
     */
    public static Map<String, String> buildPhpParams(String url, Map<String, String> params) {
        String data = encodeParams(params);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("data", data);
        LogUtil.v("reqInfo_php", url + "  " + params.toString() + "  " + "data=" + data + "&newversion=2");
        return requestParams;
    }

    /**
     * 1.参数拼接方式.（搜索）<br />
     */
    static Map<String, String> buildSearchParams(String url, Map<String, String> params) {
        String data = encodeSearchParams(params);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("data", data);
        requestParams.put("newversion", "2");
        LogUtil.v("request_data", data);
        LogUtil.v("reqInfo_search", url + "  " + params.toString() + "  " + "data=" + data + "&newversion=2");
        return requestParams;
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (!url.contains("http://search.travel.example/api/app/")) {
            encodeParams(params);
            url = Uri.parse(url).buildUpon().appendQueryParameter("newversion", "2").build().toString();
        }
        return url;
    }

    /**
     * 对josn进行参数的拼接以加密<br />
     *
     * @param params
     * @return
     */
    private static String encodeParams(Map<String, String> params) {
        JsonObject jsonFilter = new JsonObject();

        jsonFilter.addProperty("from", "app-android");
        jsonFilter.addProperty("interface_version", GalsafenApplication.getInstance().getVersionId());
        jsonFilter.addProperty("ja_ad", GalsafenApplication.getInstance().getChannel());

        // A caller key equal to a fixed field replaces that field, since addProperty overwrites an
        // existing member.
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonFilter.addProperty(entry.getKey(), entry.getValue());
            }
        }

        // Dropping backslashes and the quotes around bracketed values turns a string value into a
        // JSON array: {"ids":"[1,2]"} is sent as {"ids":[1,2]}.
        String encodeParams = TripleDesUtils.encrypt(jsonFilter.toString().toString().replaceAll("\\\\", "")
                .replace("\"[", "[").replace("]\"", "]").trim());
        return encodeParams;
    }

    /**
     * 搜索接口的参数加密，请求参数放入filter中
     *
     * @param params
     * @return
     */
    private static String encodeSearchParams(Map<String, String> params) {
        JsonObject jsonFilter = new JsonObject();
        jsonFilter.addProperty("from", "app-android");
        jsonFilter.addProperty("interface_version", GalsafenApplication.getInstance().getVersionId());
        jsonFilter.addProperty("ja_ad", GalsafenApplication.getInstance().getChannel());

        JsonObject paramsGson = new JsonObject();
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsGson.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // Because caller keys sit inside filter, they cannot replace the fixed fields here.
        jsonFilter.add("filter", paramsGson);
        String replace = jsonFilter.toString().toString().replaceAll("\\\\", "").replace("\"[", "[")
                .replace("]\"", "]").trim();
        LogUtil.d("json", replace);

        String encodeParams = TripleDesUtils.encrypt(replace);
        return encodeParams;
    }

    /**
     * 对字符串进行base64加密
     *
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        String encode = "";
        if (str != null) {
            try {
                // NO_WRAP keeps the output on one line; null input returns "".
                encode = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encode;
    }

    /**
     * MD5 : 信息摘要算法
     *
     * @param message
     * @return String
     * @throws NoSuchAlgorithmException
     */
    public static String md5(String message) throws NoSuchAlgorithmException {
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
        MessageDigest md = MessageDigest.getInstance("MD5");

        // 计算后获得字节数组
        byte[] bytes = md.digest(message.getBytes());

        // 把数组每一字节（八位）换成16进制字符串连成md5字符串
        return toHex(bytes);
    }

    /**
     * PRIVATE : 二进制转十六进制
     *
     * @param bytes
     * @return String
     */
    private static String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so -1 becomes 255. Values below 16 get a leading zero; e.g.
            // 10 gives "0A" and 255 gives "FF" after uppercasing. A 16-byte MD5 digest yields 32
            // characters.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }
}
