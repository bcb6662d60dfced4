package net.dalveria.bxmmsvr;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Hands out the session token for server calls; when there is none (first call, or the server
 * reported the session gone), it logs in again with the saved login.
 */
public final class TokenProvider
{

    public static synchronized TokenResult fetchToken(Context context)
    {
        TokenResult result = new TokenResult();
        if(SvrMain.token == null)
        {
            LoginResult login = new LoginHelper(context).loginWithSavedPass();
            if(!login.success)
            {
                result.message = login.message;
                return result;
            }
        }
        result.success = true;
        result.sessionToken = SvrMain.token;
        return result;
    }

    /**
     * Gives the web pages under url the session as cookie "token".
     */
    public static void syncCookie(Context context, String url, String token)
    {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + token);
        CookieSyncManager.getInstance().sync();
    }
}
