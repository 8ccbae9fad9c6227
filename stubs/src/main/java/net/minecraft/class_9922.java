// Stand-in for Minecraft's ObjectAllocator (intermediary class_9922): a plain stand-in.
package net.minecraft;

public interface class_9922 {
    /**
     * This allocator declares nothing here, while Minecraft's hands out and takes back objects.
     */
    class_9922 TRIVIAL = new class_9922() { };
}
