/*
 * Lets KubeJS scripts build QMD machine recipes by passing the whole recipe body as one object.
 * registerSchemas gives each serializer name in the qmd namespace the same schema, with the single
 * key "recipe" backed by PayloadComponent. wrap copies the script object and refuses a "type"
 * field. writeToJson replaces every field of the output JSON except type with the payload's
 * fields. readFromJson does the reverse, collecting every field except type and the KubeJS change
 * marker. The payload therefore never decides the recipe's type.
 */
package lach_01298.qmd.compat.kubejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.RecipeScriptContext;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentType;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.component.UniqueIdBuilder;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.util.JsonUtils;
import dev.latvian.mods.rhino.type.TypeInfo;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * KubeJS builder schemas for QMD machine recipes.
 *
 * <p>Each schema takes the whole recipe body as one object payload.</p>
 */
final class QMDRecipeSchemas {
    /**
     * Each name here is registered under the qmd namespace with the payload schema, so a machine
     * missing from this list gets no builder.
     */
    private static final List<String> SERIALIZERS = List.of(
            "ore_leacher", "liquid_collector", "atmosphere_collector", "accelerator_source",
            "accelerator_cooling", "mass_spectrometer", "target_chamber", "decay_chamber",
            "collision_chamber", "beam_dump", "neutral_containment", "cell_filling",
            "nucleosynthesis_chamber", "vacuum_chamber_heating", "irradiator", "irradiator_fuel",
            "liquefier", "liquefier_coolant");

    private QMDRecipeSchemas() {}

    static void registerComponents(RecipeComponentTypeRegistry registry) {
        registry.register(PayloadComponent.TYPE);
    }

    static void registerSchemas(RecipeSchemaRegistry registry) {
        RecipeNamespace namespace = registry.namespace("qmd");
        // Every serializer receives its own schema instance, but all of them use the one shared
        // payload key.
        for (String serializer : SERIALIZERS) {
            namespace.register(serializer, new RecipeSchema(new RecipeKey[]{PayloadComponent.INSTANCE.otherKey("recipe")}));
        }
    }

    /** Serializes one already-shaped QMD recipe object, keeping the recipe's "type". */
    static final class PayloadComponent implements RecipeComponent<JsonObject> {
        /**
         * The unit type builds the component by passing itself to the private constructor; the raw
         * cast narrows its generic type to JsonObject.
         */
        static final RecipeComponentType<JsonObject> TYPE = (RecipeComponentType) RecipeComponentType.unit(
                ResourceLocation.fromNamespaceAndPath("qmd", "codec_payload"),
                PayloadComponent::new);
        /**
         * This single instance backs the "recipe" key of every schema.
         */
        static final PayloadComponent INSTANCE = (PayloadComponent) TYPE.instance();
        /**
         * Decoding converts any dynamic value to JSON and accepts only objects, failing on arrays
         * or primitives. Encoding wraps the object as a JSON dynamic. Both directions pass through
         * JsonUtils.copy.
         */
        private static final Codec<JsonObject> CODEC = Codec.PASSTHROUGH.comapFlatMap(
                dynamic -> {
                    JsonElement value = dynamic.convert(JsonOps.INSTANCE).getValue();
                    return value instanceof JsonObject object
                            ? DataResult.success((JsonObject) JsonUtils.copy(object))
                            : DataResult.error(() -> "Expected a QMD recipe object");
                },
                object -> new Dynamic<>(JsonOps.INSTANCE, JsonUtils.copy(object)));

        private final RecipeComponentType<JsonObject> type;

        private PayloadComponent(RecipeComponentType<JsonObject> type) {
            this.type = type;
        }

        @Override
        public RecipeComponentType<?> type() {
            return type;
        }

        @Override
        public Codec<JsonObject> codec() {
            return CODEC;
        }

        @Override
        public TypeInfo typeInfo() {
            return TypeInfo.RAW_MAP;
        }

        @Override
        public JsonObject wrap(RecipeScriptContext context, Object from) {
            JsonObject object = JsonUtils.objectOf(context.cx(), from);
            // A null result means the script passed something that could not be read as an object.
            if (object == null) {
                throw new IllegalArgumentException("QMD recipe builder requires one object argument");
            }
            // "type" is refused because writeToJson keeps the existing type and never copies the
            // payload's own.
            if (object.has("type")) {
                throw new IllegalArgumentException("QMD recipe builder payload must not contain 'type'");
            }
            return (JsonObject) JsonUtils.copy(object);
        }

        @Override
        public void writeToJson(KubeRecipe recipe, RecipeComponentValue<JsonObject> value, JsonObject json) {
            // Everything but type is cleared first, so fields left out of the payload cannot
            // linger from earlier JSON. For example, {type, a, b} written with payload {a} ends as
            // {type, a}.
            json.entrySet().removeIf(entry -> !entry.getKey().equals("type"));
            for (Map.Entry<String, JsonElement> entry : value.value.entrySet()) {
                // The KubeJS change marker is skipped so that this bookkeeping key never reaches
                // the recipe JSON.
                if (!entry.getKey().equals("type") && !entry.getKey().equals("_kubejs_changed_marker")) {
                    json.add(entry.getKey(), JsonUtils.copy(entry.getValue()));
                }
            }
        }

        @Override
        public void readFromJson(KubeRecipe recipe, RecipeComponentValue<JsonObject> value, JsonObject json) {
            // A fresh object is filled with everything except type and the marker, so writing a
            // payload and reading it back yields the same fields.
            JsonObject payload = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (!entry.getKey().equals("type") && !entry.getKey().equals("_kubejs_changed_marker")) {
                    payload.add(entry.getKey(), JsonUtils.copy(entry.getValue()));
                }
            }
            value.value = payload;
        }

        @Override
        public boolean isEmpty(JsonObject value) {
            // Only an object with no fields counts as empty.
            return value.isEmpty();
        }

        @Override
        public void buildUniqueId(UniqueIdBuilder builder, JsonObject value) {
            // The payload's JSON text is appended, so payloads differing in any field add
            // different text to the id.
            builder.append(JsonUtils.toString(value));
        }
    }
}
