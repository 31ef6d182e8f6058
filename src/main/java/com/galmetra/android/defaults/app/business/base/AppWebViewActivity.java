package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * 应用内网页界面：打开extra "url"，标题为"title"，来源渠道在channel键中。
 * 网页通过静态handler向当前打开的网页界面发送消息。
 */
public class AppWebViewActivity extends BaseAppCompatActivity {

    /** 来源渠道的extra键 */
    public static final String channel = "channel";

    /** 当前打开的网页界面 */
    private static AppWebViewActivity sCurrent;

    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (sCurrent != null) {
                sCurrent.onWebMessage(msg);
            }
        }
    };

    protected X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new X5WebView(this);
        setContentView(mWebView);
        setTitle(getIntent().getStringExtra("title"));
        sCurrent = this;
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 处理网页发来的消息
     */
    protected void onWebMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
