/*
 * Converts between Date objects and their millisecond epoch value as a Long, for Date and any
 * subclass. deserialize expects the stored value to be a Long.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Serializer, Deserializer {

	@Override
	public final boolean supports(Class<?> type) {
		return Date.class.isAssignableFrom(type);
	}

	@Override
	public final Object serialize(Object value) {
		return ((Date) value).getTime();
	}

	@Override
	public final Object deserialize(Object value, Type typeOfV) {
		return new Date((Long) value);
	}

}
