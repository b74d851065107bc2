/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.lorvabex.im.callback;

public interface OrderMarker {
}
