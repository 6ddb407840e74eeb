/*
 * Shows a hotel's details in a full-width dialog anchored to the bottom of the screen: its name,
 * an optional traffic note, a grid of facility icons and an HTML introduction in a WebView. The
 * constructor fills the views and works out two grid heights from the facility count. A "show
 * more" row then animates the grid between those heights. The `expanded` flag is flipped only by
 * the animator's end callback, and the click handler reads it to choose the direction.
 * `FacilityAdapter` draws each cell from two lists that are built once, in the same order as
 * `facilities`.
 */
package com.cn.galsafen.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.jalnenex.fresh.HotelShow;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HotelFacilitiesDialog extends Dialog {

    private final WebView webView;
    private final GridView facilityGrid;
    /**
     * Parallel lists indexed by grid position, both filled in one pass over `facilities`, so index
     * i in each belongs to the same facility.
     */
    private final ArrayList<String> facilityIds;
    private final ArrayList<String> facilityNames;
    private final ImageView moreIcon;
    private final TextView moreText;
    /**
     * Flipped only when a toggle animation ends, so during the 300 ms run it still holds the state
     * the grid is leaving.
     */
    private Boolean expanded = false;
    /**
     * Holds the most recently started toggle animation so that clicks arriving while it runs can
     * be ignored.
     */
    private ValueAnimator toggleAnimator;
    private Context context;
    private final List<HotelShow.FacilitiesBean> facilities;
    /**
     * Pixel heights computed once in the constructor; the toggle animation interpolates between
     * them in either direction.
     */
    private int collapsedHeight, expandedHeight;
    private HotelShow hotel;

    public HotelFacilitiesDialog(Context context, HotelShow hotel) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.pubdetail_webview);

        this.context = context;
        this.hotel = hotel;
        this.facilities = hotel.getFacilities();

        // Anchors the dialog to the bottom of the screen and stretches it to the full display
        // width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画

        // get the Dimensions of the screen
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(params);

        ProgressBar pb_web = (ProgressBar) findViewById(R.id.pb_web);
        pb_web.setMax(100);
        TextView title = (TextView) findViewById(R.id.title_text);
        if (!StringUtils.isEmpty(hotel.getHotel_name())) {
            title.setText(hotel.getHotel_name());
        }

        webView = (WebView) findViewById(R.id.webview);

        LinearLayout ll_pub_traffic = (LinearLayout) findViewById(R.id.ll_pub_traffic);
        TextView tv_pub_traffic = (TextView) findViewById(R.id.tv_pub_traffic);

        // The traffic row is hidden when the text is null or only whitespace; otherwise the raw
        // text is shown.
        if (hotel.getTraffic() == null || hotel.getTraffic().trim().length() == 0) {
            ll_pub_traffic.setVisibility(View.GONE);
        } else {
            tv_pub_traffic.setText(hotel.getTraffic());
        }

        facilityIds = new ArrayList<String>();
        facilityNames = new ArrayList<String>();
        for (HotelShow.FacilitiesBean facility : facilities) {
            facilityIds.add(facility.getFacilities_id());
            facilityNames.add(facility.getFacilities_name());
        }

        facilityGrid = ((GridView) findViewById(R.id.gv_server));
        View showMore = findViewById(R.id.ll_showmore);
        moreText = ((TextView) findViewById(R.id.tv_showmore));
        moreIcon = (ImageView) findViewById(R.id.iv_showmore);

        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an animation is still running; otherwise a second animator
                // would start from a stale end height and both would write the grid height at
                // once.
                if (toggleAnimator != null && toggleAnimator.isRunning()) {
                    return;
                }
                ValueAnimator va;

                // The direction and label come from the state before toggling: an expanded grid
                // collapses and shows "更多", a collapsed one expands and shows "收起".
                if (expanded) {
                    va = ObjectAnimator.ofInt(expandedHeight, collapsedHeight);
                    moreText.setText("更多    ");
                } else {
                    va = ObjectAnimator.ofInt(collapsedHeight, expandedHeight);
                    moreText.setText("收起    ");
                }
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the interpolated height into the grid's layout params
                        // and requests layout, which clips or reveals rows gradually.
                        int h1 = (Integer) animation.getAnimatedValue();
                        facilityGrid.getLayoutParams().height = h1;
                        facilityGrid.requestLayout();
                    }
                });
                // Attaches the listener that flips `expanded` and swaps the arrow icon once this
                // animation ends.
                va.addListener(new ToggleAnimatorListener());
                va.setDuration(300);
                toggleAnimator = va;
                va.start();

            }
        });

        FacilityAdapter facilityAdapter = new FacilityAdapter();
        facilityGrid.setAdapter(facilityAdapter);

        facilityGrid.measure(0, 0);

        // Rows of three cells, using ceiling division: 7 facilities give (7+2)/3 = 3 rows, 6 give
        // 2 rows, 1 gives 1 row.
        int lines = (facilityIds.size() + 2) / 3;

        // The collapsed height is `dpToPx(40)`, halved to the equivalent of 20 dp when everything
        // fits in one row.
        collapsedHeight = CommonUtils.dpToPx(context, 40);
        if (lines == 1) {
            collapsedHeight /= 2;
        }
        // 90 / 4.5f evaluates to 20f, so each row counts as 20 dp; 3 rows give 3 × `dpToPx(20)`.
        expandedHeight = lines * CommonUtils.dpToPx(context, 90 / 4.5f);

        facilityGrid.getLayoutParams().height = collapsedHeight;
        facilityGrid.requestLayout();

        // The collapsed 40 dp equals two 20 dp rows of three, so with six or fewer facilities
        // nothing is hidden and the toggle row is removed.
        if (facilities.size() <= 6) {
            showMore.setVisibility(View.GONE);
        }

        setupWebView();

        View exit = findViewById(R.id.iv_back);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotelFacilitiesDialog.this.dismiss();
            }
        });
    }

    /**
     * Sets up the WebView as a transparent, non-focusable text area and loads the hotel
     * introduction into it.
     */
    private void setupWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(false);
        webView.getSettings().setRenderPriority(RenderPriority.HIGH);
        webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        // A zero background colour and zero alpha let the dialog background show through behind
        // the white text.
        webView.setBackgroundColor(0);// 设置背景色
        webView.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // DOM storage, the database and the app cache share one directory under the app's internal
        // files dir.
        String dir = context.getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.setVerticalScrollBarEnabled(false);// 设置消失黑线
        // The introduction is wrapped in inline styles (white, 12px, line height 1.5) and loaded
        // with a null base URL; when the introduction is null nothing is loaded and the WebView
        // stays empty.
        if (hotel.getIntroduction() != null) {
            webView.loadDataWithBaseURL(null, "<span style=\"color:#ffffff;\"><span style=\"font-size: 12px\"><font style=\"line-height:1.5;\">" + hotel.getIntroduction() + "</span></font>", "text/html", "UTF-8", null);
        }

    }

    /**
     * Only the end callback does anything: it commits the toggle by flipping `expanded` and
     * choosing the up or down arrow.
     */
    private class ToggleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            expanded = !expanded;
            moreIcon.setBackgroundResource(expanded ? R.drawable.up : R.drawable.down);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Supplies one cell per facility. Each cell shows an icon looked up from the facility's id and
     * the facility's name.
     */
    private class FacilityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Equals the sizes of `facilityIds` and `facilityNames`, since both were built from
            // this same list.
            return facilities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(context, R.layout.pub_server_list, null);

            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);

            // The facility id string must parse as an int, or `NumberFormatException` is thrown
            // while the grid lays out; the number picks the icon through
            // `CommonUtils.getServiceIconRes`.
            int num = Integer.parseInt(facilityIds.get(position));
            icon.setImageResource(CommonUtils.getServiceIconRes(num));
            name.setText(facilityNames.get(position));

            return convertView;
        }

    }

    /**
     * Returning true from `shouldOverrideKeyEvent` keeps key events away from the WebView. The
     * other overrides only call the default behaviour.
     */
    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Every override calls the `WebChromeClient` default, so progress and JavaScript dialogs
     * behave as if no custom client were set.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {

            return super.onJsTimeout();
        }

    }

}
