/*
 * Runs a named remote call on a background thread and passes its outcome to the caller. The
 * caller's handler receives the call's outcome through one of three callbacks: success, SOAP fault
 * or exception. Nothing here moves those callbacks back to the main thread, so a handler that
 * touches views must post to the UI thread itself.
 */
package com.dalvarex.ccbcampus.net;

import com.dalvarex.ccbcampus.utils.http.HttpResponsHandler;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultApiResponse;

import java.util.LinkedHashMap;

import org.ksoap2.SoapFault;

public class DataManage {

    /**
     * Starts a new thread on every call, so concurrent calls are not queued or deduplicated;
     * params is passed through as is to NetUtils.newCall.
     */
    public static void executionMethod(String methodName, final LinkedHashMap<String, String> params, final HttpResponsHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The inner handler only forwards each callback unchanged to the outer handler, so
                // the caller sees exactly what NetUtils reports.
                NetUtils.newCall(methodName, params, new HttpResponsHandler() {

                    @Override
                    public void onSuccess(ResultApiResponse responseObj) {
                        handler.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(SoapFault soapFault, Exception e) {
                        handler.onFailure(soapFault, e);
                    }

                    @Override
                    public void onException(Exception e) {
                        handler.onException(e);
                    }
                });
            }
        }).start();
    }

}
