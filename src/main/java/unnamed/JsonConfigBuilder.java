/*
 * Collects serialization settings in public mutable fields and turns them into a JsonParser
 * through create(). registerTypeAdapter sorts each adapter into the instance-creator map, the
 * factory list or both, according to the interfaces it implements. create() then assembles a
 * separate ordered factory list, registered factories newest first, then hierarchy factories
 * newest first, then any date adapters, and hands it to JsonParser with the original lists and
 * every flag. Each of the three configuring methods returns the builder, so calls can be chained.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JsonConfigBuilder {
    /**
     * Each addSerializationExclusionStrategy call passes the current value through
     * withExclusionStrategy and stores the result here.
     */
    public Excluder                        exclusionStrategies    = Excluder.DEFAULT;
    public LongSerializationPolicy        longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public FieldNameResolver fieldNamingPolicy      = JsonNames.INSTANCE;
    public final Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();

    /**
     * Kept in registration order; create() reverses a copy, so the latest registration is placed
     * first.
     */
    public final List<TypeAdapterFactory> factories    = new ArrayList<TypeAdapterFactory>();
    /** Hierarchy factories; create() appends them after the regular factories. */
    public final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();

    public boolean serializeNulls           = false;
    /**
     * A non-blank pattern overrides dateStyle and timeStyle in addDateAdapters.
     */
    public String  datePattern              = null;
    public int     dateStyle                = DateFormat.DEFAULT;
    public int     timeStyle                = DateFormat.DEFAULT;
    public boolean complexMapKeySerialization = false;
    public boolean escapeHtmlChars          = false;
    public boolean prettyPrinting           = false;
    public boolean generateNonExecutableJson = false;
    /**
     * htmlSafe and escapeHtmlChars are separate flags: disableHtmlEscaping clears only htmlSafe,
     * and both are passed to JsonParser.
     */
    public boolean htmlSafe                 = true;
    public boolean lenient                  = false;

    public JsonConfigBuilder() {
    }

    /**
     * Adds an exclusion strategy that applies to serialization only.
     *
     * @return this builder
     */
    public JsonConfigBuilder addSerializationExclusionStrategy(ExclusionStrategy strategy) {
        exclusionStrategies = exclusionStrategies.withExclusionStrategy(strategy, true, false);
        return this;
    }


    /**
     * Turns off HTML escaping.
     *
     * @return this builder
     */
    public JsonConfigBuilder disableHtmlEscaping() {
        this.htmlSafe = false;
        return this;
    }

    /**
     * Registers a serializer, deserializer, instance creator or adapter for the given type.
     *
     * @param type the type the adapter is registered for
     * @param typeAdapter must implement at least one of {@link ValueSerializer},
     * {@link TypedDeserializer}, {@link InstanceCreator} and {@link JsonAdapter}
     * @return this builder
     */
    public JsonConfigBuilder registerTypeAdapter(Type type, Object typeAdapter) {
        // Rejects an adapter implementing none of the four interfaces; one implementing several is
        // registered for each role it fills.
        Preconditions2.checkArgument(typeAdapter instanceof ValueSerializer
                || typeAdapter instanceof TypedDeserializer
                || typeAdapter instanceof InstanceCreator
                || typeAdapter instanceof JsonAdapter);

        if (typeAdapter instanceof InstanceCreator) {
            // A later creator for the same type replaces the earlier one.
            instanceCreators.put(type, (InstanceCreator)typeAdapter);
        }
        if (typeAdapter instanceof ValueSerializer || typeAdapter instanceof TypedDeserializer) {
            TypeToken2 typeToken = TypeToken2.get(type);
            // Serializer and deserializer share one tree factory, so an object implementing both
            // adds a single entry.
            factories.add(TreeTypeAdapter.newFactory(typeToken, typeAdapter));
        }
        if (typeAdapter instanceof JsonAdapter) {
            factories.add(TypeAdapters.newFactory(TypeToken2.get(type), (JsonAdapter) typeAdapter));
        }
        return this;
    }


    /**
     * Creates a {@link JsonParser} from the current settings.
     *
     * @return an instance of JsonParser configured with the options currently set
     *   in this builder
     */
    public JsonParser create() {
        // The extra capacity of 3 leaves room for the date factories added below.
        List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>(this.factories.size() + this.hierarchyFactories.size() + 3);
        factories.addAll(this.factories);
        // Reversal puts the newest factory first: registering A then B yields [B, A].
        Collections.reverse(factories);

        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        // Hierarchy factories follow all type-specific ones, also newest first.
        factories.addAll(hierarchyFactories);

        addDateAdapters(datePattern, dateStyle, timeStyle, factories);

        return new JsonParser(exclusionStrategies, fieldNamingPolicy,
                instanceCreators, serializeNulls, complexMapKeySerialization,
                generateNonExecutableJson, htmlSafe,
                prettyPrinting, lenient, escapeHtmlChars, longSerializationPolicy, datePattern, dateStyle, timeStyle,
                this.factories, this.hierarchyFactories, factories);
    }

    /**
     * Builds one adapter each for java.util.Date, Timestamp and java.sql.Date from the same
     * settings. A pattern of only spaces counts as unset, and styles apply only when both differ
     * from DateFormat.DEFAULT, so setting only dateStyle adds no date factory.
     */
    public final void addDateAdapters(String datePattern, int dateStyle, int timeStyle,
                                 List<TypeAdapterFactory> factories) {
        DefaultDateTypeAdapter dateTypeAdapter;
        DefaultDateTypeAdapter dateTypeAdapter2;
        DefaultDateTypeAdapter dateTypeAdapter3;
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateTypeAdapter = new DefaultDateTypeAdapter(Date.class, datePattern);
            dateTypeAdapter2 = new DefaultDateTypeAdapter(Timestamp.class, datePattern);
            dateTypeAdapter3 = new DefaultDateTypeAdapter(java.sql.Date.class, datePattern);
        } else if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            dateTypeAdapter = new DefaultDateTypeAdapter(Date.class, dateStyle, timeStyle);
            dateTypeAdapter2 = new DefaultDateTypeAdapter(Timestamp.class, dateStyle, timeStyle);
            dateTypeAdapter3 = new DefaultDateTypeAdapter(java.sql.Date.class, dateStyle, timeStyle);
        } else {
            // Neither a pattern nor both styles are set, so the list is left as it was.
            return;
        }

        factories.add(TypeAdapters.newFactory(Date.class, dateTypeAdapter));
        factories.add(TypeAdapters.newFactory(Timestamp.class, dateTypeAdapter2));
        factories.add(TypeAdapters.newFactory(java.sql.Date.class, dateTypeAdapter3));
    }

}
