// Stand-in for blaze3d's GpuBufferSlice: a plain value passed through world rendering; nothing is drawn here.
package com.mojang.blaze3d.buffers;

/**
 * Empty in this stub, unlike blaze3d's slice, which holds a buffer, an offset and a length.
 */
public class GpuBufferSlice {
}
