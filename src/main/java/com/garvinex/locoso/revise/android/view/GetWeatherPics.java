/*
 * Maps a weather code and a size flag to a drawable resource id through one switch. time 0 picks
 * the full-size icon and time 1 the _small variant of the same picture. Several codes share an
 * icon, and any code outside 0 to 31 falls to the default branch, which gives the cloudy pair. Any
 * time value other than 0 or 1 leaves pic at its starting value, so the result is then the
 * full-size cloudy icon whatever imgID is.
 */
package com.garvinex.locoso.revise.android.view;

import com.garvinex.locoso.revise.android.R;

/**
 * 根据天气状态代码及是否分时间，选择不同的图标
 */
public class GetWeatherPics
{
	/**
	 * Always returns a drawable id. Example: getWeatherPic(1, 8) gives weather_rainy_m_small,
	 * while getWeatherPic(2, 8) gives weather_cloudy because neither branch of case 8 runs.
	 */
	public static int getWeatherPic(int time, int imgID)
	{
		// Fallback that is returned whenever time is neither 0 nor 1.
		int pic = R.drawable.weather_cloudy;
		switch (imgID)
		{
			// Only code 0 yields the weather_sunny pair.
			case 0:
				if (time == 0)
				{
					pic = R.drawable.weather_sunny;
				} else if (time == 1)
				{
					pic = R.drawable.weather_sunny_small;
				}
				break;
			case 1:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
			case 2:
				if (time == 0)
				{
					pic = R.drawable.weather_yin;
				} else if (time == 1)
				{
					pic = R.drawable.weather_yin_small;
				}
				break;
			// Codes 3 and 7 share the weather_rainy_s pair.
			case 3:
				if (time == 0)
				{
					pic = R.drawable.weather_rainy_s;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rainy_s_small;
				}
				break;
			// Codes 4 and 5 give two different icons, weather_showery_rain and weather_showery.
			case 4:
				if (time == 0)
				{
					pic = R.drawable.weather_showery_rain;
				} else if (time == 1)
				{
					pic = R.drawable.weather_showery_rain_small;
				}
				break;
			case 5:
				if (time == 0)
				{
					pic = R.drawable.weather_showery;
				} else if (time == 1)
				{
					pic = R.drawable.weather_showery_small;
				}
				break;
			case 6:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_snow;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_snow_small;
				}
				break;
			case 7:
				if (time == 0)
				{
					pic = R.drawable.weather_rainy_s;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rainy_s_small;
				}
				break;
			case 8:
				if (time == 0)
				{
					pic = R.drawable.weather_rainy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rainy_m_small;
				}
				break;
			// weather_rain_hail is the most shared icon: codes 9 to 12, 19, 20, 23 to 25 and 28
			// all map to it.
			case 9:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 10:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 11:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 12:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			// Codes 13 and 14 share weather_snowy_s; codes 15 to 17 and 26 share weather_snowy_m.
			case 13:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_s;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_s_small;
				}
				break;
			case 14:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_s;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_s_small;
				}
				break;
			case 15:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_m_small;
				}
				break;
			case 16:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_m_small;
				}
				break;
			case 17:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_m_small;
				}
				break;
			// Code 18 gives the same cloudy pair as code 1, codes 29 to 31 and the default branch.
			case 18:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
			case 19:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 20:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			// Codes 8 and 21 share weather_rainy_m; code 22 alone gives weather_rainy_l.
			case 21:
				if (time == 0)
				{
					pic = R.drawable.weather_rainy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rainy_m_small;
				}
				break;
			case 22:
				if (time == 0)
				{
					pic = R.drawable.weather_rainy_l;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rainy_l_small;
				}
				break;
			case 23:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 24:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 25:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 26:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_m;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_m_small;
				}
				break;
			// Code 27 alone maps to weather_snowy_l.
			case 27:
				if (time == 0)
				{
					pic = R.drawable.weather_snowy_l;
				} else if (time == 1)
				{
					pic = R.drawable.weather_snowy_l_small;
				}
				break;
			case 28:
				if (time == 0)
				{
					pic = R.drawable.weather_rain_hail;
				} else if (time == 1)
				{
					pic = R.drawable.weather_rain_hail_small;
				}
				break;
			case 29:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
			// Codes 29 to 31 return exactly what the default branch would.
			case 30:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
			case 31:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
			// Negative codes and codes above 31 land here.
			default:
				if (time == 0)
				{
					pic = R.drawable.weather_cloudy;
				} else if (time == 1)
				{
					pic = R.drawable.weather_cloudy_small;
				}
				break;
		}
		return pic;

	}

}
