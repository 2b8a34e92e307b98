// Stands in for the identity SDK (identitycore): one session.
package identitycore;

public class BaseSessionInfo {
    private final String token;
    private final String secret;
    private final long expires;

    public BaseSessionInfo(String token, String secret, long expires) {
        this.token = token;
        this.secret = secret;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public long getExpires() {
        return expires;
    }
}
