/*
 * Shows a web page whose address and title come from the launching intent's "url" and "title"
 * extras, and lets that page drive native screens through JsBridge. Each bridge call is posted to
 * the UI thread and then opens another instance of this screen, a share, shop, payment or order
 * screen, or reads and writes preferences. Preference access only goes ahead while the shown page
 * has the same scheme, host and port as the launch address. A payment status reaches the page as a
 * call to its JS function payResult, either from onActivityResult or from the "result" preference
 * checked in onResume. onCreate must run initData before initWebView, because loading the page
 * needs the url field.
 */
package com.lorvabex.eshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import org.json.JSONObject;

public class GoToNextActivity extends BaseActivity implements View.OnClickListener
{
	private WebView webView;
	private String url;
	private TextView titleText, titleLeftBtn;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goto_next);
		// goToNextPage opens new instances of this same class, so every instance registers under
		// this one fixed name.
		ActivityTaskManager.putActivity("GoToNextActivity", this);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initData fills url and the title views, and initWebView reads url when it loads the
		// page, so this order is required.
		initData();
		initWebView();
	}
	
	private void initWebView()
	{
		webView = (WebView) findViewById(R.id.mWebView);
		// 让WebView支持JS
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);  //支持viewport
		webView.getSettings().setBuiltInZoomControls(false);//不使用内置缩放控件
		webView.getSettings().setCacheMode(2);//不使用缓存（LOAD_NO_CACHE）
		webView.getSettings().setAppCacheEnabled(true);//启用应用缓存
		webView.getSettings().setDatabaseEnabled(true);//启用数据库存储
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		webView.getSettings().setLoadsImagesAutomatically(true);  //支持自动加载图片 
		webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		webView.getSettings().setBlockNetworkImage(false);//不阻止加载网络图片
		
		// The time is appended right after the directory path with no separator, so it forms a new
		// sibling name rather than a subfolder.
		String cacheDirPath = getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath()+System.currentTimeMillis();
		// One JsBridge class is added under seven names, and each name exposes all of its
		// annotated methods, so the page calls for example setter.setter(key, value).
		webView.addJavascriptInterface(new JsBridge(), "goToNextPage");
		webView.addJavascriptInterface(new JsBridge(), "setter");
		webView.addJavascriptInterface(new JsBridge(), "getter");
		webView.addJavascriptInterface(new JsBridge(), "ShareParams");
		webView.addJavascriptInterface(new JsBridge(), "StartParams");
		webView.addJavascriptInterface(new JsBridge(), "PayParams");
		webView.addJavascriptInterface(new JsBridge(), "PayOrder");
		
		webView.getSettings().setAppCachePath(cacheDirPath); 
		webView.setInitialScale(39);// WebView缩放到39%
		webView.loadUrl(url);
		webView.setFocusable(false);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any nonzero code hides the whole WebView, and nothing in this class makes it
				// visible again.
				if (errorCode != 0)
				{
					webView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
			
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// Guards the case where initWebView never assigned the field. The view is hidden and
		// emptied before destroy releases it.
		if (webView != null)
		{
			webView.setVisibility(View.GONE);
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
	
	private void initData()
	{
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
		titleLeftBtn.setOnClickListener(this);
		titleText.setText(title);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.title_left_btn)
		{
			exitWithAnimation();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// A stored "0" returns at once, skipping both payResult and the reload. Because it is not
		// cleared here, later resumes also return early until the value changes.
		String resultStatus = PreferenceUtils.getPrefString(this, "result", "");
		if ("0".equals(resultStatus))
		{
			return;
		}
		if (!Utility.isEmpty(resultStatus))
		{
			// The status is wrapped in double quotes, so a stored 1 becomes
			// javascript:payResult("1"). Clearing the preference afterwards delivers each status
			// only once.
			webView.loadUrl("javascript:payResult(\"" + resultStatus + "\")");
			PreferenceUtils.setPrefString(this, "result", "");
		}
		// The page reloads on every resume, including the return from screens it opened, but only
		// when the title equals this fixed literal.
		if (!Utility.isEmpty(title) && "店铺活动".equals(title))
		{
			webView.reload();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child that returns 200 is handled. Within this class
		// only PayParams starts a child for a result.
		if (resultCode == 200)
		{
			if (data == null)
			{
				return;
			}
			String resultStatus = data.getStringExtra("resultStatus");
			if (Utility.isEmpty(resultStatus))
			{
				return;
			}
			if ("0".equals(resultStatus))
			{
				return;
			}
			webView.loadUrl("javascript:payResult(\"" + resultStatus + "\")");
			// onResume runs after this method, and clearing the preference here stops it from
			// delivering a stored status a second time.
			PreferenceUtils.setPrefString(this, "result", "");
		}
	}
	
	/** 存取的值只给打开本页面的站点（同协议、主机和端口）的页面 */
	private boolean isOwnPage()
	{
		// When getUrl is null, String.valueOf gives "null", which parses with no scheme or host,
		// so any launch address with a scheme fails the check. getPort is -1 when no port is
		// written, so an address with the default port omitted and the same address with that port
		// written out do not match.
		Uri page = Uri.parse(String.valueOf(webView.getUrl())), own = Uri.parse(url);
		return TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getHost(), own.getHost()) && page.getPort() == own.getPort();
	}
	
	/**
	 * The WebView calls these methods off the UI thread. Each one therefore posts its work with
	 * runOnUiThread, which is also where webView.getUrl and loadUrl must be called.
	 */
	final class JsBridge
	{
		@JavascriptInterface
		public void goToNextPage(final String url, final String title)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Intent intent = new Intent(GoToNextActivity.this, GoToNextActivity.class);
						// The page passes only a path, which is appended to the fixed base address
						// here; "shop/1" ends in "/w/shop/1".
						intent.putExtra("url", "https://app.eshop.example/w/" + url);
						intent.putExtra("title", title);
						startActivity(intent);
					}
					catch (Exception e)
					{
					}
				}
			});
		}
		
		@JavascriptInterface
		public void setter(final String key, final String value)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Writes from a page of another origin are dropped without any reply to
						// the page.
						if (isOwnPage())
						{
							PreferenceUtils.setPrefString(GoToNextActivity.this, key, value);
						}
					}
					catch (Exception e)
					{
					}
					
				}
			});
		}
		
		/** 读取key对应的值，并以其为参数调用页面中名为callback的JS函数（callback须是JS函数名） */
		@JavascriptInterface
		public void getter(final String key, final String callback)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Only names made of identifier characters and dots pass: "app.onValue" is
						// accepted and "f();x" is refused. JSONObject.quote turns the stored value
						// into a JS string literal, and a missing key gives callback("").
						if (isOwnPage() && callback.matches("[A-Za-z_$][\\w$.]*"))
						{
							webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(PreferenceUtils.getPrefString(GoToNextActivity.this, key, "")) + ")");
						}
					}
					catch (Exception e)
					{
					}
					
				}
			});
			
		}
		
		/**分享*/
		@JavascriptInterface
		public void ShareParams(final String url, final String shopName, final String shopContent, final String sharedImgPath)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					LogUtils.e(sharedImgPath);
					if (!Utility.isEmpty(url))
					{
						Intent intent = new Intent(GoToNextActivity.this, ShareActivity.class);
						intent.putExtra("url", url);
						// Concatenating with "" turns a null argument into the text "null" instead
						// of passing null.
						intent.putExtra("shopName", "" + shopName);
						// The shop id sent to the share screen comes from the stored preference,
						// not from the page.
						intent.putExtra("shopId", "" + PreferenceUtils.getPrefString(GoToNextActivity.this, "shopId", ""));
						intent.putExtra("shopConTent", "" + shopContent);
						intent.putExtra("sharedImgPath", "" + sharedImgPath);
						startPage(intent, GoToNextActivity.this, false);
					}
				}
			});
			
		}
		
		@JavascriptInterface
		public void StartParams(final String shopId)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!Utility.isEmpty(shopId))
					{
						Intent intent = new Intent(GoToNextActivity.this, ShopDetailsActivity.class);
						intent.putExtra("shopId", shopId);
						startPage(intent, GoToNextActivity.this, false);
					}
				}
			});
		}
		
		/**支付*/
		@JavascriptInterface
		public void PayParams(final String orderNumber, final String needToPay, final String shopId)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Started with request code 100. The status comes back through
					// onActivityResult, which only acts on result code 200. Discount, reserve-seat
					// and type are fixed values for this flow.
					if (!Utility.isEmpty(orderNumber))
					{
						Intent intent = new Intent(GoToNextActivity.this, PayMentFlashSaleActivity.class);
						intent.putExtra("orderNumber", orderNumber);
						intent.putExtra("needToPay", needToPay);
						intent.putExtra("shopId", shopId);
						intent.putExtra("discountPrice", "0");
						intent.putExtra("isReserveSeat", "false");
						intent.putExtra("type", "5");
						startActivityForResult(intent, 100);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void PayOrder(final String orderNo, final String type, final String pattern)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!Utility.isEmpty(orderNo))
					{
						Intent intent = new Intent(GoToNextActivity.this, OrderMainDetailsActivity.class);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("orderType", "5");
						intent.putExtra("orderStatus", "1");
						intent.putExtra("pattern", pattern);
						// A type of "0" maps to type "2" and pay status "2". A type of "1" maps to
						// type "0" and pay status "1". Any other type, or an empty one, adds
						// neither extra.
						if (!Utility.isEmpty(type) && "0".equals("" + type))
						{
							intent.putExtra("type", "2");
							intent.putExtra("orderPayStatus", "2");
						}
						else if (!Utility.isEmpty(type) && "1".equals("" + type))
						{
							intent.putExtra("type", "0");
							intent.putExtra("orderPayStatus", "1");
						}
						startPage(intent, GoToNextActivity.this, false);
					}
				}
			});
		}
	}
}
