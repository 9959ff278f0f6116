// Stand-in for Minecraft's PoseStack (class_4587): a stack of 2D translations and scales for GUI drawing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private final class_4665 pose = new class_4665();

    /** Pose: the 3D pose and normal matrices (kept beside the 2D stack, not pushed with it). */
    public static final class class_4665 {
        private final org.joml.Matrix4f poseMatrix = new org.joml.Matrix4f();
        private final org.joml.Matrix3f normal = new org.joml.Matrix3f();

        /** pose */
        public org.joml.Matrix4f method_23761() {
            return poseMatrix;
        }

        /** normal */
        public org.joml.Matrix3f method_23762() {
            return normal;
        }
    }

    /** last */
    public class_4665 method_23760() {
        return pose;
    }

    public class_4587() {
        stack.push(new float[]{0f, 0f, 1f, 1f});
    }

    /** pushPose */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** popPose */
    public void method_22909() {
        stack.pop();
    }

    /** translate(float) */
    public void method_46416(float x, float y, float z) {
        // z is ignored and the pose matrix is left alone; in Minecraft, translate also moves along
        // z and changes the top pose.
        float[] p = stack.peek();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    /** translate(double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        float[] p = stack.peek();
        p[2] *= x;
        p[3] *= y;
    }

    /** Stand-in helper: a GUI x coordinate under the current pose. */
    public int mapX(double x) {
        float[] p = stack.peek();
        return Math.round(p[0] + (float) x * p[2]);
    }

    /** Stand-in helper: a GUI y coordinate under the current pose. */
    public int mapY(double y) {
        float[] p = stack.peek();
        return Math.round(p[1] + (float) y * p[3]);
    }

    /** Stand-in helper: the current horizontal scale. */
    public float scaleX() {
        return stack.peek()[2];
    }

    /** Stand-in helper: the current vertical scale. */
    public float scaleY() {
        return stack.peek()[3];
    }
}
