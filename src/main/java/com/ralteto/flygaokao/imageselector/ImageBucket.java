/*
 * Serializable group of images, holding a name, a count, a selection flag and its item list.
 */
package com.ralteto.flygaokao.imageselector;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable
{
    public int count = 0;
    public String bucketName;
    public boolean isSelected = false;
    public List<ImageItem> imageList;
}
