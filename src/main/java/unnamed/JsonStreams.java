/*
 * Reads and writes JSON element trees through ElementAdapters.ELEMENT_ADAPTER, turning stream
 * exceptions into Gson's unchecked JSON exceptions. asWriter lets an Appendable be used where a
 * Writer is expected by wrapping it in AppendableWriter. That wrapper passes character arrays on
 * through a reused CharSequence view.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonStreams {

    /**
     * peek runs first so that input with no tokens can be told apart from input cut off mid-value.
     * End of input before peek succeeds yields NullElement.INSTANCE, and end of input after that
     * is a syntax error.
     */
    public static ElementBase read(JsonReader reader) throws JsonParseException {
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return ElementAdapters.ELEMENT_ADAPTER.read(reader);
        } catch (EOFException e) {
            if (isEmpty) {
                return NullElement.INSTANCE;
            }
            // The stream ended prematurely so it is likely a syntax error.
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public static void write2(ElementBase element, JsonWriter writer) throws IOException {
        ElementAdapters.ELEMENT_ADAPTER.write(writer, element);
    }

    /**
     * A Writer is returned as it is; anything else gets a new wrapper on each call.
     */
    public static Writer asWriter(Appendable appendable) {
        if (appendable instanceof Writer) {
            return (Writer) appendable;
        }
        return new AppendableWriter(appendable);
    }

    public static final class AppendableWriter extends Writer {
        public final Appendable appendable;
        public final CurrentWrite currentWrite = new CurrentWrite();

        public AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // The view covers the whole array, so the range is given as array indices: write(buf,
            // 2, 3) appends buf[2] through buf[4].
            currentWrite.chars = chars;
            appendable.append(currentWrite, offset, offset + length);
        }

        /**
         * flush and close do nothing, so the wrapped Appendable is never flushed or closed here.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        @Override
        public void write(int i) throws IOException {
            appendable.append((char) i);
        }

        public static class CurrentWrite implements CharSequence {
            public char[] chars;

            @Override
            public int length() {
                return chars.length;
            }

            @Override
            public char charAt(int i) {
                return chars[i];
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }

}
