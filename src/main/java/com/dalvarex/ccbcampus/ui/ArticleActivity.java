/*
 * Shows one article fetched from the server by id, rendering its HTML body into a TextView. The id
 * and an optional title arrive as intent extras. onCreate reads them in init, then initNetData
 * issues the request. The progress dialog shown before the request is hidden in both the success
 * and the failure callback. A response code of "0000" means success; any other code is shown to
 * the user with its message.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.Article;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能:文章详情（宣传，帮助中的详情） <br>
 * 详细信息:url,传入，解析后展示。<br>
 */
public class ArticleActivity extends ToolBarActivity {

    /**
     * Intent extra key for the toolbar title; the title is left unchanged when it is absent.
     */
    public static final String MARK_TITLE = "mark_title";

    /**
     * Intent extra key for the article id sent as the "id" request parameter.
     */
    public static final String MARK_URL_ID = "urlId";
    private String urlID = "";

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_article);
        init();
        initNetData();
    }

    private void init() {
        // getStringExtra returns null when the extra is missing, so urlID can be null and is sent
        // as such.
        urlID = getIntent().getStringExtra(MARK_URL_ID);
        String mTitle = getIntent().getStringExtra(MARK_TITLE);
        if (mTitle != null)
            setTitle(mTitle);

        tvContent = findViewById(R.id.tv_content);
    }

    private void initNetData() {
        showProgressDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", urlID);
        NetUtils.get("https://app.campuscard.example/api/card/GetArticle", params,
                new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        showProgressDialog(false);
                        // Only "0000", after trimming, counts as success; the data field is
                        // checked separately because success can still carry null data.
                        if (response.getCode().trim().equals("0000")) {
                            if (response.getData() != null) {
                                // The JSON data is mapped to Article, and its content is parsed as
                                // HTML. MyImageGetter resolves embedded images for tvContent.
                                Article bean = JSON.parseObject(response.getData(), Article.class);
                                tvContent.setText(Html.fromHtml(bean.getContent(), new MyImageGetter(ArticleActivity.this, tvContent), null));
                            } else {
                                tvContent.setText("服务器返回的数据为null，请检查后台是否删除这篇文章！");
                            }


                        } else {
                            // Non-success codes are reported as "code:msg", for example "1001:not
                            // found".
                            USnackbar.showSnackbarShort(tvContent, response.getCode() + ":" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showProgressDialog(false);
                        e.printStackTrace();
                        USnackbar.showSnackbarShort(tvContent, "请求服务器出错！");
                    }
                });
    }

}
