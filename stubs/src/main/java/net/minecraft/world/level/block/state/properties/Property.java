// Stand-in for Minecraft's Property: a named block-state property with a finite set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Keeps Object's identity equals and hashCode, so two properties with the same name and values are
 * different map keys here, while Minecraft's Property compares class, name and values.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> clazz;

	protected Property(String name, Class<T> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public Class<T> getValueClass() {
		return clazz;
	}

	/** The values in cycling order. */
	public abstract List<T> getPossibleValues();

	public abstract String getName(T value);

	/** Parses a value from its serialized name. */
	public Optional<T> getValue(String valueName) {
		return getPossibleValues().stream().filter(v -> getName(v).equals(valueName)).findFirst();
	}

	@Override
	public String toString() {
		return "Property{name=" + name + ", clazz=" + clazz.getSimpleName() + ", values=" + getPossibleValues() + "}";
	}
}
