/*
 * Static helpers for the app's HTTP traffic. Requests are built from common headers
 * (getCommonHeader), and encryPostData wraps header and body into JSON, encrypts it and forms an
 * edata/kid/crc form body. doEncryptRequest sends a request and undoes the response's encryption
 * and gzip, as flagged by response headers. The remaining helpers report connectivity, network
 * generation and WAP proxy settings, and split URL query strings.
 */
package com.jalnelix.android.wdb.shop.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.geili.fenvolin.util.SafeUtil;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.net.HttpExecManager;
import com.fenvolin.net.request.EncryptHttpUtil;
import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.JsonUtil;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.shop.request.KDEncryptHttpRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

public final class HttpUtil {

    private static final Logger logger = LogUtil.getLogger();
    /**
     * Codes returned by getNetworkType.
     */
    public final static int NETWORKTYPE_WIFI = 0;
    public final static int NETWORKTYPE_2G = 1;
    public final static int NETWORKTYPE_3G = 2;
    public final static int NETWORKTYPE_4G = 3;
    public final static int NETWORKTYPE_UNKNOWN = 4;
    private HttpUtil() {
    }

    /**
     * 获取公共头部
     * @param createGuestTokenIfNotExists true:没有卖家token和游客token时创建游客token
     */
    public static Map<String, String> getCommonHeader(Context context, boolean createGuestTokenIfNotExists) {
        // A guest uid is created only when asked to and when neither a seller token nor a guest
        // token exists, so requests always carry some identity.
        if(createGuestTokenIfNotExists
                && TextUtils.isEmpty(AuthorityManager.getFenvolinToken(context)) //没有卖家token
                && TextUtils.isEmpty(AuthorityManager.getGuestToken(context))) {//没有游客token
            AuthorityManager.generateUUID(context);//创建游客用户uid
        }
        return EncryptHttpUtil.getAllCommonHeader(context);
    }

    public static Map<String, String> getCommonHeader(Context context){
       return getCommonHeader(context, false);
    }

    /**
     * 从Manifest中获取APIV
     */
    public static String getAPIV(Context context) {
        String apiv = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 for a missing key, so an absent KD_APIV entry produces "0".
            apiv = ai.metaData.getInt("KD_APIV") + "";
            if (TextUtils.isEmpty(apiv)) {
                logger.e("APIV not set , please check");
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("obtain app APIV error", e);
        }
        return apiv;
    }

