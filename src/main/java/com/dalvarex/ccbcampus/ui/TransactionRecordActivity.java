/*
 * Shows the card holder's transaction records for one month in a pull-to-refresh list, paging
 * through a remote details endpoint 20 items at a time. The month range lives in startDate and
 * endDate, which init sets to the current month and the year-month picker changes; every request
 * reads these fields together with the stored user code and person number. The first load fills
 * the list, a pull-down refresh goes back to page 0 and replaces the rows, and load-more appends
 * the next page when currentPageId and totalPage say one exists. Tapping a row opens that record's
 * detail screen.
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
import com.dalvarex.ccbcampus.adapter.TransactionRecordAdapter;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.ULogs;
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
 * Description:交易记录
 */
public class TransactionRecordActivity extends ToolBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds every page loaded so far; the first load and load-more append to it, and a refresh
     * clears it before refilling.
     */
    private TransactionRecordAdapter adapter;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private TextView tvDate;

    /**
     * Zero-based index of the last page requested; it is raised before a load-more request and
     * stepped back if that request fails.
     */
    private int currentPageId = 0; //当前页面
    /**
     * Page count taken from the server's pagecount. Because it starts at 1, load-more does nothing
     * until a response arrives: with currentPageId 0 the test 0 + 1 < 1 is false.
     */
    private int totalPage = 1; //总页数
    /**
     * Start and end of the queried range, built from the formatted month plus a day suffix; all
     * three request paths read them.
     */
    private String startDate;
    private String endDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transaction_record);
        // init must run first, because it binds the views and sets startDate and endDate, which
        // the first request reads.
        init();
        initOther();
    }

    private void initOther() {
        setTitle("交易记录");
        // The first load starts before the refresh listener is registered, and it shows a blocking
        // progress dialog instead of the refresh header.
        uploadRecordNetData();
        refresh();

    }

    private void init() {
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        tvDate = findViewById(R.id.tv_date);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        adapter = new TransactionRecordAdapter(this, R.layout.cell_trancaction_record);
        listView.setAdapter(adapter);

        tvDate.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // The current time is formatted with Util_Date's year-month pattern, and the same string
        // feeds both range bounds and the label.
        String dateTime = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, System.currentTimeMillis());

        // Appending -1 and -31 gives the first and last day strings sent as begindate and enddate,
        // while begintime and endtime cover the whole day.
        startDate = dateTime + "-1";
        endDate = dateTime + "-31";
        tvDate.setText( dateTime+"月");
    }

    /**
     * 第一次进入加载网络数据
     */
    private void uploadRecordNetData() {

        showProgressDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("usercode", UtilPreference.getInstance(this).getUsercode());
        params.put("personno", UtilPreference.getInstance(this).getNumber());
        params.put("begindate", startDate);
        params.put("enddate", endDate);
        params.put("begintime", "00:00");  //00:00
        params.put("endtime", "23:59"); //23:59
        // The page index is always 0 here, which matches currentPageId's starting value; each page
        // holds up to 20 records.
        params.put("pageindex", "0"); //分页索引
        params.put("itemmaxcount", "20");//每页记录数
        NetUtils.get("https://app.campus-card.example//api/card/GetPersonDetails", params, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse baseResponse) {
                showProgressDialog(false);
                // Success needs two status checks: the outer code and then the responsecode inside
                // its data must both be "0000". If either fails, that code and its message appear
                // in a snackbar.
                if (baseResponse.getCode().trim().equals("0000")) {
                    ResultApiResponse apiResponse = JSON.parseObject(baseResponse.getData(), ResultApiResponse.class);
                    if (apiResponse.getResponsecode().trim().equals("0000")) {
                        // The inner result is itself a JSON string that holds pagecount and the
                        // items array. A missing or non-numeric pagecount makes Integer.valueOf
                        // throw.
                        JSONObject result = JSON.parseObject(apiResponse.getResult());
                        totalPage = Integer.valueOf(result.getString("pagecount"));
                        List<Record> data = JSON.parseArray(result.getString("items"), Record.class);
                        // The rows are appended to the adapter, which is still empty at this point
                        // because init has just created it.
                        adapter.addAll(data);

                    } else {
                        USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                    }
                } else {
                    USnackbar.showSnackbarShort(listView, baseResponse.getCode() + ":" + baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The dialog is dismissed on failure too, and the exception message is shown.
                showProgressDialog(false);
                USnackbar.showSnackbarShort(listView, error.getMessage());
            }
        });
    }

    private void refresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The next page is requested only if it exists. For example, pagecount 3 allows
                // pages 1 and 2 after page 0; at currentPageId 2 the check 3 < 3 fails and the
                // footer just finishes.
                if (currentPageId + 1 < totalPage) {
                    // The index is raised before the request so that pageindex carries the new
                    // page.
                    currentPageId = currentPageId + 1;
                    Map<String, String> params = new HashMap<>();
                    params.put("usercode", UtilPreference.getInstance(TransactionRecordActivity.this).getUsercode());
                    params.put("personno", UtilPreference.getInstance(TransactionRecordActivity.this).getNumber());
                    params.put("begindate", startDate);
                    params.put("enddate", endDate);
                    params.put("begintime", "00:00");  //00:00
                    params.put("endtime", "23:59"); //23:59
                    params.put("pageindex", currentPageId + ""); //分页索引
                    params.put("itemmaxcount", "20");//每页记录数
                    NetUtils.get("https://app.campus-card.example//api/card/GetPersonDetails", params, new HttpResponsHandlerBase() {
                        @Override
                        public void onSuccess(ResultBaseResponse baseResponse) {
                            refreshLayout.finishLoadMore();
                            if (baseResponse.getCode().trim().equals("0000")) {
                                ResultApiResponse apiResponse = JSON.parseObject(baseResponse.getData(), ResultApiResponse.class);
                                if (apiResponse.getResponsecode().trim().equals("0000")) {
                                    JSONObject result = JSON.parseObject(apiResponse.getResult());
                                    List<Record> data = JSON.parseArray(result.getString("items"), Record.class);
                                    // Only a parsed list is appended. totalPage is not read again
                                    // on this path, so the count from the last refresh or the
                                    // first load still applies.
                                    if (data != null) {
                                        adapter.addAll(data);
                                    }

                                } else {
                                    USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                                }
                            } else {
                                USnackbar.showSnackbarShort(listView, baseResponse.getCode() + ":" + baseResponse.getMsg());
                            }

                        }

                        @Override
                        public void onFailure(Exception error) {
                            // The index is rolled back so the next load-more asks for the same
                            // page again, and finishLoadMore(false) marks the footer as failed.
                            currentPageId--;
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 0, and later load-more calls continue from
                // there.
                currentPageId = 0;
                Map<String, String> params = new HashMap<>();
                params.put("usercode", UtilPreference.getInstance(TransactionRecordActivity.this).getUsercode());
                params.put("personno", UtilPreference.getInstance(TransactionRecordActivity.this).getNumber());
                params.put("begindate", startDate);
                params.put("enddate", endDate);
                params.put("begintime", "00:00");  //00:00
                params.put("endtime", "23:59"); //23:59
                params.put("pageindex", currentPageId + ""); //分页索引
                params.put("itemmaxcount", "20");//每页记录数
                NetUtils.get("https://app.campus-card.example//api/card/GetPersonDetails", params, new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse baseResponse) {
                        refreshLayout.finishRefresh();
                        if (baseResponse.getCode().trim().equals("0000")) {
                            ResultApiResponse apiResponse = JSON.parseObject(baseResponse.getData(), ResultApiResponse.class);
                            if (apiResponse.getResponsecode().trim().equals("0000")) {
                                JSONObject result = JSON.parseObject(apiResponse.getResult());
                                // totalPage is updated here, since a new date range can change the
                                // page count.
                                totalPage = Integer.valueOf(result.getString("pagecount"));
                                ULogs.i("--------------" + ":" + totalPage);
                                List<Record> data = JSON.parseArray(result.getString("items"), Record.class);
                                if (data != null) {
                                    // The list is cleared only once a parsed list is in hand, so a
                                    // refresh whose items do not parse to a list leaves the old
                                    // rows showing.
                                    adapter.clear();
                                    adapter.addAll(data);
                                }

                            } else {
                                USnackbar.showSnackbarShort(listView, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                            }
                        } else {
                            USnackbar.showSnackbarShort(listView, baseResponse.getCode() + ":" + baseResponse.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Exception error) {
                        // On failure only the header is marked as failed; currentPageId stays at 0
                        // and the old rows remain.
                        refreshLayout.finishRefresh(false);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            selectDate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch on the parent's id accepts only the list view, and position indexes straight
        // into the adapter.
        switch (parent.getId()) {
            case R.id.list_view:
                UIHelper.toTransactionDetails(this, adapter.getItem(position));
                break;
        }
    }

    /**
     * The picker is built on the first date tap and reused afterwards, so its listener keeps
     * writing the same fields.
     */
    TimePickerView pvTime;

    private void selectDate() {
        if (pvTime == null) {
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Both bounds come from the picked date, with the same day suffixes as in
                    // init.
                    startDate = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime()) + "-1";
                    endDate = Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime()) + "-31";
                    // autoRefresh runs onRefresh with the new range, which resets paging and
                    // replaces the rows.
                    refreshLayout.autoRefresh();
                    tvDate.setText(Util_Date.getTimeString(Util_Date.SimpleDateFormat__YYYY_MM, date.getTime())+"月");
                }
            }).setType(new boolean[]{true, true, false, false, false, false}).build();
        }
        // This check stops the picker from being shown twice on repeated taps.
        if (!pvTime.isShowing()) {
            pvTime.show();
        }

    }
}
