/*
 * Hosts a promotions web page in a bridged WebView and connects it to native screens. onCreate
 * reads the start URL from the "linkurl" or "url" extra, installs PageWebViewClient and a
 * progress-tracking chrome client, registers the JavaScript handlers, and then loads the page. The
 * handlers let the page pass share data, ask for login, or open a native order-writing screen
 * chosen by product type. Page titles collect in a list that the back button and the share action
 * read. The currentUrl, userId and reloadPending fields are shared with PageWebViewClient for
 * error recovery and refresh handling.
 */
package com.cn.galsafen.acitvity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.cn.ixvetec.ShareHelper;
import com.cn.jalnenex.AppToOrder;
import com.cn.jalnenex.ShareBean;
import com.cn.jalnenex.fresh.ShareEntity;
import com.cn.galsafen.acitvity.hotel.HotelSeckillWriteOrderActivity;
import com.cn.galsafen.acitvity.hotel.HotelWriteOrderActivity;
import com.cn.galsafen.acitvity.myGalsafen.LoginActivity;
import com.cn.galsafen.acitvity.route.ExperienceGroupWriteOrderActivity;
import com.cn.galsafen.acitvity.route.RouteSeckillWriteOrderActivity;
import com.cn.galsafen.acitvity.route.RouteWriteOrderActivity;
import com.cn.galsafen.acitvity.scenic.PackageTicketWriteOrderActivity;
import com.cn.galsafen.acitvity.scenic.SeckillWriteOrderActivity;
import com.cn.galsafen.acitvity.scenic.WriteOrderActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelSeckillWriteOrderActivity;
import com.cn.galsafen.acitvity.scenicHotel.ScenicHotelWriteOrderActivity;
import com.cn.caldedor.R;
import com.cn.beldelix.CommonUtils;
import com.cn.beldelix.StringUtils;
import com.cn.prirarel.MyWebView;
import com.google.gson.Gson;
import com.galsafen.bridge.BridgeHandler;
import com.galsafen.bridge.DefaultBridgeHandler;
import com.galsafen.bridge.JsCallback;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;

/**
 * 优惠商城
 *
 */
public class NewShoplimintedActivity extends BaseActivity {

	private ProgressBar progressBar;
	private MyWebView webView;
	/**
	 * Every title the chrome client receives, in arrival order. Going back never removes entries,
	 * so the share action's "current page name" is simply the last title received.
	 */
	private ArrayList<String> titles;
	/**
	 * Start URL from the launching intent; stays null if neither extra is present.
	 */
	private String linkUrl;

	/**
	 * Share text built from the configured template; once set, later share clicks reuse it
	 * unchanged.
	 */
	private String shareDescription;

	/**
	 * Share defaults loaded in onCreate; stays null if loading throws, and ShareClick then returns
	 * early unless the page supplied share data.
	 */
	private ShareEntity shareEntity;
	/**
	 * Data last sent by the page's "share" or "AppToMap" handler; when set, it takes priority over
	 * shareEntity in ShareClick.
	 */
	private ShareBean shareBean;
	/**
	 * URL that retryLoading loads. It starts as linkUrl, and PageWebViewClient overwrites it with
	 * the WebView's URL whenever a load fails.
	 */
	String currentUrl;
	/**
	 * User id at creation or at the last restart that changed it. PageWebViewClient also strips
	 * "jt_token=" plus this value from intercepted URLs.
	 */
	String userId;
	/**
	 * Set by refresh and retry; PageWebViewClient.onPageFinished clears it after switching back to
	 * the page view.
	 */
	boolean reloadPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewItem(R.layout.shopptimelimited, "");
		// Remembered so onRestart can tell whether the user logged in or out while another screen
		// was open.
		userId = GalsafenApplication.getInstance().getUserId_2();
		titles = new ArrayList<>();
		webView = (MyWebView) findViewById(R.id.webview1);
		progressBar = (ProgressBar) findViewById(R.id.pb_web);
		// initWebView must run before loadUrl below so the clients and JS handlers are in place
		// for the first load.
		showPage();
		initWebView();
		showRefreshIcon();
		progressBar.setMax(100);

		Intent intent = getIntent();

