/*
 * Home screen that wires up the scan, recharge, record and balance shortcuts, an image carousel, a
 * menu grid and a short list of recent transaction records. onCreate binds the views and listeners
 * first and fills the grid from local data. It then fires two asynchronous GET requests whose
 * callbacks fill the carousel and the record adapter, and finally runs a once-per-day update
 * check. The carousel list and the record list are kept in fields because the click handlers later
 * index into them by position. Recharge and electricity-fee taps first send a person-info request
 * and navigate only on a success code.
 */
package com.dalvarex.ccbcampus;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvarex.ccbcampus.adapter.GlideImageLoader;
import com.dalvarex.ccbcampus.adapter.HomeMenuAdapter;
import com.dalvarex.ccbcampus.adapter.TransactionRecordAdapter;
import com.dalvarex.ccbcampus.bean.Ads;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.factory.OpenBuilder;
import com.dalvarex.ccbcampus.helper.AppData;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.helper.UpdateManage;
import com.dalvarex.ccbcampus.ui.base.AccountBaseActivity;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.Util_Date;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultApiResponse;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AccountBaseActivity implements View.OnClickListener,
        OnBannerListener, AdapterView.OnItemClickListener {
    public static final String TAG = "MainActivity";
    Banner banner;
    TextView tvRecharge;
    TextView tvBalance;
    TextView tvRecord;

    TransactionRecordAdapter adapter;
    /**
     * Replaced on each successful record response; list-row taps read it by row position.
     */
    List<Record> recordLists;

    GridView gridView;
    ListView listView;
    /**
     * Each map carries an "id" key that onItemClick switches on, and the grid position indexes
     * this same list.
     */
    List<Map<String, String>> menuLists;
    /**
     * Stays null until the carousel response parses, and OnBannerClick returns early while it is
     * null.
     */
    List<Ads> titleAdsLists;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init must run first because it assigns gridView, banner, listView and adapter, which the
        // following calls and their callbacks dereference.
        init();
        initMenuAdapter();
        // Both pulls are asynchronous, and their callbacks may arrive in either order.
        pullAdsData();
        pullRecordNetData();

        checkUpdate();
    }

    private void checkUpdate() {
        //检查是否更新，每天检测一次
        try {
            //判断今天是否继续检测更新
            long lastTimeSign = Util_Date.getLastTimeLong(this);
            // The stored timestamp is refreshed only after a check is started, so at most one
            // check runs per calendar day as long as the save succeeds.
            if (!DateUtils.isToday(lastTimeSign)) {
                //开始检测更新
                UpdateManage.getInstance().checkUpdateState();
                //保存更新时刻
                Util_Date.saveCurrentTimeLong(this, System.currentTimeMillis());
            }
        } catch (Exception e) {
            // A failure while reading or saving the timestamp is only logged, so the home screen
            // still loads.
            e.printStackTrace();
        }
    }

    private void initMenuAdapter() {
        menuLists = AppData.getHomeMenuData();
        HomeMenuAdapter adapter = new HomeMenuAdapter(this, menuLists);
        // gridView is assigned in init, so this must run after it.
        gridView.setAdapter(adapter);
    }

    /**
     * Autoplay is paired with onStop, so the carousel stops cycling while the screen is not
     * visible.
     */
    @Override protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * 初始化
     */
    private void init() {
        // All four shortcut views share this activity as listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_balance).setOnClickListener(this);

        //初始化轮播图
        banner = findViewById(R.id.banner);
        //初始化菜单布局
        gridView = findViewById(R.id.gv_menu);
        //交易流水布局
        listView = findViewById(R.id.list_view);
        //设置监听事件
        gridView.setOnItemClickListener(this);
        // The grid and the list share one item listener, and onItemClick separates them with
        // parent.getId().
        listView.setOnItemClickListener(this);

        //设置轮播样式（可选）
        banner.setImageLoader(new GlideImageLoader());
        // The delay is in milliseconds, so 5 * 1000 gives a five-second slide interval.
        banner.setDelayTime(5 * 1000);
        banner.setOnBannerListener(this);

        //交易流水设置数据源
        adapter = new TransactionRecordAdapter(this, R.layout.cell_trancaction_record);
        // The adapter starts empty and is filled later by pullRecordNetData.
        listView.setAdapter(adapter);
    }

    /**
     * 得到轮播图数据
     */
    private void pullAdsData() {
        // Sent without parameters; the envelope's data string is parsed as an array of Ads.
        NetUtils.get("https://app.campus-card.example/api/card/GetSlide?v=2", null, new HttpResponsHandlerBase() {

            @Override public void onSuccess(ResultBaseResponse bean) {
                // The code is trimmed before comparison, so surrounding whitespace is ignored. Any
                // other code shows a snackbar with the code and message.
                if (bean.getCode().trim().equals("0000")) {
                    try {
                        // If parsing throws, titleAdsLists keeps its previous value and the
                        // carousel is not started.
                        titleAdsLists = JSON.parseArray(bean.getData(), Ads.class);
                        //设置图片集合
                        banner.setImages(titleAdsLists);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    USnackbar.showSnackbarShort(listView, "广告栏错误:" + bean.getCode() + ":" + bean.getMsg());
                }
            }

            @Override public void onFailure(Exception error) {
                USnackbar.showSnackbarShort(listView, "获取广告栏数据失败!");
            }
        });
    }

    /**
     * 得到交易记录数据
     */
    private void pullRecordNetData() {
        //开始请求数据
        Map<String, String> params = new HashMap<>();
        // The request is scoped to the stored user code and person number and asks for page 0 with
        // at most 10 items.
        params.put("usercode", UtilPreference.getInstance(this).getUsercode());
        params.put("personno", UtilPreference.getInstance(this).getNumber());
        // The current month is formatted as year-month and suffixed with day numbers, so a month
        // string M yields begindate "M-1" and enddate "M-31".
        params.put("begindate", String.format("%s-1",
                Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, System.currentTimeMillis())));
        params.put("enddate", String.format("%s-31",
                Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, System.currentTimeMillis())));
        params.put("begintime", "00-00");
        params.put("endtime", "59:59");
        params.put("pageindex", "0");
        params.put("itemmaxcount", "10");

        NetUtils.get("https://app.campus-card.example//api/card/GetPersonDetails", params, new HttpResponsHandlerBase() {

            @Override public void onSuccess(ResultBaseResponse bean) {
                if (bean.getCode().trim().equals("0000")) {
                    // The response is wrapped twice: the envelope's data holds a
                    // ResultApiResponse, whose result is a JSON object with an "items" array of
                    // Record.
                    ResultApiResponse body = JSON.parseObject(bean.getData(), ResultApiResponse.class);
                    // Both the envelope code and this inner code must equal the success code
                    // before any record reaches the adapter.
                    if (body.getResponsecode().trim().equals("0000")) {
                        JSONObject object = JSON.parseObject(body.getResult());
                        recordLists = JSON.parseArray(object.getString("items"), Record.class);
                        adapter.addAll(recordLists);
                    } else {
                        USnackbar.showSnackbarShort(listView, body.getResponsecode() + ":" + body.getResponseinfo());
                    }
                } else {
                    USnackbar.showSnackbarShort(listView, bean.getCode() + ":" + bean.getMsg());
                }
            }

            @Override public void onFailure(Exception error) {
                USnackbar.showSnackbarShort(listView, error.getMessage());
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                UToast.showToastShort(this, "待开发...");
                break;
            // Recharge goes through the person-info request with type 0, while record and balance
            // navigate directly.
            case R.id.tv_recharge:
                toOtherView(0);
                break;
            case R.id.tv_record:
                UIHelper.toTransactionRecord(this);
                break;
            case R.id.tv_balance:
                UIHelper.toBalance(this);
                break;
        }
    }

    @Override public void OnBannerClick(int position) {
        // This guards against taps before the carousel data arrives. The position indexes the same
        // list that was passed to setImages.
        if (titleAdsLists == null) return;
        if (titleAdsLists.get(position) != null) {
            UIHelper.toWebView(this, titleAdsLists.get(position).getUrl());
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //菜单跳转
        if (parent.getId() == R.id.gv_menu) {
            // Dispatch uses the item's id string rather than its position, so reordering the menu
            // data keeps each action; an id with no matching case does nothing.
            switch (menuLists.get(position).get("id")) {
                case "1":
                    //挂失
                    UIHelper.toReportLoss(this);
                    break;
                case "2":
                    //解挂
                    UIHelper.toReleaseTheLoss(this);
                    break;
                case "3":
                    //微信
                    showWaitDialog(R.string.login_wechat_hint);
                    OpenBuilder.with(this).useWechat("YOUR_WECHAT_APP_ID")
                            .login(new OpenBuilder.Callback() {
                                @Override public void onFailed() {
                                    hideWaitDialog();
                                    UToast.showToastShort(MainActivity.this, "抱歉，你没有安装应用，不能使用此功能...");
                                }

                                @Override public void onSuccess() {
                                    hideWaitDialog();
                                }
                            });
                    break;
                case "4":
                    //修改密码
                    UIHelper.toModifyPassword(this);
                    break;
                case "5":
                    UIHelper.toUserInfo(this);
                    break;
                case "6":
                    UIHelper.toCardInfo(this);
                    break;
                case "7":
                    //网上办事
                    UIHelper.toWebView(this, "http://www.campus.example/");
                    break;
                case "8":
                    //电费查询
                    toOtherView(1);
                    break;
            }
        } else if (parent.getId() == R.id.list_view) {
            //流水记录跳转
            UIHelper.toTransactionDetails(this, recordLists.get(position));
        }
    }

    /**
     * 充值，电费跳转
     */
    private void toOtherView(final int type) {
        // Connectivity is checked before the progress dialog appears, so an offline tap shows only
        // a toast.
        if (!NetUtils.isNetConnected(this)) {
            UToast.showToastShort(this, "互联网络连接中断!");
            return;
        }
        // The dialog is dismissed at the top of both callbacks, whichever outcome arrives.
        showProgressDialog(true);

        Map<String, String> params = new HashMap<>();
        params.put("usercode", UtilPreference.getInstance(this).getUsercode());
        params.put("personno", UtilPreference.getInstance(this).getNumber());
        // The response body is not read: only a success code in the envelope decides whether to
        // navigate, and type picks the target, 0 for recharge and 1 for electricity fee.
        NetUtils.get("https://app.campus-card.example//api/card/GetPersonInfo", params, new HttpResponsHandlerBase() {

            @Override public void onSuccess(ResultBaseResponse bean) {
                showProgressDialog(false);
                if (bean.getCode().trim().equals("0000")) {
                    switch (type) {
                        case 0:
                            UIHelper.toRecharge(MainActivity.this);
                            break;
                        case 1:
                            UIHelper.toElectricityFee(MainActivity.this);
                            break;
                    }
                } else {
                    USnackbar.showSnackbarShort(listView, "服务器错误码:" + bean.getCode());
                }
            }

            @Override public void onFailure(Exception error) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(listView, "互联网络连接中断!");
            }
        });


    }
}
