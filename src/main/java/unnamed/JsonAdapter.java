/*
 * Base for Gson-stream converters of one type: subclasses write a value to a JsonWriter and read
 * it back from a JsonReader. nullSafe wraps an adapter so that JSON null maps to Java null in both
 * directions. toJsonTree runs write against a tree writer to build an element tree instead of
 * text.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON 类型适配器
 *
 */
public abstract class JsonAdapter<T> {

	/**
	 * 返回一个对 null 安全的适配器
	 */
	public final JsonAdapter<T> nullSafe() {
		JsonAdapter<T> base = JsonAdapter.this;
		return new JsonAdapter<T>() {

			@Override
			public void write(JsonWriter out, T value) throws IOException {
				if (value == null) {
					out.nullValue();
				} else {
					base.write(out, value);
				}
			}

			@Override
			public T read(JsonReader reader) throws IOException {
				if (reader.peek() == JsonToken.NULL) {
					// The null token is consumed before returning, so the reader stays positioned
					// after it.
					reader.nextNull();
					return null;
				}

				return base.read(reader);
			}
		};
	}


	abstract public void write(JsonWriter writer, T value) throws IOException;


	abstract public T read(JsonReader reader) throws IOException;


	final public ElementBase toJsonTree(T value) {
		try {
			JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
			write(jsonTreeWriter, value);
			return jsonTreeWriter.get();
		} catch (IOException e) {
			// An IOException from writing is rethrown unchecked as JsonIOException.
			throw new JsonIOException(e);
		}
	}

}
