package com.ralteto.flygaokao.imageselector;

/**
 * Limits of the multi-picture picker.
 */
public class BitmapBucket {
    /** Most pictures one post may carry. */
    public static int max = 9;
}
