// Stand-in for Minecraft's Direction: the six block faces with their axes and steps.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public enum Direction {
	DOWN(0, -1, 0, Axis.Y),
	UP(0, 1, 0, Axis.Y),
	NORTH(0, 0, -1, Axis.Z),
	SOUTH(0, 0, 1, Axis.Z),
	WEST(-1, 0, 0, Axis.X),
	EAST(1, 0, 0, Axis.X);

	private final int x, y, z;
	private final Axis axis;

	Direction(int x, int y, int z, Axis axis) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.axis = axis;
	}

	public int getStepX() {
		return x;
	}

	public int getStepY() {
		return y;
	}

	public int getStepZ() {
		return z;
	}

	public Axis getAxis() {
		return axis;
	}

	public AxisDirection getAxisDirection() {
		return x + y + z > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
	}

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	/** Turns about the vertical axis: north, east, south, west. */
	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public int get3DDataValue() {
		return ordinal();
	}

	/** Horizontal index: south 0, west 1, north 2, east 3 (-1 for up and down). */
	public int get2DDataValue() {
		return switch (this) {
			case SOUTH -> 0;
			case WEST -> 1;
			case NORTH -> 2;
			case EAST -> 3;
			default -> -1;
		};
	}

	public static Direction from3DDataValue(int value) {
		return values()[Math.abs(value % 6)];
	}

	public String getName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	public String getSerializedName() {
		return getName();
	}

	@Nullable
	public static Direction byName(String name) {
		return Arrays.stream(values()).filter(d -> d.getName().equals(name)).findFirst().orElse(null);
	}

	public static Direction get(AxisDirection axisDirection, Axis axis) {
		for (Direction d : values()) if (d.axis == axis && d.getAxisDirection() == axisDirection) return d;
		throw new IllegalArgumentException(axisDirection + " " + axis);
	}

	/**
	 * Starting below every possible dot product means a zero vector gives DOWN here, the first
	 * direction checked; the game starts from NORTH with a small positive threshold, so a zero
	 * vector gives NORTH there.
	 */
	public static Direction getNearest(double x, double y, double z) {
		Direction best = NORTH;
		double max = -Double.MAX_VALUE;
		for (Direction d : values()) {
			double dot = x * d.x + y * d.y + z * d.z;
			if (dot > max) {
				max = dot;
				best = d;
			}
		}
		return best;
	}

	public static Direction getNearest(net.minecraft.world.phys.Vec3 v) {
		return getNearest(v.x, v.y, v.z);
	}

	@Override
	public String toString() {
		return getName();
	}

	public enum AxisDirection {
		POSITIVE, NEGATIVE
	}

	public enum Axis implements Predicate<Direction> {
		X, Y, Z;

		public boolean isHorizontal() {
			return this != Y;
		}

		public String getName() {
			return name().toLowerCase(java.util.Locale.ROOT);
		}

		public String getSerializedName() {
			return getName();
		}

		@Override
		public boolean test(@Nullable Direction direction) {
			return direction != null && direction.getAxis() == this;
		}
	}

	public enum Plane implements Iterable<Direction>, Predicate<Direction> {
		/**
		 * Only the horizontal plane exists here; the game's Plane also has VERTICAL, holding up
		 * and down.
		 */
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}

		@Override
		public boolean test(@Nullable Direction direction) {
			return faces.contains(direction);
		}
	}
}
