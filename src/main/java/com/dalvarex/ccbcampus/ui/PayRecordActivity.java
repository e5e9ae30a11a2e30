/*
 * Lists card transaction records for one month, a page at a time, in a pull-to-refresh list. init
 * sets the range to the current month from day 1 to day 31. initOther loads page 0 and installs
 * the refresh and load-more listener. startDate, endDate, currentPageId and totalPage are shared
 * by the initial load, both listener paths and the date picker. Refresh resets to page 0 and
 * replaces the rows; load-more appends the next page while pages remain. Picking a month resets
 * the range and triggers a refresh, and tapping a row opens its details.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.adapter.PayRecordAdapter;
import com.dalvarex.ccbcampus.bean.PayRecord;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.Util_Date;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultApiResponse;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录界面
 */
public class PayRecordActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private PayRecordAdapter adapter;
    TimePickerView pvTime;
    private TextView tvDate;
    /**
     * currentPageId is zero-based. totalPage comes from the server's pagecount, and its starting
     * value of 1 makes load-more do nothing until a response sets it: 0 + 1 < 1 is false.
     */
    private int currentPageId = 0, totalPage = 1;
    /**
     * Both strings are the Util_Date month string with "-1" or "-31" appended, and they are sent
     * as begindate and enddate.
     */
    private String startDate, endDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transaction_record);
        init();
        initOther();
    }

    private void initOther() {
        setTitle("充值记录");
        // The initial load sends pageindex "0" and appends to the adapter, which is still empty at
        // this point.
        uploadRecordNetData();
        // refresh only installs the listener; no request is sent from here.
        refresh();
    }

    private void init() {
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        tvDate = findViewById(R.id.tv_date);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        adapter = new PayRecordAdapter(this, R.layout.cell_trancaction_record);
        listView.setAdapter(adapter);
        tvDate.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // One formatted month string is reused for the range start, the range end and the label.
        String dateString = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, System.currentTimeMillis());
        startDate = dateString + "-1";
        endDate = dateString + "-31";
        tvDate.setText(dateString + "月");
    }

    /**
     * Shows a blocking progress dialog, unlike the refresh paths, which use the layout's own
     * header and footer indicators. The parameters match onRefresh with page 0.
     */
    private void uploadRecordNetData() {
        showProgressDialog(true);
        Map<String, String> map = new HashMap<>();
        map.put("usercode", UtilPreference.getInstance(this).getUsercode());
        map.put("personno", UtilPreference.getInstance(this).getNumber());
        map.put("personname", UtilPreference.getInstance(this).getStudentName());
        map.put("begindate", startDate);
        map.put("enddate", endDate);
        map.put("begintime", "00:00");
        map.put("endtime", "23:59");
        map.put("pageindex", "0");
        map.put("itemmaxcount", "20");
        map.put("flag", "10");

        NetUtils.get("https://app.campus-card.example//api/card/GetPayDetails", map, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                if (response.getCode().trim().equals("0000")) {
                    // The response is nested: the outer data holds an ApiResponse, and its result
                    // is a JSON object with pagecount and items.
                    ResultApiResponse apiResponse = JSON.parseObject(response.getData(), ResultApiResponse.class);
                    if (apiResponse.getResponsecode().trim().equals("0000")) {
                        JSONObject object = JSON.parseObject(apiResponse.getResult());
                        // A missing or non-numeric pagecount makes Integer.valueOf throw
                        // NumberFormatException inside this callback.
                        totalPage = Integer.valueOf(object.getString("pagecount"));
                        List<PayRecord> list = JSON.parseArray(object.getString("items"), PayRecord.class);
                        // A null list leaves the adapter as it is.
                        if (list != null) {
                            adapter.addAll(list);
                        }
                    } else {
                        USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                    }

                } else {
                    USnackbar.showSnackbarShort(listView, response.getCode() + ":" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(listView, e.getMessage());
            }
        });

    }

    private void refresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The page is reset before the map is built, so pageindex is sent as "0".
                currentPageId = 0;
                Map<String, String> map = new HashMap<>();
                map.put("usercode", UtilPreference.getInstance(PayRecordActivity.this).getUsercode());
                map.put("personno", UtilPreference.getInstance(PayRecordActivity.this).getNumber());
                map.put("personname", UtilPreference.getInstance(PayRecordActivity.this).getStudentName());
                map.put("begindate", startDate);
                map.put("enddate", endDate);
                map.put("begintime", "00:00");
                map.put("endtime", "23:59");
                map.put("pageindex", currentPageId + "");
                map.put("itemmaxcount", "20");
                map.put("flag", "10");
                NetUtils.get("https://app.campus-card.example//api/card/GetPayDetails", map, new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        // The header is finished before the codes are checked, so the spinner
                        // stops even when the server reports an error.
                        refreshLayout.finishRefresh();
                        if (response.getCode().trim().equals("0000")) {
                            ResultApiResponse apiResponse = JSON.parseObject(response.getData(), ResultApiResponse.class);
                            if (apiResponse.getResponsecode().trim().equals("0000")) {
                                JSONObject object = JSON.parseObject(apiResponse.getResult());
                                totalPage = Integer.valueOf(object.getString("pagecount"));
                                List<PayRecord> list = JSON.parseArray(object.getString("items"), PayRecord.class);
                                if (list != null) {
                                    // Old rows are cleared only when a new list arrived, so a null
                                    // items list keeps what was shown.
                                    adapter.clear();
                                    adapter.addAll(list);
                                }
                            } else {
                                USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                            }
                        } else {
                            USnackbar.showSnackbarShort(listView, response.getCode() + ":" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed refresh only marks the header as failed; no message is shown
                        // and the page stays 0.
                        refreshLayout.finishRefresh(false);

                    }
                });
            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Example: with totalPage 3 the pages are 0, 1 and 2. At currentPageId 2 the test
                // 3 < 3 fails, so the footer is closed without a request.
                if (currentPageId + 1 < totalPage) {
                    // The increment comes before building the map, so pageindex carries the page
                    // being requested.
                    currentPageId++;
                    Map<String, String> map = new HashMap<>();
                    map.put("usercode", UtilPreference.getInstance(PayRecordActivity.this).getUsercode());
                    map.put("personno", UtilPreference.getInstance(PayRecordActivity.this).getNumber());
                    map.put("personname", UtilPreference.getInstance(PayRecordActivity.this).getStudentName());
                    map.put("begindate", startDate);
                    map.put("enddate", endDate);
                    map.put("begintime", "00:00");
                    map.put("endtime", "23:59");
                    map.put("pageindex", currentPageId + "");
                    map.put("itemmaxcount", "20");
                    map.put("flag", "10");
                    NetUtils.get("https://app.campus-card.example//api/card/GetPayDetails", map, new HttpResponsHandlerBase() {
                        @Override
                        public void onSuccess(ResultBaseResponse response) {
                            refreshLayout.finishLoadMore();
                            if (response.getCode().trim().equals("0000")) {
                                ResultApiResponse apiResponse = JSON.parseObject(response.getData(), ResultApiResponse.class);
                                if (apiResponse.getResponsecode().trim().equals("0000")) {
                                    JSONObject object = JSON.parseObject(apiResponse.getResult());
                                    // totalPage is not updated on load-more, so it keeps the value
                                    // from the last initial load or refresh.
                                    List<PayRecord> list = JSON.parseArray(object.getString("items"), PayRecord.class);
                                    if (list != null) {
                                        adapter.addAll(list);
                                    }
                                } else {
                                    USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                                }

                            } else {
                                USnackbar.showSnackbarShort(listView, response.getCode() + ":" + response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Rolling back the page lets the next load-more ask for the same page
                            // again.
                            currentPageId--;
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_date) {
            selectDate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.list_view) {
            // The tapped PayRecord is handed to the details screen.
            UIHelper.toPayRecordDetails(this, adapter.getItem(i));
        }
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        // The picker is built on first use and reused afterwards; its listener writes the shared
        // range fields on every selection.
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(PayRecordActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The range is set before autoRefresh, and the refresh callback reads it when
                    // it builds its request.
                    startDate = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime()) + "-1";
                    endDate = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime()) + "-31";
                    refreshLayout.autoRefresh();
                    tvDate.setText(Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime()) + "月");
                }
            })
                    .setType(new boolean[]{true, true, false, false, false, false})// 只选年月
                    .build();
        }
        // Guards against calling show on a picker that is already open.
        if (!pvTime.isShowing()) {
            pvTime.show();
        }
    }
}
