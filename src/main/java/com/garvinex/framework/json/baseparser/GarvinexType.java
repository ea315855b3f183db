package com.garvinex.framework.json.baseparser;

/**
 * API base type. Base type from which all other types extend.
 */
public interface GarvinexType
{
}
