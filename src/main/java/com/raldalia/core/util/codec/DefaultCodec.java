package com.raldalia.core.util.codec;

/**
 * The value codec handed to DefaultCacheService; it has no operations yet.
 */
public class DefaultCodec
{
}
