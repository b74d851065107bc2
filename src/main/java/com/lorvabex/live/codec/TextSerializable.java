/*
 * Two-way text form: serialize gives a code, and deserialize turns a code back into E.
 */
package com.lorvabex.live.codec;

public interface TextSerializable<E> {
    String serialize();
    E deserialize(String text);
}
