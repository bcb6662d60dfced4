/*
 * Intercepts each link the classification web view tries to follow. A URL with one "##" separator
 * goes to openLink with its decoded second part and raw first part. Download links start the essay
 * download service, and the activity's open method gets anything else. Returning true keeps the
 * web view from loading the URL itself, even when the URL is null or empty.
 */
package com.velmeto.StudyIns;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class ClassificationWebViewClient extends WebViewClient {

    final ClassificationAct activity;

    private ClassificationWebViewClient(ClassificationAct act) {
        activity = act;
    }

    ClassificationWebViewClient(ClassificationAct act, byte unused) {
        this(act);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.length() != 0) {
            String[] arr = url.split("##");

            if(arr.length==2) {
                activity.openLink(URLDecoder.decode(arr[1]), arr[0]);
            }
            else {
                // "down.d" links queue an essay download instead of navigating
                arr = url.replace("s/", "#").split("#");
                // For example "x/down.ds/2s/15" becomes "x/down.d#2#15", which splits into three
                // parts: type 2 and id 15.
                if(arr.length==3 && arr[0].indexOf("down.d")!=-1) {
                    String tp = arr[1];
                    String id = arr[2];
                    Intent intent = new Intent(activity, DownloadEssayService.class);
                    intent.putExtra("keys", new String[] { "tp", "ftp", "id"});
                    intent.putExtra("values", new String[] { "down", tp.trim(), id.trim() });
                    activity.startService(intent);
                }
                else {
                    activity.open(url, false);
                }
            }
        }

        return true;
    }
}
