/*
 * Stand-in for the JDK's old JPEG encoding parameters (see JPEGCodec): holds the quality that
 * JPEGImageEncoder hands on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
    float quality = 0.75f;

    /**
     * quality runs from 0 to 1. javax.imageio always writes baseline JPEG, so forceBaseline
     * changes nothing.
     */
    public void setQuality(float quality, boolean forceBaseline)
    {
        this.quality = quality;
    }
}
