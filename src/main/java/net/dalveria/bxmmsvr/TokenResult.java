package net.dalveria.bxmmsvr;

/**
 * Answer of TokenProvider.fetchToken: success with the session token, or the reason it failed.
 */
public final class TokenResult
{

    public TokenResult()
    {
        success = false;
        message = "";
    }

    public boolean success;
    public String message;
    public String sessionToken;
}
