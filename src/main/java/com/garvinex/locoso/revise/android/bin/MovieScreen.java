/*
 * Declares an empty type with no fields or methods.
 */
package com.garvinex.locoso.revise.android.bin;

public class MovieScreen
{
}
