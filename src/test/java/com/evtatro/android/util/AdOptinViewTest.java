/*
 * Robolectric tests that build a real activity, create the opt-in view and drive its web view
 * client by hand through page-finished and page-started callbacks. They check where the view ends
 * up in the layout, and that links to other pages start an outside activity.
 */
package com.evtatro.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdOptinViewTest
{
    private static final String URL = "https://ads.example.com/optin";
    private Activity activity;

    /**
     * Sets any theme before setup so it applies when the window is built, checks that the
     * constructor loaded URL, then reports the given url as finished.
     */
    private AdOptinView finish(int theme, String url)
    {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        if (theme != 0)
        {
            controller.get().setTheme(theme);
        }
        activity = controller.setup().get();
        AdOptinView view = new AdOptinView(activity, URL);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return view;
    }

    /**
     * The view must sit in a container 320 wide and of the given height, inside the content frame,
     * and that frame must hold nothing else.
     */
    private void assertShown(AdOptinView view, int height)
    {
        ViewGroup container = (ViewGroup) view.getParent();
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertEquals(320, container.getLayoutParams().width);
        assertEquals(height, container.getLayoutParams().height);
        assertEquals(1, ((ViewGroup) container.getParent()).getChildCount());
    }

    @Test
    public void showsOptinPageOverContent()
    {
        AdOptinView view = finish(0, URL);
        // A second finish on the same page must still leave only one container.
        shadowOf(view).getWebViewClient().onPageFinished(view, URL);
        assertShown(view, 414);
        assertShown(finish(android.R.style.Theme_NoTitleBar, URL), 470);
        // Finishing any other page leaves the view unattached.
        assertNull(finish(0, URL + "/other").getParent());
    }

    @Test
    public void opensOtherLinksOutside()
    {
        AdOptinView view = finish(0, URL + "/other");
        // The opt-in page itself starts no activity.
        shadowOf(view).getWebViewClient().onPageStarted(view, URL, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/link", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/link", intent.getDataString());
        // Makes starting an unresolvable intent throw, so the next call passes only if the client
        // tolerates that.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(view).getWebViewClient().onPageStarted(view, "nosuch:link", null);
    }
}
