// Stand-in for Minecraft's VertexRendering (intermediary class_9974): a plain stand-in; each box drawn is printed.
package net.minecraft;

public class class_9974 {
    public static void method_62292(class_4587 matrices, class_4588 consumer, double x1, double y1, double z1, // drawBox
                                   double x2, double y2, double z2, float r, float g, float b, float a) {
        // This stub prints the box and ignores the matrices and consumer, while Minecraft writes
        // the box's line vertices to the consumer; alpha is not printed.
        System.out.printf("[world] box %.2f %.2f %.2f -> %.2f %.2f %.2f color %.2f %.2f %.2f%n", x1, y1, z1, x2, y2, z2, r, g, b);
    }
}
