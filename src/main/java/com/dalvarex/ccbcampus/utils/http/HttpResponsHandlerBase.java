/*
 * Delivers the result of an OkHttp request made by NetUtils.get or NetUtils.post to overridable
 * callbacks, carrying a ResultBaseResponse on success and a single exception on failure. Payloads
 * are wrapped in Messages tagged with a code, and handlerMessage dispatches them by that code. If
 * the object is built on a thread that has a Looper, a Handler moves delivery from OkHttp's
 * background thread to that thread. Otherwise the callbacks run on whichever thread sent the
 * message. In NetUtils both network errors and parse errors arrive through onFailure, so get and
 * post never reach onException.
 */
package com.dalvarex.ccbcampus.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvarex.ccbcampus.utils.ULogs;

public class HttpResponsHandlerBase {

    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int EXCEPTION_MESSAGE = 2;

    /**
     * Null when the constructing thread has no Looper; sendMessage then calls handlerMessage
     * directly.
     */
    private Handler handler;

    public HttpResponsHandlerBase() {
        // A no-argument Handler built on a thread without a prepared Looper throws, hence the
        // guard.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    HttpResponsHandlerBase.this.handlerMessage(msg);
                }
            };
        }
    }

    /****************** 发送消息 *************************/
    protected void sendSuccessMessage(ResultBaseResponse response) {
        try {
            sendMessage(obtainMessage(SUCCESS_MESSAGE, response));
        } catch (Exception e) {
            e.printStackTrace();
            ULogs.e(e.getMessage());
        }
    }

    protected void sendFailureMessage(Exception e) {
        try {
            // The exception is wrapped in a one-element array; handlerMessage unwraps index 0, so
            // both sides must keep that shape.
            sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{e}));
        } catch (Exception e2) {
            e2.printStackTrace();
            ULogs.e(e.getMessage());
        }
    }

    protected void sendExceptionMessage(Exception e) {
        try {
            sendMessage(obtainMessage(EXCEPTION_MESSAGE, e));
        } catch (Exception e2) {
            e2.printStackTrace();
            ULogs.e(e.getMessage());
        }
    }

    /****************** 处理回调 *************************/
    protected void handlerSuccessMessage(ResultBaseResponse response) {
        onSuccess(response);
    }

    protected void handlerFailureMessage(Exception e) {
        onFailure(e);
    }

    protected void handlerExceptionMessage(Exception e) {
        onException(e);
    }

    /****************** 调用实现方法 *************************/
    protected void handlerMessage(Message msg) {

        // Any what value other than the three codes falls through and is dropped without a
        // callback.
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                handlerSuccessMessage((ResultBaseResponse) msg.obj);
                break;

            case FAILURE_MESSAGE:
                handlerFailureMessage((Exception) ((Object[]) msg.obj)[0]);
                break;

            case EXCEPTION_MESSAGE:
                handlerExceptionMessage((Exception) msg.obj);
                break;
        }
    }

    /****************** 发送消息到回调实现方法 *************************/
    protected void sendMessage(Message msg) {
        // Queued delivery runs the callback later on the handler's thread; the inline path runs it
        // on the caller's thread, inside OkHttp's callback when used from NetUtils.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handlerMessage(msg);
        }
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    /****************** 回调方法 *************************/
    public void onSuccess(ResultBaseResponse response) {
    }

    /**
     * The callbacks are empty by default, so an outcome that the caller does not override is
     * silently discarded.
     */
    public void onFailure(Exception e) {
    }

    public void onException(Exception e) {
    }

}
