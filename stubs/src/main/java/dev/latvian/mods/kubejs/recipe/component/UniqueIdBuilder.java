// Stand-in for KubeJS's UniqueIdBuilder: collects the text a script recipe's generated id is made from.
package dev.latvian.mods.kubejs.recipe.component;

public final class UniqueIdBuilder {
	private final StringBuilder text = new StringBuilder();

	public void append(String part) {
		text.append(part);
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
