// Stand-in for DFU's Codec: encodes values of A into any format given by a DynamicOps, and
// decodes them back.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
