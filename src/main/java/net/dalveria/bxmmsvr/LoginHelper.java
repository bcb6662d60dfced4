package net.dalveria.bxmmsvr;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.dalveria.browser.CryptoUtil;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;
import cn.com.dalveria.util.AppUtils;

/**
 * Logs in at the server (SvrUeb/UEB.ashx?tp=login) and keeps the login in the user's database
 * under "Login": user, pass, mode (1 = logged in with a token handed over by another app), token,
 * uid and uName. The call settings come from "workPhone/account" and "binding/myTel".
 */
public final class LoginHelper
{

    public LoginHelper(Context context0)
    {
        context = context0;
    }

    public final SettingItem loadLoginInfo()
    {
        SettingItem item = new SettingItem();
        DbHelper db = new DbHelper(context);
        db.open();
        item.primaryValue = AppUtils.getStoredValueWith("Login", "user", db);
        item.secondaryValue = AppUtils.getStoredValueWith("Login", "pass", db);
        item.mode = Integer.parseInt("0" + AppUtils.getStoredValueWith("Login", "mode", db));
        item.alternateValue = AppUtils.getStoredValueWith("Login", "token", db);
        item.defaultValue = AppUtils.getStoredValueWith("Login", "uid", db);
        item.extraValue = AppUtils.getStoredValueWith("Login", "uName", db);
        item.note = AppUtils.getStoredValueWith("workPhone", "account", db);
        item.unit = AppUtils.getStoredValueWith("binding", "myTel", db);
        db.close();
        return item;
    }

    /**
     * savePass false stores an empty password, as for a login by token.
     */
    public final void saveLoginInfo(SettingItem item, boolean savePass)
    {
        DbHelper db = new DbHelper(context);
        db.open();
        AppUtils.saveStoredValueWith("Login", "user", item.primaryValue, db);
        AppUtils.saveStoredValueWith("Login", "pass", savePass ? item.secondaryValue : "", db);
        AppUtils.saveStoredValueWith("Login", "mode", "" + item.mode, db);
        AppUtils.saveStoredValueWith("Login", "token", "" + item.alternateValue, db);
        AppUtils.saveStoredValueWith("Login", "uid", item.defaultValue, db);
        AppUtils.saveStoredValueWith("Login", "uName", item.extraValue, db);
        db.close();
    }

    /**
     * Login typed on the login screen; on success user and password are saved for later logins.
     */
    public final LoginResult loginFirst(String user, String pass, String validateCode, boolean hasValidateCode)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("user", user);
            json.put("pwd", pass);
            if(hasValidateCode)
                json.put("vcode", validateCode);
        }
        catch(Exception exception) { }
        LoginResult result = login(json);
        if(result.success)
        {
            SettingItem item = loadLoginInfo();
            item.mode = 0;
            item.primaryValue = user;
            item.secondaryValue = pass;
            item.alternateValue = "";
            item.defaultValue = result.uid;
            item.extraValue = result.userName;
            saveLoginInfo(item, true);
        }
        return result;
    }

    /**
     * Logs in again with the saved password, or the saved token in mode 1, and refreshes the
     * session.
     */
    public final LoginResult loginWithSavedPass()
    {
        SettingItem item = loadLoginInfo();
        if(!item.isValid())
        {
            LoginResult result = new LoginResult();
            result.status = 0;
            result.message = "请先登录";
            return result;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("user", item.primaryValue);
            if(item.mode == 1)
                json.put("token", item.alternateValue);
            else
                json.put("pwd", item.secondaryValue);
        }
        catch(Exception exception) { }
        LoginResult result = login(json);
        if(result.success)
        {
            item.defaultValue = result.uid;
            item.extraValue = result.userName;
            saveLoginInfo(item, item.mode != 1);
        }
        return result;
    }

    /**
     * Posts the login and, on success, sets the session (token, user id, servers) and stores the
     * bought rights, the call-back account and the bound phone.
     */
    private LoginResult login(JSONObject json)
    {
        LoginResult result = new LoginResult();
        ServerResponse response = UebClient.postJson(json, "tp=login", "");
        if(response == null)
            return result;
        if(!response.ok)
        {
            result.status = 0;
            result.message = response.error;
            return result;
        }
        JSONObject content = response.optJSONObject("content");
        if(content == null)
            return result;
        result.status = 1;
        result.success = true;
        result.message = "";
        result.uid = content.optString("uid");
        result.loginName = content.optString("loginName");
        result.userName = content.optString("userName");
        result.idNo = content.optString("idNo");
        result.boundPhone = content.optString("tel");
        result.verifyType = content.optInt("verifyType");
        result.account = content.optString("voipAccount");

        SvrMain.isTestAccount = content.optInt("isTest") == 1;
        SvrMain.userId = result.uid;
        SvrMain.token = content.optString("token");
        String imiUrl = content.optString("imiUrl");
        ImiClient.setBaseUrl(imiUrl.length() > 0 ? imiUrl : UebClient.getBaseUrl());
        JSONArray power = content.optJSONArray("power");
        if(power != null)
            PermissionUtil.saveConfigs(power, context);
        if(result.account.length() > 0)
            AppUtils.saveStoredValue("workPhone", "account", result.account, context);
        if(result.boundPhone.length() > 0)
            AppUtils.saveStoredValue("binding", "myTel", result.boundPhone, context);
        // the exam game's player id: the login name, the account other players bind as receiver
        String user0 = CryptoUtil.encryptToHex(result.loginName, "YOUR_CRYPTO_KEY");
        if(user0 != null)
            AppUtils.saveStoredValue("Login", "User0", user0, context);
        return result;
    }

    final Context context;
}
