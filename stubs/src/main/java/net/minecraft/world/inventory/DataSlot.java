// Stand-in for Minecraft's DataSlot: one synced int of a menu, remembering the last value sent.
package net.minecraft.world.inventory;

public abstract class DataSlot {
	private int prevValue;

	public abstract int get();

	public abstract void set(int value);

	public static DataSlot forContainer(ContainerData data, int index) {
		return new DataSlot() {
			@Override public int get() { return data.get(index); }
			@Override public void set(int value) { data.set(index, value); }
		};
	}

	/** True when the value differs from the one seen at the previous check. */
	public boolean checkAndClearUpdateFlag() {
		int value = get();
		boolean changed = value != prevValue;
		prevValue = value;
		return changed;
	}
}