		try {
			// A failure is only logged; shareEntity then stays null.
			shareEntity = CommonUtils.getShareEntity(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// "linkurl" wins when both extras are present.
		if (intent.hasExtra("linkurl")) {
			linkUrl = intent.getStringExtra("linkurl");
		} else if (intent.hasExtra("url")) {
			linkUrl = intent.getStringExtra("url");
		}
		currentUrl = linkUrl;
		LogUtil.d("aaa", "url-----" + linkUrl);
		// Cookies are set for the target URL before the first load so the page sees the session.
		webView.setCookie(this, linkUrl);
		webView.loadUrl(linkUrl);
	}

	@Override
	protected void refreshClick() {
		// Shown again for the reload; ProgressChromeClient hides it only when progress reaches
		// 100.
		progressBar.setVisibility(View.VISIBLE);
		if (CommonUtils.isNetworkConnected(this)) {
			webView.reload();
			// Makes the next onPageFinished swap the refresh/error view back to the page.
			reloadPending = true;
		} else {
			toast("请连接网络");
		}
	}

	@Override
	protected void onRestart() {
		// Reloads only when the user id changed, e.g. after logging in via toLogin. The cookie is
		// set first so the reloaded page gets the new session, and userId is updated so later
		// restarts compare against it.
		if (!StringUtils.isEqual(userId, GalsafenApplication.getInstance().getUserId_2())) {
			webView.setCookie(this, webView.getUrl());//配置cookie
			webView.reload();
			userId = GalsafenApplication.getInstance().getUserId_2();
		}
		super.onRestart();
	}

	@Override
	public void setCountInfo() {
		super.setCountInfo();
		countInfo.setUrl(linkUrl);
	}

	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}

