/*
 * Static helpers for the app's network traffic. newCall sends one SOAP request whose single
 * parameter is a signed JSON string, blocks until it gets a reply, and reports the result through
 * HttpResponsHandler. direct, get and post queue requests on one shared OkHttpClient and return at
 * once; get and post parse a JSON body into ResultBaseResponse and report through
 * HttpResponsHandlerBase. Every URL first passes through redirect, so the ccbcampus.server system
 * property can point all of them at another host. Also includes a connectivity check and a
 * whitespace stripper.
 */
package com.dalvarex.ccbcampus.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.utils.Util_MD5;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetUtils {
    public static final String TAG = "NetUtils";
    /**
     * Appended as the last segment of the string that getSignParams builds for hashing.
     */
    private static final String sysKey = "YOUR_SYS_KEY";

    private static final String WSDL_URI = "http://203.0.113.10:8989/soap?wsdl";

    private final static String namespace = "http://tempuri.org/";

    //连接超时，10s
    private static final int CONNECT_TIME_OUT = 10;
    //写数据的超时时间
    private static final int WRITE_TIME_OUT = 60;
    //读数据的超时时间
    private static final int READ_TIME_OUT = 60;
    /**
     * The dispatcher holds further requests to the same host in its queue until one of these ten
     * finishes.
     */
    private static final int MAX_REQUESTS_PER_HOST = 10;
    /**
     * Built once in the static block and shared by direct, get and post, so all of them share one
     * connection pool and dispatcher.
     */
    private static OkHttpClient client;
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    static {
        // Timeouts are in seconds: 10 to connect, 60 each for writes and reads.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        client = builder.build();
        client.dispatcher().setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);
    }

    /**
     * 调用接口
     *
     * @param methodName  方法名
     * @param paramMap    参数
     * @param httpHandler 异步回调
     */
    public static void newCall(final String methodName, final LinkedHashMap paramMap,
                               final HttpResponsHandler httpHandler) {
        // The SOAP element is always WHDCIF; the caller's methodName travels only inside the JSON
        // built by buildParams.
        final SoapObject soapRequest = new SoapObject(namespace, "WHDCIF");
        //需要传递到接口的参数
        soapRequest.addProperty("params", buildParams(methodName, paramMap));
        //生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope
                (SoapEnvelope.VER10);
        //设置请求体
        soapEnvelope.bodyOut = soapRequest;
        //.Net开发的接口，需要多添加此句
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapRequest);
        //1.参数是WebService接口的WSDL地址
        HttpTransportSE ht = new HttpTransportSE(redirect(WSDL_URI));
        Log.i(TAG, "=================设置完毕=================");
        // ht.call runs synchronously on the caller's thread, so newCall has to be called off
        // Android's main thread, which rejects network I/O; results still reach the handler's own
        // thread.
        try {
            //2.调用WebService方法,参数为SOAP Action
            ht.call("urn:TISLibrary-WHWebService#WHDCIF", soapEnvelope);
            //3.返回错误数据，判断接口是否正常调用,如果接口报错的话，会导致下面的soapObject的属性值没有，从而导致代码出错
            if (soapEnvelope.bodyIn instanceof SoapFault) {

                SoapFault soapFault = (SoapFault) soapEnvelope.bodyIn;
                // On a SOAP fault the exception slot is null, so onFailure must check which
                // argument it received.
                httpHandler.sendFailureMessage(soapFault, null);
                Log.e(TAG, "返回错误数据:" + soapFault.toString());
            } else {
                try {
                    // The first child of the reply body holds the JSON text; a failed cast, a
                    // missing child or a failed parse all end in onFailure with a null fault.
                    SoapObject soapObject = (SoapObject) soapEnvelope.bodyIn;
                    //4.代表正确返回数据
                    String result = soapObject.getProperty(0).toString();
                    Log.i(TAG, "正常结果数据:" + result);
                    httpHandler.sendSuccessMessage(getRestApiResponse(result));
                } catch (Exception e) {
                    httpHandler.sendFailureMessage(null, e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "调用WebService服务失败:" + e.getMessage());
            // Errors thrown by ht.call itself, such as I/O or XML parsing errors, go to
            // onException rather than onFailure.
            httpHandler.sendExceptionMessage(e);
        }
    }

    /**
     * 系统属性ccbcampus.server（如 http://127.0.0.1:8080）把请求指向本机的服务器，路径和参数不变；
     * 没有设置时用原地址
     */
    private static String redirect(String url) {
        String server = System.getProperty("ccbcampus.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The regex covers the scheme and authority up to the first slash; a URL without a scheme
        // is returned unchanged, and replaceFirst treats $ and backslash in server as replacement
        // syntax.
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * The response is neither parsed nor moved to another thread; the callback runs on an OkHttp
     * worker thread.
     */
    public static void direct(String url, Callback callback) {
        Request request = new Request.Builder().url(redirect(url)).build();
        client.newCall(request).enqueue(callback);
    }

    public static void get(final String url, final Map<String, String> param, final HttpResponsHandlerBase handler) {
        String reqUrl = redirect(url);
        // Values are appended as given, without encoding, and a trailing & is left: {a=1, b=2}
        // gives ?a=1&b=2&.
        if (param != null && param.size() > 0) {
            reqUrl += "?" + getMapToString(param);
        }

        Request request = new Request.Builder()
                .url(reqUrl)
                .addHeader("User-Agent", "WHDCApp/1.0")
                .build();

        // Connection and timeout errors are reported through onFailure, the same callback used for
        // parse errors.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendFailureMessage(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The status code is not checked, so any body, including an error page, is
                    // passed to getResultBaseResponse, which rejects it if it is not a JSON
                    // object.
                    String resp = response.body().string();
                    ResultBaseResponse apiResponse = getResultBaseResponse(resp);
                    handler.sendSuccessMessage(apiResponse);
                } catch (Exception e) {
                    handler.sendFailureMessage(e);
                }
            }
        });
    }

    public static void post(String url, final Map<String, String> param, final HttpResponsHandlerBase handler) {
        // A null or empty map sends an empty body rather than "{}".
        post(url, param != null && param.size() > 0 ? mapToString(param) : "", handler);
    }

    public static void post(String url, final String param, final HttpResponsHandlerBase handler) {
        String reqUrl = redirect(url);

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, param);
        Request request = new Request.Builder()
                .url(reqUrl)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendFailureMessage(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resp = response.body().string();
                    ResultBaseResponse apiResponse = getResultBaseResponse(resp);
                    handler.sendSuccessMessage(apiResponse);
                } catch (Exception e) {
                    handler.sendFailureMessage(e);
                }
            }
        });
    }

    /**
     * Keys are dropped and values keep the LinkedHashMap's insertion order. Example: method getX
     * with {id=5, name=a} gives {"method":"getX","args":["5","a"],"sign":md5 of "getX|5|a|" plus
     * sysKey}.
     */
    private static String buildParams(String method, LinkedHashMap<String, String> paramMap) {
        JSONArray args = new JSONArray();
        JSONObject json = new JSONObject();
        Set<Map.Entry<String, String>> set = paramMap.entrySet();//通过entrySet()获取键值对集合
        for (Map.Entry<String, String> map : set) {
            args.put(map.getValue());
        }
        // If a put or the hash throws, the error is printed and the partly filled object is still
        // returned, possibly without sign.
        try {
            json.put("method", method);
            json.put("args", args);
            json.put("sign", Util_MD5.toMD5(getSignParams(method, paramMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Every value is followed by "|", so an empty map yields method + "|" + sysKey, and a null
     * value contributes the text "null".
     */
    private static String getSignParams(String method, LinkedHashMap<String, String> paramMap) {
        String sign = "";
        Set<Map.Entry<String, String>> set = paramMap.entrySet();//通过entrySet()获取键值对集合
        for (Map.Entry<String, String> map : set) {
            sign += map.getValue() + "|";
        }
        return new StringBuffer().append(method).append("|")
                .append(sign).append(sysKey).toString();
    }

    /**
     * Non-JSON text and a null parse result both throw, with the raw content in the message; the
     * caller reports them as failures.
     */
    private static ResultApiResponse getRestApiResponse(String content) throws Exception {
        if (isJsonString(content)) {
            ResultApiResponse response = JSON.parseObject(content, ResultApiResponse.class);
            if (response != null) {
                return response;
            } else {
                throw new Exception("服务器错误 (response = " + content + ")");
            }
        } else {
            throw new Exception("服务器响应的不是JSON数据 (response = " + content + ")");
        }
    }

    private static ResultBaseResponse getResultBaseResponse(String content) throws Exception {
        if (isJsonString(content)) {
            ResultBaseResponse response = JSON.parseObject(content, ResultBaseResponse.class);
            if (response != null) {
                return response;
            } else {
                throw new Exception("服务器错误 (response = " + content + ")");
            }
        } else {
            throw new Exception("服务器响应的不是JSON数据 (response = " + content + ")");
        }
    }

    private static boolean isJsonString(final String str) {
        // Checks only the first and last characters: JSON arrays, or text with leading or trailing
        // whitespace, are rejected, and malformed text between the braces is left to the parser.
        if (!TextUtils.isEmpty(str) && str.startsWith("{") && str.endsWith("}")) {
            return true;
        }
        return false;
    }

    public static String getMapToString(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Map.Entry<String, String>> set = map.entrySet();//通过entrySet()获取键值对集合
        for (Map.Entry<String, String> me : set) {
            stringBuffer.append(me.getKey());
            stringBuffer.append("=");
            stringBuffer.append(me.getValue());
            stringBuffer.append("&");
        }
        return stringBuffer.toString();
    }

    /**
     * Builds a flat JSON object whose values are always strings: {a=1, b=null} gives
     * {"a":"1","b":"null"}.
     */
    public static String mapToString(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<Map.Entry<String, String>> set = map.entrySet();//通过entrySet()获取键值对集合
        for (Map.Entry<String, String> me : set) {
            stringBuffer.append(JSON.toJSONString(me.getKey()));
            stringBuffer.append(":");
            stringBuffer.append(JSON.toJSONString(String.valueOf(me.getValue())));
            stringBuffer.append(",");
        }
        // Drops the trailing comma; an empty map skips this branch and yields {}.
        if (stringBuffer.length() > 0) {
            return "{" + stringBuffer.substring(0, stringBuffer.length() - 1) + "}";
        } else {
            return "{}";
        }
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetConnected(Context context) {
        // Any exception here, such as a null context, is logged and the method returns false.
        try {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != manager) // 获取NetworkInfo对象
            {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (null != networkInfo) {
                    // The active network must be both available and connected; a missing manager
                    // or no active network also yields false.
                    if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ULogs.v("isNetConnected:" + e.getMessage());
        }
        return false;
    }

    public static String replace(String str) {
        String dest = "";
        if (str != null) {
            // \s* already matches tabs and line breaks, so every whitespace character is removed:
            // "a b\n" gives "ab", and null gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
