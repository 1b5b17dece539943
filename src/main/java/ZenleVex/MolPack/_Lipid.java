package ZenleVex.MolPack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Draws membrane lipids, each a shaded elliptical head with two tail lines. The graphics and scale
 * are taken in putBilayer, so put must only run after putBilayer has set them.
 */
public class _Lipid
{

    private Graphics2D  g2D;

    private float      lengthOfHead;
    private float      lengthOfBody;
    private float      widthOfBody;
    private float      scale;
    private float      xSpace;
    private float      ySpace;

    /**
     * Constructor
     */
    public _Lipid(_LipidSpecs specs)
    {
        this.lengthOfHead = specs.lengthOfHead;
        this.lengthOfBody = specs.lengthOfBody;
        this.widthOfBody = specs.widthOfBody;
        this.xSpace = specs.xSpace;
        this.ySpace = specs.ySpace;
    }

    /**
     * getting the length of the body
     */
    private float getLengthOfBody()
    {
        return lengthOfBody;
    }

    /**
     * getting the length of the head
     */
    private float  getLengthOfHead()
    {
        return lengthOfHead;
    }

    /**
     * put is a private method to put a part of a lipids
     * @param x: x-cor
     * @param y: y-cor
     * @param top: to decide whether this is a part of
     * the top part or the bottom part of a lipid
     * @return the width of how much place this part takes
     */
    // the return value is how much space this lipid take in x direction
    private float  put(float x,float y,boolean top)
    {
        // Half the head's width and height in pixels. For example, widthOfBody 4 and lengthOfHead
        // 4 at scale 2 give halfWidth = halfHeight = 4, so the head is 8 by 8.
        float halfWidth = widthOfBody/2 * scale;
        float halfHeight = getLengthOfHead()/2 * scale;

        // A top lipid has its head's top edge at y and its tails pointing down. A bottom lipid has
        // its head's bottom edge at y and its tails pointing up.
        if(top)
        {
            g2D.setPaint(new GradientPaint((int)(x+halfWidth*0.5), (int)(y+halfHeight*0.5), Color.lightGray,
                    (int)(x+halfWidth*1.5), (int)(y+halfHeight*1.5), Color.darkGray));

            g2D.fillArc((int)x, (int)y, (int)(halfWidth*2), (int)(halfHeight*2),
                    0, 360);
            g2D.setPaint(Color.gray);
            // Tails sit at one quarter and three quarters of the head width. With width 4 at scale
            // 1 they fall at x+1 and x+2.
            g2D.drawLine((int)(x+halfWidth*2/4),(int)(y+halfHeight*2),
                    (int)(x+halfWidth*2/4),(int)(y+getLengthOfBody()*scale+halfHeight*2));
            g2D.drawLine((int)(x+halfWidth*2*3/4-1),(int)(y+halfHeight*2),
                    (int)(x+halfWidth*2*3/4-1),(int)(y+getLengthOfBody()*scale+halfHeight*2));
        }
        else
        {
            g2D.setPaint(new GradientPaint((int)(x+halfWidth*0.5), (int)(y-halfHeight*1.5), Color.lightGray,
                    (int)(x+halfWidth*1.5), (int)(y-halfHeight*0.5), Color.darkGray));

            g2D.fillArc((int)x, (int)(y-halfHeight*2), (int)(halfWidth*2), (int)(halfHeight*2),
                    0, 360);
            g2D.setPaint(Color.gray);
            g2D.drawLine((int)(x+halfWidth*2/4),(int)(y-halfHeight*2),
                    (int)(x+halfWidth*2/4),(int)(y-getLengthOfBody()*scale-halfHeight*2));
            g2D.drawLine((int)(x+halfWidth*2*3/4-1),(int)(y-halfHeight*2),
                    (int)(x+halfWidth*2*3/4-1),(int)(y-getLengthOfBody()*scale-halfHeight*2));

        }
        // The head width in pixels, which is what the caller uses to step along x.
        return halfWidth*2;
    }

    /**
     * the function to get the width of the whole lipids
     */
    public float getWidthOfBody()
    {
        return widthOfBody;
    }

    /**
     * the function to get to the length of the whole lipids
     */
    public float getLengthOfLipid()
    {
        return (float)(lengthOfBody + lengthOfHead);
    }

    /**
     * putBilayer will put the whole bilayer for a specified length in one bi-layer sheet.
     * there are two bi-layers: one with bottom facer down and othr with bottom facor up
     * @return the width of how much place this part takes
     */
    public float putBilayer(float x,float y,boolean top,int len,ViewSpecs viewEntity)
    {
        float	_x					= x;
        this.scale = viewEntity.getScale();
        g2D = viewEntity.getGraphics2D();
        // A bottom sheet is shifted up by one bilayer width, so the sheet ends at the given y.
        if(!top) y-=(getWidthOfBilayer()*scale);
        for(int i=1;i<=len;i++)
        {
            put(_x,y,true);
            // Each pass draws a facing pair at the same x, with their tail tips ySpace*scale
            // apart. It then advances by the head width plus xSpace. With the defaults at scale 1
            // that is 5 per pair.
            _x += (float)(put(_x,y+getWidthOfBilayer()*scale,false)+xSpace*scale);
        }
        // This is the x just past the last pair's trailing gap, not a width.
        return _x;
    }
    public float	getWidthOfBilayer()
    {
        // Unscaled. With the default specs: (4 + 15) * 2 + 1 = 39.
        return getLengthOfLipid()*2+ySpace;
    }
}
