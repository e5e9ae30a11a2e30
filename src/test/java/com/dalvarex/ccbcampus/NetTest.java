package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.net.DataManage;
import com.dalvarex.ccbcampus.utils.Util_Date;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandler;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultApiResponse;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import org.junit.Test;
import org.ksoap2.SoapFault;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetTest extends AppTestBase {

    /** Records what reaches a SOAP handler. */
    static class SoapResult extends HttpResponsHandler {
        Object result;

        @Override
        public void onSuccess(ResultApiResponse response) {
            result = response;
        }

        @Override
        public void onFailure(SoapFault fault, Exception e) {
            result = fault != null ? fault : e;
        }

        @Override
        public void onException(Exception e) {
            result = e;
        }
    }

    private static Object call(String method, String... args) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i++) {
            params.put("arg" + i, args[i]);
        }
        SoapResult handler = new SoapResult();
        DataManage.executionMethod(method, params, handler);
        waitFor(() -> handler.result != null);
        return handler.result;
    }

    @Test
    public void soapCallReachesHandlerWithResult() {
        ResultApiResponse response = (ResultApiResponse) call("GetPersonInfo", "1245", "20180001");
        assertEquals("0000", response.getResponsecode());
        assertEquals("张三", JSON.parseObject(response.getResult()).getString("name"));
        response = (ResultApiResponse) call("GetPersonInfo", "1245", "99");
        assertEquals("1002", response.getResponsecode());
    }

    @Test
    public void soapWrongSignIsAFaultAndNoServerAnException() {
        server.sysKey = "ANOTHER_KEY";
        SoapFault fault = (SoapFault) call("GetPersonInfo", "1245", "20180001");
        assertEquals("sign error", fault.faultstring);
        server.stop();
        assertTrue(call("GetPersonInfo", "1245", "20180001") instanceof IOException);
    }

    /** Records what reaches an HTTP handler. */
    static class BaseResult extends HttpResponsHandlerBase {
        ResultBaseResponse response;
        Exception error;

        @Override
        public void onSuccess(ResultBaseResponse response) {
            this.response = response;
        }

        @Override
        public void onFailure(Exception e) {
            error = e;
        }
    }

    @Test
    public void postWithMapOrStringReachesHandler() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("usercode", "1245");
        params.put("personno", "20180002");
        params.put("remark", "他说 \"下午到\" C:\\卡");
        BaseResult byMap = new BaseResult();
        NetUtils.post("http://app.campus-card.example/api/card/GetPersonInfo", params, byMap);
        waitFor(() -> byMap.response != null);
        assertEquals("李四", JSON.parseObject(byMap.response.getData()).getJSONObject("result").getString("name"));

        BaseResult byString = new BaseResult();
        NetUtils.post("http://app.campus-card.example/api/card/GetPersonInfo", "{\"usercode\":\"1245\",\"personno\":\"20180001\"}", byString);
        waitFor(() -> byString.response != null);
        assertEquals("张三", JSON.parseObject(byString.response.getData()).getJSONObject("result").getString("name"));

        BaseResult notJson = new BaseResult();
        NetUtils.post("http://app.campus-card.example/other", "", notJson);
        waitFor(() -> notJson.error != null);
        assertTrue(notJson.error.getMessage().startsWith("服务器响应的不是JSON数据"));
        assertNull(notJson.response);
    }

    @Test
    public void directHandsTheReplyToTheCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] body = new String[1];
        NetUtils.direct("http://app.campus-card.example/api/card/GetSchoolList", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body[0] = response.body().string();
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("攀枝花学院", JSON.parseObject(body[0]).getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void recordMonthIsTheCalendarYearsMonth() {
        java.util.Calendar lastDays = new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 30);
        assertEquals("2026-12", Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, lastDays.getTimeInMillis()));
    }

    @Test
    public void utilDateMainPrintsItsLine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Util_Date.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().trim().split("\n");
        assertEquals("DateUtil:before3-25", lines[0].trim());
        assertEquals("true", lines[lines.length - 1].trim());
    }
}
