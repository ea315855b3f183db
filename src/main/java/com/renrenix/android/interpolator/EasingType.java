/*
 * Holds the Type enum that selects which bounce curve BounceInterpolator applies.
 */
package com.renrenix.android.interpolator;

public class EasingType
{
	public enum Type
	{
		IN, OUT, INOUT
	}

}
