/*
 * Shows a web-hosted Gantt chart for the current user inside a WebView. onCreate inflates the
 * layout, and initView picks the chart URL and the nav icon from the intent's key extra before
 * loadWebview configures the WebView and loads that URL; the refresh button runs loadWebview
 * again. The inner MyBrowser client keeps every navigation inside the WebView and shares the
 * loadingFinished and redirect flags with the activity, so that one loading dialog stays up from
 * page start until the last redirect has finished. The key also decides whether the nav button and
 * the back key open the slider or close this screen.
 */
package com.sybelia.ACICO.ganttchart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sybelia.ACICO.R;
import com.sybelia.ACICO.preference.SharedPref;
import com.sybelia.ACICO.util.LoadingDialog;
import com.sybelia.ACICO.util.Util;

public class GanttChartWebviewActivity extends Activity implements View.OnClickListener
{
	private WebView browser;
	boolean loadingFinished = true;
	boolean redirect = false;
	private String key="",mUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_screen);
		initView();
	}
	private void initView()
	{
		try
		{
			// A missing key extra leaves key null, so the equalsIgnoreCase below throws and the
			// catch shows the cannot-load toast instead of loading anything.
			key=getIntent().getStringExtra("key");
			ImageView navIv=(ImageView) findViewById(R.id.slider_button);
			if(key.equalsIgnoreCase("slidermenu"))
			{
				// The slider-menu chart is per user only; every other key appends a slash and the
				// project_id extra, so UserId 7 with project 12 ends in GanttChart/7/12.
				mUrl="https://ganttchart.example/apps/app/index.php/api/GanttChart/"+SharedPref.getSharedPrefData(this, "UserId");
				navIv.setImageResource(R.drawable.menu);
			}
			else if(key.equalsIgnoreCase("tasklist"))
			{
				mUrl="https://ganttchart.example/apps/app/index.php/api/GanttChart/"+SharedPref.getSharedPrefData(this, "UserId")+"/"+getIntent().getStringExtra("project_id");
				navIv.setImageResource(R.drawable.back);
			}
			else
			{
				mUrl="https://ganttchart.example/apps/app/index.php/api/GanttChart/"+SharedPref.getSharedPrefData(this, "UserId")+"/"+getIntent().getStringExtra("project_id");
				navIv.setImageResource(R.drawable.back);
			}
			findViewById(R.id.slider_button).setOnClickListener(this);
			findViewById(R.id.refresh_button).setOnClickListener(this);
			loadWebview();
		}
		catch(NullPointerException n)
		{
			n.printStackTrace();
			Util.showToast(this, getResources().getString(R.string.url_cannot_be_loaded));
		}
	}
	public void loadWebview()
	{
		// Refresh also calls this, and each call installs a new MyBrowser whose dialog field
		// starts out null.
		browser = (WebView) findViewById(R.id.gantt_chart_webview);
		browser.setWebViewClient(new MyBrowser());
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setLoadsImagesAutomatically(true);
		browser.getSettings().setBuiltInZoomControls(true);
		browser.getSettings().setPluginState(WebSettings.PluginState.ON);
		browser.getSettings().setJavaScriptEnabled(true);
		
		
		browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		browser.setScrollbarFadingEnabled(false);
		browser.setInitialScale(30);
		 // This replaces the outside-overlay style set a few lines above, so the inside-overlay
		 // style is the one in effect.
		 browser.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// An empty URL loads nothing and leaves the WebView showing whatever it showed before.
		if(mUrl!=null&&!mUrl.equalsIgnoreCase(""))
		{
			browser.loadUrl(mUrl);
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.slider_button:
				// From the slider menu the nav button opens the slider; from a task list or any
				// other entry it closes this screen.
				if(key.equalsIgnoreCase("slidermenu"))
				{
					Util.callSlider(this,"ganttchart");
				}
				else
				{
					finish();
				}
			break;
			case R.id.refresh_button:
				
				loadWebview();
				break;
		default:
			break;

		}

	}
	@Override
    protected void onSaveInstanceState(Bundle outState) {
       
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
       
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged( newConfig );
    	// Locks the requested orientation to whichever orientation the new configuration reports.
    	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
    		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	    }
    	    else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	    }

    }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				// On a non-slider screen, back runs onBackPressed before the superclass also
				// receives the key; from the slider menu only the superclass handles it.
				if(!key.equalsIgnoreCase("slidermenu"))
				{
					 this.onBackPressed();
				}
			
			}
		return super.onKeyDown(keyCode, event);
		}
	
	private class MyBrowser extends WebViewClient {
		/**
		 * Null while no dialog is shown, and reset to null after dismissal so that the next page
		 * start can show a new one.
		 */
		LoadingDialog progressDialog;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A new URL that arrives before the current page has finished counts as a redirect, so
			// the next onPageFinished keeps the dialog up.
			if (!loadingFinished) {
				redirect = true;
			}

			loadingFinished = false;

			view.loadUrl(url);
			// Returning true after loading the URL in this same view keeps navigation inside the
			// WebView instead of handing it to another app.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// A resource the page loads after it has finished shows no new dialog.
			if (progressDialog == null && !loadingFinished) {
				loadingFinished = false;
				progressDialog = new LoadingDialog(
						GanttChartWebviewActivity.this);
				progressDialog.show();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only one dialog is shown at a time, so a redirect's page start reuses the dialog
			// that is already up.
			if (progressDialog == null) {
				loadingFinished = false;
				progressDialog = new LoadingDialog(
						GanttChartWebviewActivity.this);
				progressDialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				// Trace: page A starts, then redirects to B, which sets redirect; A's finish only
				// clears redirect, and B's finish sets loadingFinished and dismisses the dialog.
				if (!redirect) {
					loadingFinished = true;
				}
				if (loadingFinished && !redirect) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

						progressDialog = null;
					}
				} else {
					redirect = false;
				}
			} catch (Exception exception) {
				// A failure still dismisses the dialog so that it is not left on screen.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();

					progressDialog = null;
				}
				exception.printStackTrace();
			}

		}
	}

    }
