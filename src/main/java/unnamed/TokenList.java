package unnamed;

import org.igniterealtime.jbosh.BOSHException;

/**
 * 令牌列表
 *
 */
public final class TokenList extends Attribute<String> {

    public final String[] tokens;

    /**
     * 创建一个 {@code TokenList}.
     *
     * @param value 属性值
     */
    public TokenList(String value) {
        super(value);
        // Splits on runs of whitespace or commas: "a, b  c" gives [a, b, c]; a leading separator
        // or an empty value yields an empty first token.
        tokens = value.split("[\\s,]+");
    }

    /**
     * 将属性值解析为 {@code TokenList}.
     *
     * @param value 当前值，或 {@code null}, 如果它不存在的话
     * @return 创建的 {@code TokenList}, null如果value是null
     */
    public static TokenList parse(String value) throws BOSHException {
        if (value == null) {
            return null;
        }
        return new TokenList(value);
    }


    /**
     * A null token matches nothing and returns false.
     */
    public boolean containsIgnoreCase(String token) {
        for (String tok : tokens) {
            if (tok.equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

}
