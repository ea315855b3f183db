/*
 * Maps animation progress t in 0..1 to a bouncing curve. out builds four parabolic arcs, in
 * mirrors out, and inout joins a half-speed in with a half-speed out.
 */
package com.renrenix.android.interpolator;

import android.view.animation.Interpolator;

/** 自定义反弹效果
 */
public class BounceInterpolator implements Interpolator
{

	private EasingType.Type type;

	public BounceInterpolator( EasingType.Type type )
	{
		this.type = type;
	}

	/**
	 * A type other than the three listed, such as null, returns 0 for every t.
	 */
	@Override
	public float getInterpolation( float t )
	{
		float f = 0;
		if ( type == EasingType.Type.IN )
		{
			f = in( t );
		}
		else if ( type == EasingType.Type.OUT )
		{
			f = out( t );
		}
		else if ( type == EasingType.Type.INOUT )
		{
			f = inout( t );
		}

		return f;
	}

	private float out( float t )
	{
		float s = 7.5625f;
		float b = 2.75f;
		float bap;
		// Each branch is 7.5625*(t-c)^2 plus an offset. At t=1 the last branch gives
		// 7.5625*(1-0.9545)^2+0.984375 = 1.0, so the curve ends at 1.
		if ( t < ( 1 / b ) )
		{
			bap = s * t * t;
		}
		else if ( t < ( 2 / b ) )
		{
			bap = s * ( t -= ( 1.5f / b ) ) * t + .75f;
		}
		else if ( t < ( 2.5 / b ) )
		{
			bap = s * ( t -= ( 2.25f / b ) ) * t + .9375f;
		}
		else
		{
			bap = s * ( t -= ( 2.625f / b ) ) * t + .984375f;
		}
		return bap;
	}

	private float in( float t )
	{
		return 1 - out( 1 - t );
	}

	private float inout( float t )
	{
		if ( t < 0.5 )
		{
			return in( t * 2 ) * .5f;
		}
		else
		{
			return out( t * 2 - 1 ) * .5f + .5f;
		}
	}

}
