/*
 * Stand-in for the export dialog of FreeHEP 2.1, which does not run on Java 9 and later. FreeHEP
 * 2.4 moved the class to org.freehep.graphicsbase.util.export, and its no-argument constructor
 * fails there while it looks up its file types, so this one adds them itself.
 */
package org.freehep.util.export;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

import org.freehep.graphicsio.exportchooser.ImageExportFileType;
import org.freehep.graphicsio.ps.EPSExportFileType;

public class ExportDialog extends org.freehep.graphicsbase.util.export.ExportDialog
{
    public ExportDialog()
    {
        super(null, false);
        addExportFileType(new EPSExportFileType());
        // the JDK's own image writers
        String[] formats = {"png", "jpg", "gif", "bmp"};
        for (int i = 0; i < formats.length; i++)
        {
            ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName(formats[i]).next();
            addExportFileType(new ImageExportFileType(writer.getOriginatingProvider()));
        }
    }
}
