package unnamed;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns one JSON node into T. typeOfT is the target type, and context handles nested values.
 */
public interface TypedDeserializer<T> {
	/***
	 * 类型化的反序列化
	 * @param json 当前JSON节点
	 * @param typeOfT 当前类型对象
	 * @param context 反序列化上下文
	 *
	 * @return 反序列化后的对象
	 * @throws JsonParseException
	 */
	T deserialize(ElementBase json, Type typeOfT, DeserializationContext context) throws JsonParseException;
}
