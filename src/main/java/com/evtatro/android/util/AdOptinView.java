package com.evtatro.android.util;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

// The opt-in web view; its client lays it over the activity once the page has loaded.
public class AdOptinView extends WebView
{
    Activity activity;
    String url;
    RelativeLayout container;

    public AdOptinView(Activity activity, String url)
    {
        super(activity);
        this.activity = activity;
        this.url = url;
        setWebViewClient(new AdOptinWebViewClient(this));
        loadUrl(url);
    }
}
