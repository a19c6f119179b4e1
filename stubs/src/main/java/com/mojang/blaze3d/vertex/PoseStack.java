// Stand-in for Mojang's PoseStack: a stack of position and normal matrices that renderers push, transform and pop.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

	public void translate(float x, float y, float z) { poses.peek().pose.translate(x, y, z); }

	public void scale(float x, float y, float z) {
		Pose pose = poses.peek();
		pose.pose.scale(x, y, z);
		// A uniform negative scale leaves the normal matrix untouched here, whereas Minecraft's
		// PoseStack flips the normals' sign in that case.
		if (x != y || y != z) pose.normal.scale(1f / x, 1f / y, 1f / z);
	}

	public void mulPose(Quaternionf rotation) {
		Pose pose = poses.peek();
		pose.pose.rotate(rotation);
		pose.normal.rotate(rotation);
	}

	public void pushPose() { poses.push(new Pose(new Matrix4f(poses.peek().pose), new Matrix3f(poses.peek().normal))); }

	public void popPose() {
		if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
		poses.pop();
	}

	public Pose last() { return poses.peek(); }

	/** Pushed poses not yet popped (0 when balanced). */
	public int depth() { return poses.size() - 1; }

	public static final class Pose {
		private final Matrix4f pose;
		private final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() { return pose; }

		public Matrix3f normal() { return normal; }
	}
}
