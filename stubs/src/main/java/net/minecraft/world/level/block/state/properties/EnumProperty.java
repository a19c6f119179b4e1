// Stand-in for Minecraft's EnumProperty: values of an enum, named by their serialized names.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> values;

	protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
		super(name, clazz);
		this.values = List.copyOf(values);
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz) {
		return create(name, clazz, v -> true);
	}

	public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> clazz, Predicate<T> filter) {
		return new EnumProperty<>(name, clazz, Arrays.stream(clazz.getEnumConstants()).filter(filter).toList());
	}

	@Override
	public List<T> getPossibleValues() {
		return values;
	}

	/** The value's getSerializedName() when it has one (StringRepresentable), else its lower-case name. */
	@Override
	public String getName(T value) {
		try {
			// If the call fails reflectively, for example because the enum is not public, the
			// lower-case name is used, while Minecraft calls getSerializedName directly.
			return (String) value.getClass().getMethod("getSerializedName").invoke(value);
		} catch (ReflectiveOperationException e) {
			return value.name().toLowerCase(Locale.ROOT);
		}
	}
}
