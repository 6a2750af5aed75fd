// Stand-in server's request parameters: query string and form body, decoded as UTF-8, else as GBK.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Params {
    private static final Charset GBK = Charset.forName("GBK");
    private final Map<String, String> values = new HashMap<>();

    /** Adds the pairs of an {@code a=b&c=d} string (raw, still percent-encoded). */
    void parse(String raw) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            values.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** The value, or "" when the parameter is absent. */
    String get(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    int num(String key, int otherwise) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                out.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end - 1;
            }
        }
        byte[] bytes = out.toByteArray();
        String utf8 = strict(StandardCharsets.UTF_8, bytes);
        if (utf8 == null) return new String(bytes, GBK);
        // GBK bytes of some words (鞋, 影院) are valid UTF-8 too, decoding to U+0080..U+07FF: then GBK wins if valid.
        String gbk = utf8.matches("(?s).*[\u0080-\u07ff].*") ? strict(GBK, bytes) : null;
        return gbk != null ? gbk : utf8;
    }

    private static String strict(Charset charset, byte[] bytes) {
        try {
            return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
