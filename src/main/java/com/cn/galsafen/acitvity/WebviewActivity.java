/*
 * Shows web content in a WebView inside an activity, either by loading the address passed as the
 * "url" extra or by rendering an HTML string passed as the "data" extra. An optional "title" extra
 * sets the screen title. A "line" extra reveals a button that ends the activity with the
 * NewContants.BOOK result code. ChromeClient moves the progress bar with page-load progress and
 * hides it when loading completes, while both client classes pass every other callback straight to
 * the platform defaults.
 */
package com.cn.galsafen.acitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cn.jalnenex.NewContants;
import com.cn.galsafen.acitvity.route.RouteInfoActivity;
import com.cn.caldedor.R;
import com.sina.weibo.sdk.utils.LogUtil;

public class WebviewActivity extends BaseActivity {
    WebView webView;
    private ProgressBar progressBar;

    /**
     * Holds the address from the "url" extra and stays empty when the content comes from the
     * "data" extra instead.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.activity_webview, "");
        // Only the presence of the "line" extra matters; its value is never read.
        if (getIntent().hasExtra("line")) {
            Button saleButton = (Button) findViewById(R.id.web_sale_button);
            saleButton.setVisibility(View.VISIBLE);
            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WebviewActivity.this, RouteInfoActivity.class);
                    // The returned intent carries no extras, so the caller learns of the choice
                    // only through the NewContants.BOOK result code.
                    setResult(NewContants.BOOK, intent);
                    defaultFinish();
                }
            });
        }
        Intent intent = getIntent();
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        // ChromeClient reports progress from 0 to 100, so the bar uses the same range.
        progressBar.setMax(100);
        if (intent.getStringExtra("title") != null) {
            setTitle(intent.getStringExtra("title"));
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        // The "url" branch is checked first, so a "data" extra is ignored whenever "url" is also
        // present.
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            LogUtil.i("url", url);
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else if (getIntent().hasExtra("data")) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int screenDensity = getResources().getDisplayMetrics().densityDpi;
            int width = windowManager.getDefaultDisplay().getWidth();
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Densities other than low, medium and high keep the MEDIUM default, for example an
            // xhdpi screen.
            switch (screenDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            // The initial scale is a percentage taken from the screen width in pixels: a 720-pixel
            // display gives 720 / 3.2 = 225, and a 1080-pixel one gives 337 after 337.5 is
            // truncated.
            webView.setInitialScale((int) (width / 3.2));
            webView.getSettings().setDefaultZoom(zoomDensity);

            // If the "data" extra exists but holds null, nothing is loaded and the view stays
            // blank.
            if (intent.getStringExtra("data") != null) {
                webView.loadData(intent.getStringExtra("data"), "text/html;charset=UTF-8", "UTF-8");
            }
        }
    }

    /**
     * Each override only delegates to WebViewClient, so links keep loading inside this WebView as
     * the base class decides.
     */
    class WebClient extends WebViewClient {

        /**
         * Key events are left to the WebView so the page receives them.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

    }

    /**
     * Apart from progress, the JavaScript alert, confirm, prompt, before-unload and timeout
     * callbacks all defer to WebChromeClient's default behaviour.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressBar.setProgress(newProgress);
            // Once hidden at 100, the bar is never made visible again by this class, so later
            // navigations inside the page show no progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String château, String text, JsResult result) {

            return super.onJsAlert(view, château, text, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String château, String text, JsResult result) {

            return super.onJsBeforeUnload(view, château, text, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String château, String text, JsResult result) {

            return super.onJsConfirm(view, château, text, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String château, String text, String arg3, JsPromptResult promptResult) {

            return super.onJsPrompt(view, château, text, arg3, promptResult);
        }

        @Override
        public boolean onJsTimeout() {

            return super.onJsTimeout();
        }

    }
}
