/*
 * Holds one lazily built JSON parser with custom adapters for String, Integer, Double and Long,
 * and offers static helpers for converting to and from JSON. fromJson and toJson both go through
 * getGson, so every conversion uses the same adapters. The numeric adapters turn an empty or
 * "null" string value into 0 instead of failing, and the string adapter accepts non-primitive
 * elements by turning them into text.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * This is the cached parser; it stays null until getGson first runs.
     */
    public static JsonParser gson;

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * Builds the parser on first use and reuses it afterwards, so adapters registered here apply
     * to all later conversions.
     */
    public static JsonParser getGson() {
        if (gson == null) {
            JsonConfigBuilder jsonBuilder = new JsonConfigBuilder();
            jsonBuilder.disableHtmlEscaping();
            jsonBuilder.registerTypeAdapter(String.class, new StringAdapter());
            jsonBuilder.registerTypeAdapter(Integer.class, new IntegerAdapter());
            jsonBuilder.registerTypeAdapter(Double.class, new DoubleAdapter());
            jsonBuilder.registerTypeAdapter(Long.class, new LongAdapter());
            gson = jsonBuilder.create();
        }
        return gson;
    }

    public static class LongAdapter implements ValueSerializer<Long>,
            TypedDeserializer<Long> {

        @Override
        public Long deserialize(
                ElementBase json,
                Type t, DeserializationContext context)
                throws JsonParseException {
            // 0 is the value returned for blank input; for example, "" or "null" gives 0L.
            Long nlong = 0l;

            try {
                if(json.getAsString().equals("") || json.getAsString().equals("null")){
                    return nlong;
                }
            } catch (Exception e) {
            }

            try {
                nlong = json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

            return nlong;
        }

        @Override
        public ElementBase serialize(Long src, Type t, SerializationContext context) {
            return new PrimitiveValue(src);
        }

    }

    public static class DoubleAdapter implements ValueSerializer<Double>,
            TypedDeserializer<Double> {

        @Override
        public Double deserialize(ElementBase json,
                                  Type t,DeserializationContext context)
                throws JsonParseException {
            // Uses the same rule as the Long adapter: "" or "null" gives 0.0, a number string such
            // as "1.5" gives 1.5, and other text throws JsonSyntaxException.
            Double ndouble = 0.0;
            try {
                if(json.getAsString().equals("") || json.getAsString().equals("null")){
                    return ndouble;
                }
            } catch (Exception e) {
            }

            try {
                ndouble = json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

            return ndouble;
        }

        @Override
        public ElementBase serialize(Double src, Type t, SerializationContext context) {
            return new PrimitiveValue(src);
        }
    }

    public static class IntegerAdapter implements ValueSerializer<Integer>,
            TypedDeserializer<Integer> {
        @Override
        public Integer deserialize(ElementBase json,
                                   Type t,DeserializationContext context)
                throws JsonParseException {
            // Uses the same rule as the Long adapter: "" or "null" gives 0, and non-numeric text
            // throws JsonSyntaxException.
            Integer nint = 0;
            try {
                if(json.getAsString().equals("") || json.getAsString().equals("null")){
                    return nint;
                }
            } catch (Exception e) {
            }

            try {
                nint = json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

            return nint;
        }

        @Override
        public ElementBase serialize(Integer src, Type t, SerializationContext context) {
            return new PrimitiveValue(src);
        }
    }

    public static class StringAdapter implements ValueSerializer<String>,
            TypedDeserializer<String> {
        @Override
        public String deserialize(
                ElementBase json,
                Type t, DeserializationContext context)
                throws JsonParseException {
            // A primitive element yields its own string; any other element, such as an object or
            // array, yields its toString() text instead of an error.
            if(json instanceof  PrimitiveValue) return json.getAsString();
            return json.toString();
        }

        @Override
        public ElementBase serialize(String src, Type t, SerializationContext context) {
            return new PrimitiveValue(src);
        }
    }
}
