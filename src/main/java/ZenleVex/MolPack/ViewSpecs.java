package ZenleVex.MolPack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * The drawing state handed to every put: the graphics, the scale, the pen, the flags of the view,
 * the extent drawn so far and the points recorded for the loops. Sides of the membrane are 0
 * (top, OUT) and 1 (bottom, IN).
 */
public class ViewSpecs
{
    // region styles; the "Strand" menu item sets BBARREL, and the puts draw a box for BOX
    public static final int HELIX = 0;
    public static final int BBARREL = 1;
    public static final int BOX = BBARREL;

    // colorings below 10 colour each residue by its kind, from 10 up all in one colour
    public static final int ELECTROSTATIC = 0;
    public static final int HYDROPHOBIC = 1;
    public static final int CYAN = 10;
    public static final int WHITE = 11;
    public static final int RED = 12;
    public static final int GREEN = 13;
    public static final int ORANGE = 14;
    public static final int BLACK = 15;
    public static final int BLUE = 16;
    public static final int YELLOW = 17;
    // the colour of the residues that are not hydrophobic
    private static final Color HYDROPHILIC = new Color(0, 150, 255);

    public Graphics2D g2D;
    public float scale;
    public float initialX;
    public float initialY;
    public boolean showNames;
    public int colorType;
    // true draws the residues see-through
    public boolean alpha;
    public boolean signal;
    public boolean glyco;
    public boolean lipid;
    public boolean mod_res;
    public boolean printerFriendly;
    public Color savedBack;
    public float xmax;
    public float ymin;
    public float ymax;
    /**
     * Where each residue was drawn: the 0-based residue number as an Integer to a java.awt.Point.
     */
    public Hashtable annotation = new Hashtable();

    private float x;
    private float y;
    // [side][0] is x, [side][1] is y; an x of 0 means unset
    private float startOuter[][] = new float[2][2];
    private float endOuter[][] = new float[2][2];

    public ViewSpecs(Graphics2D g2D, float scale, float initialX, float initialY, boolean showNames,
            int colorType, boolean alpha)
    {
        this.g2D = g2D;
        this.scale = scale;
        this.initialX = initialX;
        this.initialY = initialY;
        this.showNames = showNames;
        this.colorType = colorType;
        this.alpha = alpha;
    }

    /**
     * the view size: the screen size
     */
    public static int getWidth()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().width;
    }

    public static int getHeight()
    {
        return Toolkit.getDefaultToolkit().getScreenSize().height;
    }

    /**
     * Clears what the last drawing left: the extent, the residue points and the loop points. The
     * extent starts with the top compartment label in it: drawn at y = -20 * scale, 4 * scale high.
     */
    public void init()
    {
        xmax = 0;
        ymin = -24 * scale;
        ymax = 0;
        annotation.clear();
        startOuter = new float[2][2];
        endOuter = new float[2][2];
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    /**
     * Moving the pen widens ymin and ymax to take the new y in.
     */
    public void setY(float y)
    {
        this.y = y;
        ymin = Math.min(ymin, y);
        ymax = Math.max(ymax, y);
    }

    public void setXY(float x, float y)
    {
        setX(x);
        setY(y);
    }

    public float getInitialY()
    {
        return initialY;
    }

    public float getScale()
    {
        return scale;
    }

    public Graphics2D getGraphics2D()
    {
        return g2D;
    }

    public boolean getShowNames()
    {
        return showNames;
    }

    public int getColoring()
    {
        return colorType;
    }

    public boolean getPrinterFriendly()
    {
        return printerFriendly;
    }

    public void setPrinterFriendly(boolean printerFriendly)
    {
        this.printerFriendly = printerFriendly;
    }

    /**
     * the opacity of the residues: see-through while alpha is set
     */
    public float getAlpha()
    {
        if(alpha)
            return 0.6f;
        return 1.0f;
    }

    public float getStartOuterX(int side)
    {
        return startOuter[side][0];
    }

    public float getStartOuterY(int side)
    {
        return startOuter[side][1];
    }

    public float getEndOuterX(int side)
    {
        return endOuter[side][0];
    }

    public float getEndOuterY(int side)
    {
        return endOuter[side][1];
    }

    public void setStartOuterXY(int side, float x, float y)
    {
        startOuter[side][0] = x;
        startOuter[side][1] = y;
    }

    public void setEndOuterXY(int side, float x, float y)
    {
        endOuter[side][0] = x;
        endOuter[side][1] = y;
    }

    /**
     * The colour of a residue under the current coloring. ELECTROSTATIC: acidic red, basic blue;
     * HYDROPHOBIC: hydrophobic orange, the rest light blue. Neutral residues are gray, which shows
     * on the black panel and on the white printer-friendly one.
     */
    public Color getColor(char residue)
    {
        residue = Character.toUpperCase(residue);
        switch(colorType)
        {
            case ELECTROSTATIC:
                if("DE".indexOf(residue) >= 0)
                    return Color.red;
                if("KRH".indexOf(residue) >= 0)
                    return Color.blue;
                return Color.gray;
            case HYDROPHOBIC:
                if("AILMFVWC".indexOf(residue) >= 0)
                    return Color.orange;
                return HYDROPHILIC;
            case WHITE:
                return Color.white;
            case RED:
                return Color.red;
            case GREEN:
                return Color.green;
            case ORANGE:
                return Color.orange;
            case BLACK:
                return Color.black;
            case BLUE:
                return Color.blue;
            case YELLOW:
                return Color.yellow;
            default:
                return Color.cyan;
        }
    }
}
