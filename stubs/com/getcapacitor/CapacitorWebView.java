/* Stand-in for the bridge library's WebView: the layout's WebView, which keeps its bridge. */
package com.getcapacitor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.AppBridge;

public class CapacitorWebView extends WebView {

    private AppBridge bridge;

    public CapacitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBridge(AppBridge bridge) {
        this.bridge = bridge;
    }
}
