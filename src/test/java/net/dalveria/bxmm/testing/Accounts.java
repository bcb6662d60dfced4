package net.dalveria.bxmm.testing;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.net.ImiClient;

import com.velmeto.main.MainTabActivity;

import net.dalveria.bxmmsvr.LoginHelper;
import net.dalveria.bxmmsvr.LoginResult;
import net.dalveria.bxmmsvr.SvrMain;

/**
 * Accounts at the backend replacement and the app's session for tests: register a user as the
 * app's register screen does (SMS code, then UEB.ashx?tp=register), log in as the login screen
 * does, and forget the session an earlier test left in static fields.
 */
public final class Accounts {

    /** Opens an account; returns its uid. */
    public static String register(BackendRule backend, String tel, String name, String pwd) throws Exception {
        post("web.ashx?cmd=getVer&nValue=" + tel, null);
        JSONObject body = new JSONObject();
        body.put("tel", tel);
        body.put("name", name);
        body.put("vcode", backend.server.store.lastSmsCode(tel));
        body.put("pwd", pwd);
        body.put("recommend", "");
        JSONObject reply = new JSONObject(post("SvrUeb/UEB.ashx?tp=register", body.toString()));
        assertTrue(reply.toString(), reply.getString("err").equals("OK"));
        return reply.getJSONObject("content").getString("uid");
    }

    /** A fresh session token for the user, as another app would hand it over. */
    public static String token(String tel, String pwd) throws Exception {
        JSONObject body = new JSONObject();
        body.put("user", tel);
        body.put("pwd", pwd);
        return new JSONObject(post("SvrUeb/UEB.ashx?tp=login", body.toString()))
                .getJSONObject("content").getString("token");
    }

    /**
     * Logs in as LoginActivity does: the user's database "a"+user (saved as dbName), then the
     * login that saves user, password, uid, name and the bought rights.
     */
    public static LoginResult logIn(Context context, String tel, String pwd) {
        SvrMain.appKey = "a" + tel;
        new ConfigStore(context).setVersion("dbName", SvrMain.appKey);
        LoginResult result = new LoginHelper(context).loginFirst(tel, pwd, "", false);
        assertTrue(result.message, result.success);
        return result;
    }

    /** Forgets the session and flags static fields keep from an earlier test. */
    public static void reset() {
        SvrMain.appKey = null;
        SvrMain.token = null;
        SvrMain.userId = null;
        SvrMain.isTestAccount = false;
        SvrMain.instance = null;
        MainTabActivity.loggedIn = false;
        MainTabActivity.insEnabled = false;
        ImiClient.setBaseUrl("");
    }

    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        if (body != null) {
            out.write(body.getBytes("UTF-8"));
        }
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            data.write(buf, 0, n);
        }
        in.close();
        return new String(data.toByteArray(), "UTF-8");
    }
}