    /**
     * 检查网络可用性
     *
     * @return 是否可用
     */
    public static boolean isNetworkAvalid(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (null == ni) {
            logger.e("can't find available network，maybe in plane mode");
        } else {

            // Either availability or an actual connection is enough for true; no active network,
            // such as in airplane mode, gives false.
            if (ni.isAvailable() || ni.isConnected()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * java.util.zip 压缩数据
     */
    public static byte[] compressToByte(byte[] srcData) {

        byte[] result = null;
        // Null or empty input returns null rather than an empty array.
        if (srcData == null || srcData.length == 0) {
            return result;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedInputStream bis = new BufferedInputStream(
                new ByteArrayInputStream(srcData));
        byte[] buffer = new byte[512];
        try {

            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            int bytesRead = 0;
            while ((bytesRead = bis.read(buffer)) != -1) {
                gzip.write(buffer, 0, bytesRead);
                gzip.flush();
            }
            bis.close();
            // The gzip stream must be closed before toByteArray, because closing writes the gzip
            // trailer into bos; reading earlier would give incomplete data.
            gzip.close();
            result = bos.toByteArray();
        } catch (IOException ioe) {
            // I/O failures are only logged, leaving the result null.
            logger.e("compress error", ioe);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 解压数据
     * @return 解压后的数据
     */
    public static byte[] uncompressData(byte[] compressedData) throws IOException {
        byte[] result = null;
        // Null or empty input returns null. Unlike compression, failures below are logged and then
        // rethrown to the caller.
        if (compressedData == null || compressedData.length == 0) {
            return result;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream(compressedData);
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[256];
            int readBytes = 0;
            // read returns -1 at end of stream, so a zero-length read keeps looping instead of
            // ending the data.
            while((readBytes = gzip.read(buf)) >= 0) {
                bos.write(buf, 0, readBytes);
            }

            result = bos.toByteArray();
        } catch (IOException e) {
            try {
                logger.e("uncompress error" + new String(compressedData), e);
            } catch (Exception ex) {
                //ignore
            }
            throw e;
        }finally{
            try{
                if (bos != null) {
                    bos.close();;
                }
                if (gzip != null) {
                    gzip.close();
                }
            }catch(Exception e){
                //ignore
            }
        }
    
        return result;
    }

    /**
     * @param commonHeaderParamsMap 公共头部参数
     * @param postData 请求数据
     * @return 加密后的请求数据
     */
    public static String encryPostData(Map<String, String> commonHeaderParamsMap, Map<String, String> postData) {
        // Uses the same fallback key index that the three-argument overload applies to an empty
        // kid.
        return encryPostData(commonHeaderParamsMap,postData,"1.8.0");
    }
    /**
     * @param commonHeaderParamsMap 公共头部参数
     * @param postData 请求数据
     * @param kid 密钥索引
     * @return 加密后的请求数据
     */
    public static String encryPostData(Map<String, String> commonHeaderParamsMap, Map<String, String> postData,String kid) {
        String sData = null;

        try {
            if (TextUtils.isEmpty(kid)) {
                kid = "1.8.0";
            }
            JSONObject jsonObject = new JSONObject();
            // The payload becomes a single JSON object of the form {"header":{...},"body":{...}}.
            jsonObject.put("header", JsonUtil.parseMap2JsonObject(commonHeaderParamsMap));
            jsonObject.put("body", JsonUtil.parseMap2JsonObject(postData));

            String dataStr = jsonObject.toString();
            String encryptedData = SafeUtil.doEncryptRequestData(AppUtil.getAppContext(), dataStr.getBytes(), kid);
            // The form body holds the URL-encoded ciphertext as edata, the key index, encryType=1,
            // and crc, the MD5 of the unencoded ciphertext. Any exception is logged and makes the
            // method return null.
            sData = "edata=" + URLEncoder.encode(encryptedData, "utf-8") + "&kid=" + kid + "&encryType=1&crc=" + StringUtil.MD5Encode(encryptedData);
        } catch (Exception e) {
            logger.e("encry post data error", e);
        }

        return sData;
    }

    /**
     * 获取网路信息
     */
    public static NetworkInfo getNetworkInfo() {
        Context context = AppUtil.getAppContext();
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        return info;
    }

    /**
     * 获取网络类型<br>
     * 0:wifi；1:2g；2:3g；3:4g；4:未知</br>
     */
    public static int getNetworkType() {
        return getNetworkType(getNetworkInfo());
    }

    /**
     * 获取网络类型<br>
     * 0:wifi；1:2g；2:3g；3:4g；4:未知</br>
     */
    private static int getNetworkType(NetworkInfo info) {
        // A null info, or a type that is neither wifi nor mobile, stays NETWORKTYPE_UNKNOWN.
        int networkType = NETWORKTYPE_UNKNOWN;
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORKTYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 默认为3g
                networkType = NETWORKTYPE_3G;
                int subType = info.getSubtype();
                // Mobile subtypes not listed keep the 3G default. Example: LTE gives 3, EDGE gives
                // 1, and an unlisted subtype gives 2.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = NETWORKTYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = NETWORKTYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = NETWORKTYPE_4G;
                        break;
                    default:
                        break;
                }
                logger.d("network type：" + subType);
            }
        }
        return networkType;
    }

    /**
     * Sends the request and buffers the whole response body. It then decrypts the body when the
     * encryStatus header is "1", and after that gunzips it when gzipType is "1". Decryption must
     * come first, since the gzip data is what decryption yields. The bytes are then decoded with
     * the platform default charset. A null response, null entity or missing stream gives null, and
     * so does any exception, which is also logged.
     */
    public static String doEncryptRequest(KDEncryptHttpRequest request) {
        try {
            HttpResponse response = HttpExecManager.sendRequest(request);
            String decryptResponse = null;
            if (response != null && response.getEntity() != null) {
                HttpEntity entity = response.getEntity();
                InputStream instream = entity.getContent();
                byte[] resultBody;
                if (instream == null) {
                    return null;
                }
                // Lengths beyond int range cannot fit in one array, so such a response is refused
                // rather than cast to a wrong size.
                if (entity.getContentLength() > Integer.MAX_VALUE) {
                    logger.e("HTTP entity too large to be buffered in memory");
                    return null;
                }
                int capacity = (int) entity.getContentLength();
                // An unknown length of -1 starts the buffer at 4096 bytes; ByteArrayBuffer grows
                // as chunks are appended.
                if (capacity < 0) {
                    capacity = 4096;
                }
                ByteArrayBuffer buffer = new ByteArrayBuffer(capacity);
                try {
                    byte[] tmp = new byte[4096];
                    int l;
                    while ((l = instream.read(tmp)) != -1) {
                        buffer.append(tmp, 0, l);
                    }
                } finally {
                    instream.close();
                }
                resultBody = buffer.toByteArray();

                Header[] allHeaders = response.getAllHeaders();

                if (shouldDecrypt(allHeaders)) {
                    String kid="1.8.0";
                    if(request instanceof KDEncryptHttpRequest){
                        // Decryption uses the key index the request was sent with.
                        kid = request.getKID();
                    }
                    resultBody = SafeUtil.doDecryptRequestData(AppUtil.getAppContext(), resultBody,kid, false);
                }

                if (shouldUnGzip(allHeaders)) {
                    resultBody = uncompressData(resultBody);
                }
                decryptResponse = new String(resultBody);
            }
            return decryptResponse;
        } catch (Exception e) {
            logger.e("Error occurred when calling doEncryptRequest() in HttpUtil", e);
            return null;
        }
    }

    public static byte[] compressToByte(String srcData) {
        return compressToByte(srcData.getBytes());
    }

    private static boolean shouldUnGzip(Header[] headers) {
        String gzipType = getHeaderValue(headers, "gzipType");
        // A missing header, or any value other than "1", means the body is left compressed as is.
        return !TextUtils.isEmpty(gzipType) && "1".equalsIgnoreCase(gzipType);
    }

    private static boolean shouldDecrypt(Header[] headers) {
        String encryStatus = getHeaderValue(headers, "encryStatus");
        return !TextUtils.isEmpty(encryStatus) && "1".equalsIgnoreCase(encryStatus);

    }

    /**
     * Header names match case-insensitively and the first match wins; null headers, an empty name
     * or no match return null.
     */
    private static String getHeaderValue(Header[] headers, String name) {
        String val = null;
        if (headers == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase(name)) {
                val = headers[i].getValue();
                break;
            }
        }
        return val;
    }

    //移动网络代理WAP
    public static boolean shouldSetProxy(Context context) {
        // True only on a mobile network that has a proxy host and a positive proxy port, and whose
        // extra info contains "wap" in any letter case. Any exception yields false.
        boolean isWap = false;
        try {
            if (context != null) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager == null) {
                    return isWap;
                }
                NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
                if ((activeNetInfo != null) && (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) && !TextUtils.isEmpty(getDefaultHost(context)) && (getDefaultPort(context) > 0)) {
                    String extraInfo = activeNetInfo.getExtraInfo();
                    if (TextUtils.isEmpty(extraInfo) != true) {
                        String netMode = extraInfo.toLowerCase(Locale.US);
                        if (netMode.contains("wap") == true) {
                            isWap = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return isWap;
    }

    public static String getDefaultHost(Context context) {
        String host = null;
        // Before Honeycomb the host comes from the context's proxy, then the default proxy. Later
        // versions read the http.proxyHost system property, which may be null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (context != null) {
                host = Proxy.getHost(context);
                if (TextUtils.isEmpty(host)) {
                    host = Proxy.getDefaultHost();
                }
            } else {
                host = Proxy.getDefaultHost();
            }
        } else {
            host = System.getProperty("http.proxyHost");
        }
        return host;
    }

    public static int getDefaultPort(Context context) {
        int port = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (context != null) {
                port = Proxy.getPort(context);
                if (port <= 0)
                    port = Proxy.getDefaultPort();
            } else {
                port = Proxy.getDefaultPort();
            }
        } else {
            try {
                String portStr = System.getProperty("http.proxyPort");
                // A missing property makes parseInt throw NumberFormatException, which is caught,
                // as is a non-numeric value; the port then stays -1.
                port = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
            }
        }
        return port;
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }

    /**
     * 获取url参数
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query == null) {
            return query_pairs;
        }
        // Keys and values are kept exactly as written, without URL decoding. A pair without "="
        // maps to an empty string, and a repeated key keeps its first position but its last value.
        // Example: "a=1&b&a=2" gives {a=2, b=""}.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(idx < 0 ? pair : pair.substring(0, idx), idx < 0 ? "" : pair.substring(idx + 1));
        }
        return query_pairs;
    }
}
