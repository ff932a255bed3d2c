/*
 * Keeps one process-wide cookie list. add stores server cookies, and setCookie writes the live
 * ones into a request's Cookie header. Both methods lock the class, so the shared list is never
 * changed by two threads at once.
 */
package cn.bc.http;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 保存服务端下发的 cookie，并在之后的请求中带上
 */
public class CookieManage {
    private static final List<Cookie> sCookies = new ArrayList<Cookie>();

    /**
     * 保存 cookie，同名的旧值被替换
     */
    public static synchronized void add(List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Removes every stored cookie with the same name, matching on name alone and ignoring
            // domain and path, so add keeps one entry per name.
            Iterator<Cookie> it = sCookies.iterator();
            while (it.hasNext()) {
                if (it.next().getName().equals(cookie.getName()))
                    it.remove();
            }
            sCookies.add(cookie);
        }
    }

    /**
     * 把未过期的 cookie 作为 Cookie 头加到请求上
     */
    public static synchronized void setCookie(HttpPost request) {
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        Iterator<Cookie> it = sCookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are deleted from the shared list here, not just skipped.
            if (cookie.isExpired(now)) {
                it.remove();
                continue;
            }
            // For example, cookies a=1 and b=2 produce the header value "a=1; b=2".
            if (sb.length() > 0)
                sb.append("; ");
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        // When no live cookie is left, the request gets no Cookie header at all.
        if (sb.length() > 0)
            request.setHeader("Cookie", sb.toString());
    }
}
