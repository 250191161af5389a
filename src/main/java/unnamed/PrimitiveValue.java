/*
 * Holds one Boolean, Number or String in value and converts it on demand. Numeric getters use a
 * number directly or parse the trimmed text, and asBoolean parses text. Equality treats any two
 * numbers as equal when their double values match.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * A JSON string, number or boolean.
 */
public final class PrimitiveValue extends ElementBase {

    public final Object value;

    public PrimitiveValue(Boolean value) {
        this.value = value;
    }

    public PrimitiveValue(Number value) {
        this.value = value;
    }

    public PrimitiveValue(String value) {
        this.value = value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isString() {
        return value instanceof String;
    }

    public Number asNumber() {
        if (value instanceof Number) return (Number) value;
        // Non-number values are parsed as a BigDecimal, so a non-numeric string or a Boolean
        // throws NumberFormatException.
        return new BigDecimal(String.valueOf(value));
    }

    @Override
    public String asString() {
        return String.valueOf(value);
    }

    @Override
    public int asInt() {
        // For example, the text " 42 " gives 42, while a Double 3.9 is truncated to 3 by intValue.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(asString().trim());
    }

    @Override
    public long asLong() {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(asString().trim());
    }

    @Override
    public double asDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(asString().trim());
    }

    @Override
    public boolean asBoolean() {
        // Boolean.parseBoolean is true only for "true" in any case; for example, "1" gives false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(asString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PrimitiveValue)) return false;
        Object other = ((PrimitiveValue) o).value;
        if (value instanceof Number && other instanceof Number) {
            // For example, an Integer 1 and a Double 1.0 are equal here.
            return asNumber().doubleValue() == ((Number) other).doubleValue();
        }
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        // Numbers hash by their double value so that values equal above, such as 1 and 1.0, also
        // hash the same.
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()).hashCode()
                : value == null ? 0 : value.hashCode();
    }
}
