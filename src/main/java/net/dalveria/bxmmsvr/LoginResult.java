package net.dalveria.bxmmsvr;

/**
 * Answer of one login. status 1 is success, 2 means the server did not answer, any other value
 * carries the server's message. verifyType 1 means the account's phone is bound.
 */
public final class LoginResult
{

    public LoginResult()
    {
        status = 2;
        message = "连接服务器失败,检测你的网络.";
        uid = "";
        loginName = "";
        userName = "";
        idNo = "";
        boundPhone = "";
        account = "";
    }

    public boolean success;
    public int status;
    public String message;
    public int verifyType;
    public String uid;
    public String loginName;
    public String userName;
    public String idNo;
    public String boundPhone;
    public String account;
}
