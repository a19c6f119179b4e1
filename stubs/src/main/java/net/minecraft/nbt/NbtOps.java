// Stand-in for Minecraft's NbtOps: DFU DynamicOps over NBT tags, so Codecs can encode to and parse from Tag trees.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @SuppressWarnings("unchecked")
    @Override public <U> U convertTo(DynamicOps<U> out, Tag tag) {
        if (out == this) return (U) tag;
        return switch (tag.getId()) {
            case Tag.TAG_END -> out.empty();
            case Tag.TAG_BYTE -> out.createByte(((NumericTag) tag).getAsByte());
            case Tag.TAG_INT -> out.createInt(((NumericTag) tag).getAsInt());
            case Tag.TAG_LONG -> out.createLong(((NumericTag) tag).getAsLong());
            case Tag.TAG_FLOAT -> out.createFloat(((NumericTag) tag).getAsFloat());
            case Tag.TAG_DOUBLE -> out.createDouble(((NumericTag) tag).getAsDouble());
            case Tag.TAG_STRING -> out.createString(tag.getAsString());
            case Tag.TAG_INT_ARRAY -> out.createIntList(Arrays.stream(((IntArrayTag) tag).getAsIntArray()));
            case Tag.TAG_LIST -> convertList(out, tag);
            default -> convertMap(out, tag);
        };
    }

    @Override public DataResult<Number> getNumberValue(Tag tag) {
        return tag instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + tag);
    }

    /** Bytes, longs, floats and doubles keep their type; ints and shorts become IntTag. */
    @Override public Tag createNumeric(Number n) {
        // The number keeps its own type here. The game's NbtOps.createNumeric always builds a
        // DoubleTag from doubleValue(). In this stub the inherited createInt, createLong and
        // similar calls route through this method and so keep their types.
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Double d) return DoubleTag.valueOf(d);
        return IntTag.valueOf(n.intValue());
    }

    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

    @Override public DataResult<String> getStringValue(Tag tag) {
        return tag instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + tag);
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    // ---- maps (CompoundTag); merges return new compounds and never touch their input ----
    private static CompoundTag shallowCopy(Tag tag) {
        CompoundTag copy = new CompoundTag();
        if (tag instanceof CompoundTag c) for (String k : c.getAllKeys()) copy.put(k, c.get(k));
        return copy;
    }

    @Override public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key, map);
        CompoundTag result = shallowCopy(map);
        result.put(key.getAsString(), value);
        return DataResult.success(result);
    }

    // Bulk merges into empty() start from {}, so a record with no present fields still encodes as a compound.
    @Override public DataResult<Tag> mergeToMap(Tag map, Map<Tag, Tag> values) {
        return DynamicOps.super.mergeToMap(map == EndTag.INSTANCE ? new CompoundTag() : map, values);
    }

    @Override public DataResult<Tag> mergeToMap(Tag map, MapLike<Tag> values) {
        return DynamicOps.super.mergeToMap(map == EndTag.INSTANCE ? new CompoundTag() : map, values);
    }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag tag) {
        if (!(tag instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + tag);
        return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
    }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
        return tag;
    }

    // ---- lists (ListTag, or IntArrayTag for int lists); ListTag rejects mixed element types ----
    @Override public DataResult<Stream<Tag>> getStream(Tag tag) {
        if (tag instanceof ListTag l) return DataResult.success(l.stream());
        if (tag instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        return DataResult.error(() -> "Not a list: " + tag);
    }

    @Override public Tag createList(Stream<Tag> input) {
        // Every element goes into one ListTag here, so ints stay IntTags and mixed element types
        // throw UnsupportedOperationException. The game's createList packs all-byte, all-int or
        // all-long input into array tags and wraps mixed elements in compounds.
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    @Override public DataResult<Tag> mergeToList(Tag list, Tag value) { return mergeToList(list, List.of(value)); }

    /** Appending to empty() builds a new list, so an empty value list gives [] rather than END. */
    @Override public DataResult<Tag> mergeToList(Tag list, List<Tag> values) {
        if (list == EndTag.INSTANCE) return DataResult.success(createList(values.stream()));
        return getStream(list).map(s -> createList(Stream.concat(s, values.stream())));
    }

    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }

    @Override public String toString() { return "NBT"; }
}
