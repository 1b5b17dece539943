/*
 * Stand-in for the JDK's old JPEG codec entry point, which newer JDKs dropped and no registry
 * serves. Only what DrawPanel calls is here; the encoding is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
    {
        return new JPEGImageEncoder(out);
    }
}
