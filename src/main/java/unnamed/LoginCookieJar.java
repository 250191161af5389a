/*
 * Sorts cookies from OkHttp responses by URL. Cookies from the single forum API URL are cached per
 * host. Cookies from the login endpoints are matched by URL prefix and first path segment and
 * stored into AppSettings fields. loadForRequest always returns a new empty list, so this jar
 * never attaches cookies to outgoing requests; other code reads the stored values. The Context
 * passed to the constructor is not kept.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

 public class LoginCookieJar implements CookieJar {
   public LoginCookieJar(Context context) {
   }

   @Override
   public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
      this.onPreSave(url, cookies);
      // The comparison uses the full URL string, so the same path with a query string does not
      // match and falls into the login branch.
      if(!TextUtils.equals(url.toString(), "https://community.example/api/api.php")) {
         // login endpoints keep their cookies in AppSettings
         this.saveLoginCookies(url, cookies);
      } else {
         // forum API cookies are cached per host
         this.cacheTokenCookies(url, cookies);
      }

   }

   /**
    * The same list object goes into both maps under the host name. A later response from the same
    * host replaces the earlier entry in each map.
    */
   public final void cacheTokenCookies(HttpUrl url, List<Cookie> cookies) {
      String host = url.host();
      CookieCache.put(host, cookies);
      AppSettings.chatHistoryMap.put(host, cookies);
   }

   public final void onPreSave(HttpUrl url, List<Cookie> cookies) {
   }

   @Override
   public List<Cookie> loadForRequest(HttpUrl url) {
      return new ArrayList<>();
   }

   public final void saveLoginCookies(HttpUrl url, List<Cookie> cookies) {
      String urlString = url.toString();
      // Each branch reads cookies.get(0) or iterates the list, so at least one cookie is expected.
      // A URL with no path segments stores nothing.
      List segments = url.pathSegments();
      if(segments.size() > 0) {
         if(urlString.startsWith(ApiUrls.loginKeyBase) && TextUtils.equals((CharSequence)segments.get(0), "getloginkey.aspx")) {
            // The first segment of a cookie "sid=abc; path=/" gives the stored user id "sid=abc;".
            AppSettings.setUserId(this.firstCookieSegment(cookies.get(0)));
         } else if(urlString.startsWith(ApiUrls.tokenBase) && TextUtils.equals((CharSequence)segments.get(0), "validatetoken.aspx")) {
            AppSettings.setUserToken(cookies.get(0).toString());
         } else if(urlString.startsWith(ApiUrls.appLoginBase) && TextUtils.equals((CharSequence)segments.get(0), "appLogin.action")) {
            AppSettings.setUserAvatar(this.joinCookies(cookies));
         } else if(urlString.startsWith(ApiUrls.appLoginBase) && TextUtils.equals((CharSequence)segments.get(0), "cyoujiaLogin.action")) {
            AppSettings.clearUserToken(this.joinCookies(cookies));
         } else if(urlString.startsWith(ApiUrls.authBase) && TextUtils.equals((CharSequence)segments.get(0), "auth") && segments.size() > 1 && TextUtils.equals((CharSequence)segments.get(1), "toAuth2.0.aspx")) {
            AppSettings.setRoomName(this.firstCookieSegment(cookies.get(0)));
         }
      }

   }

   /**
    * Joins only the name=value part of each cookie. For example, cookies a=1 and b=2 give
    * "a=1;b=2;", and an empty list gives "".
    */
   public final String joinCookies(List<Cookie> cookies) {
      StringBuilder b = new StringBuilder();

      for(Cookie cookie : cookies) {
         b.append(this.firstCookieSegment(cookie));
      }
      return b.toString();
   }

   /**
    * Returns the first name=value part of the cookie followed by ';'.
    */
   public final String firstCookieSegment(Cookie cookie) {
      // Cookie.toString starts with "name=value" followed by "; attribute" parts, so splitting on
      // ';' and taking index 0 keeps just the pair.
      return TextUtils.isEmpty(cookie.toString())? "" : cookie.toString().split(";")[0] + ";";
   }
}
