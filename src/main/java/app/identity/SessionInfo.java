/*
 * Adapts a BaseSessionInfo into this subclass by copying its token, secret and expiry, and maps a
 * null input to null.
 */
package app.identity;

import identitycore.BaseSessionInfo;

public class SessionInfo extends BaseSessionInfo {

    public SessionInfo(String token, String secret, long expires) {
        super(token, secret, expires);
    }

    public static SessionInfo fromInfo(BaseSessionInfo info) {
        if (info == null) return null;
        return new SessionInfo(info.getToken(), info.getSecret(), info.getExpires());
    }
}