	/**
	 * 如果webview可以返回,webview返回,否则关闭当前页面
	 */
	private void goBackOrFinish() {
		if (webView.canGoBack()) {//判断是否有上一个页面
			// Sets the title of the entry one before the current index, i.e. the page being
			// returned to, before navigating back.
			setTitle(webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getTitle());
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void registerJsHandlers() {
		// Default handler for calls whose name has no registered handler.
		webView.setDefaultHandler(new DefaultBridgeHandler());
		webView.registerHandler("share", new BridgeHandler() {
			@Override
			public void handler(String data, JsCallback jsCallback) {
				LogUtil.d("sharedata", data);
				// An empty payload leaves shareBean unchanged and sends no callback.
				if (!StringUtils.isEmpty(data)) {
					shareBean = new Gson().fromJson(data, ShareBean.class);
					jsCallback.onCallBack("success");
				}
			}
		});
		// Treats its payload exactly like "share": it replaces shareBean.
		webView.registerHandler("AppToMap", new BridgeHandler() {
			@Override
			public void handler(String data, JsCallback jsCallback) {
				LogUtil.d("AppToMap", data);
				if (!StringUtils.isEmpty(data)) {
					shareBean = new Gson().fromJson(data, ShareBean.class);
					jsCallback.onCallBack("success");
				}
			}
		});
		webView.registerHandler("toLogin", new BridgeHandler() {
			@Override
			public void handler(String data, JsCallback jsCallback) {
				LogUtil.d("toLogin", data);
				toLogin(false);
				jsCallback.onCallBack("success");
			}
		});
		webView.registerHandler("toRegister", new BridgeHandler() {
			@Override
			public void handler(String data, JsCallback jsCallback) {
				LogUtil.d("toRegister", data);
				// Registration requests open the same LoginActivity as login.
				Intent intent=new Intent(NewShoplimintedActivity.this, LoginActivity.class);
				startActivity(intent);
				jsCallback.onCallBack("success");
			}
		});
		webView.registerHandler("AppToOrder", new BridgeHandler() {
			@Override
			public void handler(String data, JsCallback jsCallback) {
				LogUtil.d("AppToOrder", data);
				// Gson yields null for a null or empty payload; the check below then skips all
				// routing, but success is still reported.
				AppToOrder appToOrder = new Gson().fromJson(data, AppToOrder.class);
				if(appToOrder!=null&&!StringUtils.isEmpty(appToOrder.getType())){
					// A non-empty play_id selects the seckill order screens, which receive only
					// type and play_id. Otherwise the regular order screens get the full product,
					// price, date and activity fields.
					if(!StringUtils.isEmpty(appToOrder.getPlay_id())){
						// When not logged in, the login prompt opens and the handler returns
						// without calling back to the page.
						if (StringUtils.isEmpty(GalsafenApplication.getInstance().getUserId_2())) {//未登录
							toLogin(false);
							return;
						}

						Intent intent = new Intent();
						if (appToOrder.getType().equals("route")) {
							intent.setClass(NewShoplimintedActivity.this, RouteSeckillWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("ticket") || appToOrder.getType().equals("seckill")
								|| appToOrder.getType().equals("buy_gifts") ||
								appToOrder.getType().equals("group_ticket") || appToOrder.getType().equals("scenic")) {
							intent.setClass(NewShoplimintedActivity.this, SeckillWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("package_ticket")) {
							intent.setClass(NewShoplimintedActivity.this, PackageTicketWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("hotel")) {
							intent.setClass(NewShoplimintedActivity.this, HotelSeckillWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("scenic_hotel")) {
							intent.setClass(NewShoplimintedActivity.this, ScenicHotelSeckillWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("packet_group")) {
							intent.setClass(NewShoplimintedActivity.this, SeckillWriteOrderActivity.class);
						} else {
							// An unknown type opens nothing and returns without a callback.
							return;
						}
						intent.putExtra("type", appToOrder.getType());
						intent.putExtra("play_id", appToOrder.getPlay_id());
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.putExtra("product_id", appToOrder.getProduct_id());
						intent.putExtra("price_id", appToOrder.getPrice_id());
						intent.putExtra("start_date", appToOrder.getStart_date());
						intent.putExtra("end_date", appToOrder.getEnd_date());
						intent.putExtra("price", appToOrder.getPrice());
						intent.putExtra("children_price", appToOrder.getChildren_price());

						intent.putExtra("type", appToOrder.getType());
						intent.putExtra("active_type", appToOrder.getActive_type());
						intent.putExtra("active_id", appToOrder.getActive_id());
						if (appToOrder.getType().equals("route")) {
							intent.setClass(NewShoplimintedActivity.this, RouteWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("ticket")
								|| appToOrder.getType().equals("seckill") || appToOrder.getType().equals("buy_gifts")
								|| appToOrder.getType().equals("group_ticket") || appToOrder.getType().equals("scenic")) {
							intent.setClass(NewShoplimintedActivity.this, WriteOrderActivity.class);
						} else if (appToOrder.getType().equals("package_ticket")) {
							intent.setClass(NewShoplimintedActivity.this, PackageTicketWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("hotel")) {
							intent.setClass(NewShoplimintedActivity.this, HotelWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("scenic_hotel")) {
							intent.setClass(NewShoplimintedActivity.this, ScenicHotelWriteOrderActivity.class);
						} else if (appToOrder.getType().equals("packet_group")) {
							intent.setClass(NewShoplimintedActivity.this, ExperienceGroupWriteOrderActivity.class);
						} else {
							return;
						}
						startActivity(intent);
					}
				}
				// Reached after a screen opens, or when the payload or type was empty.
				jsCallback.onCallBack("success");
			}
		});
	}

	@Override
	protected void ShareClick() {
		// Nothing can be shared before the page has reported a title, which keeps every
		// titles.get(size - 1) below in range.
		if (titles.isEmpty()) return;
		if (shareEntity != null && shareEntity.getJs_share_show().getDescription().contains("{name}")) {
			String title = titles.get(titles.size() - 1);
			// Example: a template "Come see {name}" with last title "Spring Sale" gives "Come see
			// Spring Sale".
			shareDescription = shareEntity.getJs_share_show().getDescription().replace("{name}", title);
		}

		if (shareBean != null) {
			StatService.onEvent(this, "galsafenJsShareClick", titles.get(titles.size() - 1));
			// Each page-supplied field overrides a fallback: the image falls back to the
			// configured image, the text to the page's share title, the title to the last page
			// title, and the URL to linkUrl. "&type=3" is removed from whichever URL is shared.
			ShareHelper.shareLink(this,
					StringUtils.isEmpty(shareBean.getShareImgUrl()) ? shareEntity.getJs_share_show().getImage() : shareBean.getShareImgUrl(),
					StringUtils.isEmpty(shareBean.getShareInfo()) ? shareBean.getShareTitle() : shareBean.getShareInfo(),
					StringUtils.isEmpty(shareBean.getShareTitle()) ? titles.get(titles.size() - 1) : shareBean.getShareTitle(),
					StringUtils.isEmpty(shareBean.getShareUrl()) ? linkUrl.replace("&type=3", "") : shareBean.getShareUrl().replace("&type=3", ""));
		} else {
			if (shareEntity == null) return;
			// Reached when the template has no {name}, so the template text is used as is.
			if(shareDescription == null){
				shareDescription = shareEntity.getJs_share_show().getDescription().replace("{name}", titles.get(titles.size() - 1));
			}
			String temp = linkUrl.replace("&type=3", "");
			StatService.onEvent(this, "galsafenJsShareClick", titles.get(titles.size() - 1));
			ShareHelper.shareLink(this, shareEntity.getJs_share_show().getImage(),
					shareDescription, titles.get(titles.size() - 1),
					temp);
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// PageWebViewClient reads and writes this activity's currentUrl, userId and reloadPending
		// fields.
		webView.setWebViewClient(new PageWebViewClient(this, webView));
		webView.setWebChromeClient(new ProgressChromeClient());
		registerJsHandlers();
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Also re-hides the bar after refreshClick made it visible.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Every received title is appended, including repeats from reloads.
			titles.add(title);
			setTitle(title);
		}
	}


	@Override
	protected void retryLoading() {
		if (CommonUtils.isNetworkConnected(this)) {
			// Loads the URL recorded at the failure rather than reloading, so a failed navigation
			// is retried at the page that failed.
			webView.loadUrl(currentUrl);
			reloadPending = true;
		} else {
			toast("请连接网络");
		}
	}

}
