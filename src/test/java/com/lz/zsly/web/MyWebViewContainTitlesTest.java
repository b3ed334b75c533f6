package com.lz.zsly.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.zsly.AppTest;
import com.lz.zsly.R;
import com.lz.zsly.activity.MyWebViewContainTitles;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.MyWebViewTitleBean;
import com.lz.zsly.utils.JsUtils.JavaScriptInterface;
import com.lz.zsly.utils.app.ClickUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

public class MyWebViewContainTitlesTest extends AppTest {

    private static ClickBean bean(String method, String url, String tab) {
        ClickBean bean = new ClickBean();
        bean.setMethod(method);
        bean.setUrl(url);
        bean.setTab(tab);
        return bean;
    }

    /** Routes the bean from a started screen and starts the Intent that ClickUtil built. */
    private static ActivityController<MyWebViewContainTitles> open(Activity from, ClickBean bean) {
        ClickUtil.click(from, bean);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyWebViewContainTitles.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyWebViewContainTitles.class, intent).setup();
    }

    private static ShadowWebView web(Activity activity) {
        // Shadows the screen's WebView so the last loaded URL and the registered client and
        // interfaces can be read.
        return shadowOf((WebView) activity.findViewById(R.id.web_common));
    }

    @Test
    public void twoPagesShowTitlesLoadTheSelectedPageAndSwitch() {
        // Titles and URLs are percent-encoded, and "selected":1 picks the second page.
        String config = "{\"selected\":1,\"pages\":[{\"title\":\"%E4%BB%BB%E5%8A%A1\",\"url\":\"/page/a.aspx\"},"
                + "{\"title\":\"B\",\"url\":\"https%3A%2F%2Fapi.example%2Fpage%2Fb.aspx%3Fx%3D1\"}]}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebViewContainTitles activity = open(host, bean("OpenWebViewWithTabs", config, null)).get();

        LinearLayout titles = activity.findViewById(R.id.ll_mywebview_title);
        assertEquals(2, titles.getChildCount());
        // The first title is decoded to "任务".
        assertEquals("任务", ((TextView) titles.getChildAt(0)).getText().toString());
        assertTrue(titles.getChildAt(1).isSelected());
        // With two pages the indicator is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_mywebview_indocator).getVisibility());
        // The decoded absolute URL is loaded with its scheme and host replaced by the backend's
        // base URL, keeping its path and query.
        assertEquals(backend.baseUrl() + "/page/b.aspx?x=1", web(activity).getLastLoadedUrl());
        WebView view = activity.findViewById(R.id.web_common);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // Tapping title 0 moves the selection and loads the relative page on the backend's base
        // URL.
        titles.getChildAt(0).performClick();
        assertTrue(titles.getChildAt(0).isSelected() && !titles.getChildAt(1).isSelected());
        assertEquals(backend.baseUrl() + "/page/a.aspx", web(activity).getLastLoadedUrl());
    }

    @Test
    public void bridgeAndWindowAndroidRouteAClickBean() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "MyLog" method opens a single page, the mylog page with the tab string appended as
        // its query. With one page the indicator is hidden.
        MyWebViewContainTitles activity = open(host, bean("MyLog", null, "?t=2")).get();
        assertEquals(View.GONE, activity.findViewById(R.id.view_mywebview_indocator).getVisibility());
        ShadowWebView web = web(activity);
        assertEquals(backend.baseUrl() + "/page/user/mylog.aspx?t=2", web.getLastLoadedUrl());

        WebView view = activity.findViewById(R.id.web_common);
        String click = new Gson().toJson(bean("TiXian", null, "?from=bridge"));
        // An unknown bridge action is still consumed (true returned) but starts nothing.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "ldjsbridge://nosuch?p=" + URLEncoder.encode(click, "UTF-8")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The "click" action decodes the p parameter as a ClickBean and routes it. TiXian opens a
        // new screen whose first page is the relative tixian URL with "?from=bridge" appended.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "ldjsbridge://click?p=" + URLEncoder.encode(click, "UTF-8"));
        assertEquals("/page/user/tixian.aspx?from=bridge", firstPage(shadowOf(activity).getNextStartedActivity()).getUrl());

        ((JavaScriptInterface) web.getJavascriptInterface("android")).click(new Gson().toJson(bean("TiXianLog", null, "")));
        assertEquals("/page/user/tixianlog.aspx", firstPage(shadowOf(activity).getNextStartedActivity()).getUrl());
    }

    private static MyWebViewTitleBean.PagesBean firstPage(Intent intent) {
        // Reads the new screen's "config" extra back into a MyWebViewTitleBean and returns its
        // first page.
        return new Gson().fromJson(intent.getStringExtra("config"), MyWebViewTitleBean.class).getPages().get(0);
    }

    @Test
    public void emptyConfigOrNoPagesFinishes() {
        // An Intent with no config extra finishes the screen, and so does a config with an empty
        // pages array.
        Intent intent = new Intent();
        assertTrue(Robolectric.buildActivity(MyWebViewContainTitles.class, intent).setup().get().isFinishing());
        intent.putExtra("config", "{\"pages\":[]}");
        assertTrue(Robolectric.buildActivity(MyWebViewContainTitles.class, intent).setup().get().isFinishing());
    }
}
