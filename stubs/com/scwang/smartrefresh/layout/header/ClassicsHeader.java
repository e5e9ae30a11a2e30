/*
 * Stand-in for the refresh library's classic header (no registry here serves the library). The
 * stand-in layout shows the served SwipeRefreshLayout's spinner, so this header holds a label
 * only.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉可以刷新");
    }
}
