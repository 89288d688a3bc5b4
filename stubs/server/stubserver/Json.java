// Part of the stand-in for the app's school REST service: a tiny JSON writer and a reader for flat objects.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String write(Object v) {
        StringBuilder s = new StringBuilder();
        write(v, s);
        return s.toString();
    }

    private static void write(Object v, StringBuilder s) {
        if (v == null) {
            s.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            s.append(v);
        } else if (v instanceof Map) {
            s.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                s.append(sep);
                write(e.getKey().toString(), s);
                s.append(':');
                write(e.getValue(), s);
                sep = ",";
            }
            s.append('}');
        } else if (v instanceof List) {
            s.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                s.append(sep);
                write(o, s);
                sep = ",";
            }
            s.append(']');
        } else {
            s.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') s.append('\\').append(c);
                else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
                else s.append(c);
            }
            s.append('"');
        }
    }

    /** Reads a flat object of string (or plain) values, as the app's PUT bodies are. */
    static Map<String, String> readFlat(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        int[] at = {text.indexOf('{') + 1};
        while (true) {
            skip(text, at);
            if (at[0] >= text.length() || text.charAt(at[0]) == '}') return m;
            String key = string(text, at);
            skip(text, at);
            at[0]++; // ':'
            skip(text, at);
            String value;
            if (text.charAt(at[0]) == '"') {
                value = string(text, at);
            } else {
                int end = at[0];
                while (end < text.length() && ",}".indexOf(text.charAt(end)) < 0) end++;
                value = text.substring(at[0], end).trim();
                at[0] = end;
            }
            m.put(key, value);
            skip(text, at);
            if (at[0] < text.length() && text.charAt(at[0]) == ',') at[0]++;
        }
    }

    private static void skip(String t, int[] at) {
        while (at[0] < t.length() && Character.isWhitespace(t.charAt(at[0]))) at[0]++;
    }

    private static String string(String t, int[] at) {
        StringBuilder s = new StringBuilder();
        int i = at[0] + 1;
        for (char c; (c = t.charAt(i)) != '"'; i++) {
            if (c != '\\') {
                s.append(c);
                continue;
            }
            c = t.charAt(++i);
            if (c == 'u') {
                s.append((char) Integer.parseInt(t.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                s.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            }
        }
        at[0] = i + 1;
        return s.toString();
    }
}
