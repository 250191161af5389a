/*
 * Builds JSON adapters for any type whose raw class is java.util.Collection or a subtype. create
 * resolves the element type from the generic signature, fetches that element's adapter from the
 * JsonParser, and gets a Supplier for a fresh collection from the InstanceCreatorRegistry.
 * CollectionTypeAdapter then reads a JSON array element by element into the new collection and
 * writes a collection back as an array, with JSON null mapping to null in both directions.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/***
 * 集合类型的适配器
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    public final InstanceCreatorRegistry constructorConstructor;


    public CollectionTypeAdapterFactory(InstanceCreatorRegistry constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken) {
        // 判断类型是否为集合对象

        Type type = typeToken.getType();
        Class<?> collectionClass = java.util.Collection.class;
        Class<? super T> rawType = typeToken.getRawType();
        // Any non-collection type, such as a Map or String, yields null, meaning this factory
        // declines it.
        if (!(collectionClass.isAssignableFrom(rawType))) {
            return null;
        }
        // 确定集合元素类型

        Type elementType = GenericTypeResolver.resolveArgument(type, rawType);
        JsonAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken2.get(elementType));
        // 创建一个对象创建器

        Supplier<?> constructor = constructorConstructor.getCreator(typeToken);

        @SuppressWarnings({"unchecked", "rawtypes"}) // create() doesn't define a type parameter
        JsonAdapter<T> result = new CollectionTypeAdapter(gson, elementType, elementTypeAdapter, constructor);
        return result;
    }

    public static final class CollectionTypeAdapter<E> extends JsonAdapter<Collection<E>> {
        public final JsonAdapter<E> elementAdapter;
        public final Supplier<? extends Collection<E>> constructor;

        public CollectionTypeAdapter(JsonParser context, Type elementType,
                                     JsonAdapter<E> elementAdapter,
                                     Supplier<? extends Collection<E>> constructor) {


            // Element reads and writes go through RuntimeTypeAdapter, which receives the declared
            // element type alongside the plain element adapter.
            this.elementAdapter = new RuntimeTypeAdapter<E>(context, elementAdapter, elementType);
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // A fresh collection is requested from the supplier on each read; for input [1,2] the
            // element adapter runs twice and the two results are added in array order.
            Collection<E> collection = constructor.get();
            in.beginArray();
            while (in.hasNext()) {
                E instance = elementAdapter.read(in);
                collection.add(instance);
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }

}
