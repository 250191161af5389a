/*
 * Decodes the server bytes once in the constructor, then parse walks the text left to right and
 * fills a list of name/value directives for getDirectives to iterate. Until parse has run the list
 * is empty, and each call clears it and starts again.
 */
package unnamed;

import org.apache.harmony.javax.security.sasl.SaslException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits SASL DIGEST-MD5 server data (name=value or name="quoted value", comma separated) into
 * {@link SaslDirective}s.
 */
public class SaslTokenParser {
    private final String text;
    private final List<SaslDirective> directives = new ArrayList<>();

    public SaslTokenParser(byte[] data) {
        String s;
        try {
            // A null array gives empty text, so parse adds nothing.
            s = data == null ? "" : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            s = new String(data);
        }
        text = s;
    }

    public void parse() throws SaslException {
        directives.clear();
        int i = 0;
        int n = text.length();
        while (i < n) {
            // Commas and whitespace between directives are skipped, so empty entries such as ",,"
            // add nothing.
            while (i < n && (text.charAt(i) == ',' || Character.isWhitespace(text.charAt(i)))) {
                i++;
            }
            if (i >= n) {
                break;
            }
            // The name is everything from here to the next '=', trimmed; no '=' left in the rest
            // of the text is an error.
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                throw new SaslException("Directive without value: " + text.substring(i));
            }
            String name = text.substring(i, eq).trim();
            i = eq + 1;
            StringBuilder value = new StringBuilder();
            if (i < n && text.charAt(i) == '"') {
                i++;
                while (i < n && text.charAt(i) != '"') {
                    char c = text.charAt(i);
                    // A backslash takes the next character literally: realm="a\"b",qop=auth yields
                    // realm = a"b and qop = auth; a value that reaches the end without a closing
                    // quote is an error.
                    if (c == '\\' && i + 1 < n) {
                        i++;
                        c = text.charAt(i);
                    }
                    value.append(c);
                    i++;
                }
                if (i >= n) {
                    throw new SaslException("Unterminated quoted value of " + name);
                }
                i++;
            } else {
                // An unquoted value runs to the next comma or the end of the text, and is trimmed
                // when stored.
                while (i < n && text.charAt(i) != ',') {
                    value.append(text.charAt(i));
                    i++;
                }
            }
            if (name.length() == 0) {
                throw new SaslException("Empty directive name");
            }
            directives.add(new SaslDirective(name, value.toString().trim()));
        }
    }

    public Iterator<SaslDirective> getDirectives() {
        return directives.iterator();
    }
}
