package unnamed;

/**
 * 根据类型创建适配器，不支持该类型时返回 null。
 */
public interface TypeAdapterFactory {
    
    <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken);
    
}
