/*
 * Stand-in for the JDK's old JPEG encoder (see JPEGCodec): writes the image with javax.imageio's
 * JPEG writer at the quality set.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
    private OutputStream out;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out)
    {
        this.out = out;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
    {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param)
    {
        this.param = param;
    }

    /**
     * Flushes but does not close the stream, which may be System.out.
     */
    public void encode(BufferedImage image) throws IOException
    {
        ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.quality);
        ImageOutputStream stream = ImageIO.createImageOutputStream(out);
        try
        {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), writeParam);
        }
        finally
        {
            // Closing an ImageOutputStream writes out what it holds but leaves out open.
            stream.close();
            writer.dispose();
        }
        out.flush();
    }
}
