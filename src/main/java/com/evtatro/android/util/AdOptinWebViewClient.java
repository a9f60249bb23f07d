/*
 * Keeps an opt-in WebView on its own page and puts it on screen once that page loads.
 * onPageStarted stops any navigation to a url other than the AdOptinView's url and hands it to
 * another app through a view intent. onPageFinished focuses the opt-in view. The first time the
 * opt-in page finishes while the web view has no parent, it wraps the web view in a new
 * RelativeLayout sized to the screen area below the visible frame's top and any title bar, then
 * adds that layout to the activity.
 */
package com.evtatro.android.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

final class AdOptinWebViewClient extends WebViewClient
{
    private AdOptinView optinView;

    AdOptinWebViewClient(AdOptinView adOptinView)
    {
        optinView = adOptinView;
    }

    /*********************************************************
     * WebViewClient Members
     *********************************************************/
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // Any page other than the opt-in page is opened externally.
        if (!url.equals(optinView.url)) {
            // Stopping first keeps the web view from loading the outside page while another app
            // opens it.
            view.stopLoading();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                optinView.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles the url's scheme, so nothing opens.
            }
        }
    }

    public void onPageFinished(WebView view, String url)
    {
        // Focus is requested after every page that finishes, even when the layout below is
        // skipped.
        optinView.requestFocus(View.FOCUS_DOWN);

        // Laid out once; a reload leaves the view where it is.
        if (url.equals(optinView.url) && view.getParent() == null){
            optinView.container = new RelativeLayout(optinView.activity);

            view.setBackgroundColor(Color.TRANSPARENT);

            // Set up the layout containing the web view.
            DisplayMetrics dm = new DisplayMetrics();
            optinView.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            Rect outRect = new Rect();
            Window window=optinView.activity.getWindow();
            int titleBarHeight = 0;
            window.getDecorView().getWindowVisibleDisplayFrame(outRect);    
            int visibleY=outRect.top;
            View v = window.findViewById(Window.ID_ANDROID_CONTENT);
            int top = v.getTop();        
            // A content view starting below the visible top means a title bar, e.g. visible top 50
            // and content top 106 give 56.
            if(top > visibleY){
            	titleBarHeight = top-visibleY;
            }
            
            
            int width = dm.widthPixels;   //整个手机显示器的宽度
            // E.g. heightPixels 1920, visibleY 50 and titleBarHeight 56 give a height of 1814.
            int height = (dm.heightPixels - visibleY - titleBarHeight);
            
            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(width, height);
            mlp.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
            // After this the web view has a parent, so the getParent() check skips this block on
            // later loads.
            optinView.container.addView(view, lp);

            optinView.activity.addContentView(optinView.container, lp);
        }
    }
}
