// Stand-in for Minecraft's MatrixStack (intermediary class_4587): a plain stand-in, a stack of matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4587.class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().matrix))); } // push
    public void method_22909() { stack.pop(); } // pop
    public void method_22904(double x, double y, double z) { stack.peek().matrix.translate((float) x, (float) y, (float) z); } // translate
    public void method_22905(float x, float y, float z) { stack.peek().matrix.scale(x, y, z); } // scale
    public void method_22907(Quaternionf rotation) { stack.peek().matrix.rotate(rotation); } // multiply
    public void method_34425(Matrix4f matrix) { stack.peek().matrix.mul(matrix); } // multiplyPositionMatrix
    public class_4587.class_4665 method_23760() { return stack.peek(); } // peek

    /**
     * Each entry holds only a position matrix here; Minecraft's entry also keeps a normal matrix
     * that scaling and rotating update.
     */
    public static final class class_4665 { // Entry
        final Matrix4f matrix;

        class_4665(Matrix4f matrix) {
            this.matrix = matrix;
        }

        public Matrix4f method_23761() { return matrix; } // getPositionMatrix
    }
}
