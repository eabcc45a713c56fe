/*
 * Base web screen, also reached through NewsDetailInfoActivity, which fills "title" before this
 * onCreate runs.
 */
package galsalia.tv.cdtv2.module.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galsalia.tv.cdtv2.view.HeadView;
import galsalia.tv.cdtv2_2.R;

/**
 * Web page under a title bar: "title" extra as the title, "url" extra loaded in the WebView.
 */
public class CDTVWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdtv_web_activity);
		HeadView hv = new HeadView((ViewGroup) findViewById(R.id.cdtv_web_head));
		hv.setTitle(getIntent().getStringExtra("title"));
		hv.setLeftButtonListener(new HeadView.OnEvent() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(R.id.cdtv_web_view);
		// With a plain WebViewClient set, followed links load inside this WebView instead of
		// leaving for another app.
		wv.setWebViewClient(new WebViewClient());
		// Loaded once in onCreate; nothing reloads it on resume.
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
