/*
 * Maps a ClickBean's method name to an Intent and starts it. Web page names get a one-page
 * container config from webPage; other names open native screens, the game screen or an external
 * browser. Values come from the bean's JSON config, tab or url. Unknown names, a null context or
 * bean, or an empty method do nothing. Any exception while parsing or starting is printed and
 * swallowed.
 */
package com.lz.zsly.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.zsly.activity.FCMActivity;
import com.lz.zsly.activity.MyWebViewContainTitles;
import com.lz.zsly.activity.PaihangbangDayActivity;
import com.lz.zsly.activity.TaskDetailActivity;
import com.lz.zsly.activity.UpLoadAnswerActivity;
import com.lz.zsly.bean.ClickBean;
import com.lz.zsly.bean.MyWebViewTitleBean;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Collections;

/**
 * The one router: opens the screen that a ClickBean's method names, with its config.
 */
public class ClickUtil {
    public static void click(Context context, ClickBean clickBean) {
        if (context == null || clickBean == null || TextUtils.isEmpty(clickBean.getMethod())) {
            return;
        }
        try {
            String config = clickBean.getConfig();
            // An empty config becomes an empty object, so optString gives "" for every key instead
            // of failing.
            JSONObject json = TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
            // The tab text is a suffix for page URLs; a null tab counts as "".
            String tab = clickBean.getTab() == null ? "" : clickBean.getTab();
            Intent intent;
            switch (clickBean.getMethod()) {
                case "openH5GameWebView":
                    intent = new Intent(context, FCMActivity.class).putExtra("type", "aiwan")
                            .putExtra("config", URLEncoder.encode(config, "UTF-8"));
                    break;
                case "openBaoquGame":
                    intent = new Intent(context, FCMActivity.class).putExtra("type", "baoqu")
                            .putExtra("gameid", json.optString("gameid"));
                    break;
                case "WebView":
                case "WebViewWithoutParams":
                    // Both names take this route. The tab is appended straight onto the URL; for
                    // example, url "/page/a.aspx" with tab "?t=1" gives "/page/a.aspx?t=1".
                    intent = webPage(context, json.optString("title"), json.optString("url") + tab);
                    break;
                case "OpenWebViewWithTabs":
                    // Here the bean's url field carries the container's config rather than a web
                    // address.
                    intent = new Intent(context, MyWebViewContainTitles.class).putExtra("config", clickBean.getUrl());
                    break;
                case "Browser":
                    // Opens the URI outside the app, in whatever app handles it.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickBean.getUrl()));
                    break;
                case "MyLog":
                    // Fixed relative paths with their own titles; the tab is appended the same way
                    // as above.
                    intent = webPage(context, "消息中心", "/page/user/mylog.aspx" + tab);
                    break;
                case "TiXian":
                    intent = webPage(context, "兑换", "/page/user/tixian.aspx" + tab);
                    break;
                case "TiXianLog":
                    intent = webPage(context, "提现记录", "/page/user/tixianlog.aspx" + tab);
                    break;
                case "OpenSetting":
                    intent = webPage(context, "设置", "/page/user/setting.aspx" + tab);
                    break;
                case "OpenMyGame":
                    intent = webPage(context, "我的游戏", "/page/game/mygame.aspx" + tab);
                    break;
                case "TaskDetail":
                    intent = new Intent(context, TaskDetailActivity.class).putExtra("adid", json.optString("adid"))
                            .putExtra("imgurl", json.optString("imgurl"));
                    break;
                case "QuickTaskAnswer":
                    intent = new Intent(context, UpLoadAnswerActivity.class).putExtra("adid", json.optString("adid"));
                    break;
                case "PaihangbangDay":
                    intent = new Intent(context, PaihangbangDayActivity.class).putExtra("adid", json.optString("adid"))
                            .putExtra("lbid", json.optString("lbid"));
                    break;
                default:
                    // Unknown methods return before any intent is started.
                    return;
            }
            // Starting an activity from a non-activity context requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** MyWebViewContainTitles with one page. */
    private static Intent webPage(Context context, String title, String url) {
        MyWebViewTitleBean.PagesBean page = new MyWebViewTitleBean.PagesBean();
        page.setTitle(title);
        page.setUrl(url);
        MyWebViewTitleBean bean = new MyWebViewTitleBean();
        bean.setPages(Collections.singletonList(page));
        // The "config" extra is the Gson JSON of a bean with a single page. It is the same extra
        // that OpenWebViewWithTabs fills from the bean's url.
        return new Intent(context, MyWebViewContainTitles.class).putExtra("config", new Gson().toJson(bean));
    }
}
