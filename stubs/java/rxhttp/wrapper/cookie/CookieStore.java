/*
 * Stand-in for RxHttp 2.5.x (not served here): rxhttp.wrapper.cookie.CookieStore, an okhttp3.CookieJar that
 * keeps cookies per host in memory and persists them in the given directory (one file per host, one
 * Set-Cookie line per cookie), so a login session outlives the process. Expired cookies are not sent, and
 * are dropped from the file at the next save.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public class CookieStore implements CookieJar {

    private final File directory;
    private final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = load(url.host());
        for (Cookie cookie : cookies) {
            stored.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            stored.add(cookie);
        }
        removeExpired(stored);
        persist(url.host(), stored);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> stored = load(url.host());
        removeExpired(stored);
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : stored) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> load(String host) {
        List<Cookie> stored = cookiesByHost.get(host);
        if (stored != null) {
            return stored;
        }
        stored = new ArrayList<>();
        File file = fileFor(host);
        if (file.isFile()) {
            HttpUrl origin = new HttpUrl.Builder().scheme("https").host(host).build();
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                String line;
                while ((line = source.readUtf8Line()) != null) {
                    stored.add(Cookie.parse(origin, line));
                }
            } catch (IOException ignored) {
                // an unreadable file is an empty store
            }
        }
        cookiesByHost.put(host, stored);
        return stored;
    }

    private void persist(String host, List<Cookie> cookies) {
        directory.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(fileFor(host)))) {
            for (Cookie cookie : cookies) {
                sink.writeUtf8(cookie.toString()).writeUtf8("\n");
            }
        } catch (IOException ignored) {
            // kept in memory for this process
        }
    }

    private static void removeExpired(List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        cookies.removeIf(cookie -> cookie.expiresAt() < now);
    }

    private File fileFor(String host) {
        return new File(directory, ByteString.encodeUtf8(host).md5().hex());
    }
}
