// Stand-in for the shop's backend: the wire helpers of the replacement server (record maps, form and multipart
// parsing, seed conversion). Not part of the app.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Wire {
    private Wire() {}

    /** A record or reply object: string keys, values are String, M or List. */
    static class M extends LinkedHashMap<String, Object> {
        M with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }
        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }
        M m(String k) {
            return (M) get(k);
        }
        @SuppressWarnings("unchecked")
        List<M> l(String k) {
            return (List<M>) get(k);
        }
        M copy() {
            M c = new M();
            c.putAll(this);
            return c;
        }
    }

    /** One uploaded file. */
    static class Upload {
        final String name, type;
        final byte[] data;
        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    static Object conv(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            M m = new M();
            for (Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) m.put(en.getKey(), conv(en.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(conv(x));
            return l;
        }
        return e.getAsString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Puts the text fields into p and returns the first file part (any field name), or null. */
    static Upload multipart(byte[] body, String contentType, Map<String, String> p) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return null;
        String b = "--" + bm.group(1), s = new String(body, StandardCharsets.ISO_8859_1);
        Upload up = null;
        int i = s.indexOf(b);
        while (i >= 0) {
            int start = i + b.length();
            if (s.startsWith("--", start)) break;
            int hEnd = s.indexOf("\r\n\r\n", start), next = hEnd < 0 ? -1 : s.indexOf("\r\n" + b, hEnd);
            if (next < 0) break;
            String head = new String(s.substring(start, hEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, next);
            String name = attr(head, "name"), fn = attr(head, "filename");
            if (fn != null) {
                Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (up == null) up = new Upload(fn, tm.find() ? tm.group(1).trim() : "application/octet-stream", data);
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            i = next + 2;
        }
        return up;
    }
}
