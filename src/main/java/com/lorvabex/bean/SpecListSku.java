/*
 * Declares a class with no fields or methods of its own.
 */
package com.lorvabex.bean;

public class SpecListSku {

}
