package ZenleVex.MolPack;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * A loop outside the membrane, holding _Loop structs. It is drawn on side 0 (top) or 1 (bottom)
 * as a chain of residue circles between the points that the regions next to it recorded.
 */
public class _Outer extends _Region
{
    // locations
    public static final int UNKNOWN = 0;
    public static final int CYTOPLASMATIC = 1;
    public static final int EXTRACELLULAR = 2;
    public static final int M_MATRIX = 3;
    public static final int INTERMEMBRANE = 4;
    public static final int MATRIX = 5;
    public static final int LUMENAL = 6;
    public static final int STROMAL = 7;
    public static final int PERIPLASMIC = 8;
    // relative locations
    public static final int IN = 0;
    public static final int OUT = 1;

    // room of one residue on the path, times the scale
    private static final float SPACE = 3.0f;
    // how far a tail reaches beside the membrane, within the ten lipids (50 units) that drawAll
    // puts to the right of the last region
    private static final float ROOM = 45.0f;

    private int location;
    private int relativeLocation = IN;

    public _Outer(int location)
    {
        this.location = location;
    }

    public int getLocation()
    {
        return location;
    }

    public int getRelativeLocation()
    {
        return relativeLocation;
    }

    public void setRelativeLocation(int relativeLocation)
    {
        this.relativeLocation = relativeLocation;
    }

    /**
     * Draws the loop on side between the end point recorded there (the exit of the region before
     * it) and the start point (the entry of the region after it). The path leaves the membrane
     * outward, runs across and comes back; the more residues, the further out it goes.
     */
    public ViewSpecs put(int side, ViewSpecs viewEntity, int style, ArrayList seqOfBinding)
    {
        float scale = viewEntity.getScale();
        int dir = (side == 0) ? -1 : 1;
        float x0 = viewEntity.getEndOuterX(side), y0 = viewEntity.getEndOuterY(side);
        float x1 = viewEntity.getStartOuterX(side), y1 = viewEntity.getStartOuterY(side);
        float out = viewEntity.getInitialY() + side * new _Lipid(new _LipidSpecs()).getWidthOfBilayer() * scale
                + dir * SPACE * scale;
        float length = Math.abs(out - y0) + Math.abs(x1 - x0) + Math.abs(out - y1);
        float bulge = Math.max(0, ((getNumOfRes() + 1) * SPACE * scale - length) / 2);
        out += dir * bulge;
        putPath(new float[] {x0, y0, x0, out, x1, out, x1, y1}, (length + 2 * bulge) / (getNumOfRes() + 1),
                false, true, dir, null, viewEntity, seqOfBinding);
        return viewEntity;
    }

    /**
     * Draws loop 0, the N-terminal tail, hanging below the bilayer and ending at the first
     * region's entry, the start point on side 1; x is that region's left x and width the
     * bilayer's width. While the view shows it, the signal peptide is marked in red. Then side 1's
     * start point is unset again, so that the next loop there starts from the right region.
     */
    public ViewSpecs putFirst(float x, float width, _Struct signal, ViewSpecs viewEntity, ArrayList seqOfBinding)
    {
        float scale = viewEntity.getScale();
        float[] path = tail(viewEntity.getStartOuterX(1), viewEntity.getStartOuterY(1),
                viewEntity.getInitialY() + width + SPACE * scale, -(x - 2 * SPACE * scale), 1, scale);
        putPath(path, SPACE * scale, true, false, 1, viewEntity.signal ? signal : null, viewEntity, seqOfBinding);
        viewEntity.setStartOuterXY(1, 0, 0);
        return viewEntity;
    }

    /**
     * Draws the trailing loop after the last region, from the end point on its own side (IN: side
     * 1, OUT: side 0), hanging to the right; x is the last region's left x, width the bilayer's.
     */
    public ViewSpecs putLast(float x, float width, ViewSpecs viewEntity, ArrayList seqOfBinding)
    {
        float scale = viewEntity.getScale();
        int side = (getRelativeLocation() == IN) ? 1 : 0;
        int dir = (side == 0) ? -1 : 1;
        float x0 = viewEntity.getEndOuterX(side);
        float[] path = tail(x0, viewEntity.getEndOuterY(side),
                viewEntity.getInitialY() + side * width + dir * SPACE * scale, x + ROOM * scale - x0, dir, scale);
        putPath(path, SPACE * scale, false, false, dir, null, viewEntity, seqOfBinding);
        return viewEntity;
    }

    private int getNumOfRes()
    {
        int n = 0;
        for(int j = 0; j < getNumOfStruct(); j++)
            n += getStruct(j).getNumOfRes();
        return n;
    }

    /**
     * A tail's path: from x, y out to outY, then rows reach wide (negative: to the left) and
     * back, each row further out in dir, enough rows for every residue.
     */
    private float[] tail(float x, float y, float outY, float reach, int dir, float scale)
    {
        int rows = (int)(getNumOfRes() * SPACE * scale / Math.max(Math.abs(reach), SPACE * scale)) + 2;
        float[] path = new float[4 + rows * 4];
        path[0] = x;
        path[1] = y;
        for(int r = 0; r < rows; r++)
        {
            float rowY = outY + dir * r * 3 * SPACE * scale;
            path[2 + r * 4] = (r % 2 == 0) ? x : x + reach;
            path[3 + r * 4] = rowY;
            path[4 + r * 4] = (r % 2 == 0) ? x + reach : x;
            path[5 + r * 4] = rowY;
        }
        return path;
    }

    /**
     * Draws the residues on path, a polyline of x, y pairs: the k-th (from 1) at k * step along
     * it, joined by a line that, with toEnd, runs on to the end of the path. With reverse the
     * residue nearest the start of the path is the loop's last. dir is outward, -1 up and 1 down.
     * Residues of signal are marked in red. Each residue goes into viewEntity.annotation, gets
     * its bindings and moves the pen out past it.
     */
    private void putPath(float[] path, float step, boolean reverse, boolean toEnd, int dir, _Struct signal,
            ViewSpecs viewEntity, ArrayList seqOfBinding)
    {
        Graphics2D g2D = viewEntity.getGraphics2D();
        float scale = viewEntity.getScale();
        int n = getNumOfRes();
        char[] letters = new char[n];
        int[] numbers = new int[n];
        int r = 0;
        for(int j = 0; j < getNumOfStruct(); j++)
            for(int k = 0; k < getStruct(j).getNumOfRes(); k++)
            {
                letters[r] = getStruct(j).getSeq().charAt(k);
                numbers[r++] = getStruct(j).getStartPoint() + k;
            }
        float[][] points = new float[n][];
        GeneralPath line = new GeneralPath();
        line.moveTo(path[0], path[1]);
        for(int k = 0; k < n; k++)
        {
            points[k] = at(path, (k + 1) * step);
            line.lineTo(points[k][0], points[k][1]);
        }
        if(toEnd)
            line.lineTo(path[path.length - 2], path[path.length - 1]);

        Stroke oldStroke = g2D.getStroke();
        Font oldFont = g2D.getFont();
        AlphaComposite oldComposite = (AlphaComposite)g2D.getComposite();
        g2D.setStroke(new BasicStroke(0.3f * scale));
        g2D.setColor(Color.gray);
        g2D.draw(line);
        g2D.setFont(new Font("Arial", Font.BOLD, (int)(1.8 * scale)));
        float radius = 1.3f * scale;
        float[] label = null;
        for(int k = 0; k < n; k++)
        {
            int i = reverse ? n - 1 - k : k;
            float x = points[k][0], y = points[k][1];
            Ellipse2D.Float circle = new Ellipse2D.Float(x - radius, y - radius, 2 * radius, 2 * radius);
            Color color = viewEntity.getColor(letters[i]);
            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, viewEntity.getAlpha()));
            g2D.setColor(color);
            g2D.fill(circle);
            g2D.setComposite(oldComposite);
            g2D.setColor(Color.gray);
            if(signal != null && numbers[i] >= signal.getStartPoint() && numbers[i] <= signal.getEndPoint())
            {
                g2D.setColor(Color.red);
                if(numbers[i] == signal.getStartPoint())
                    label = points[k];
            }
            g2D.draw(circle);
            if(viewEntity.getShowNames())
            {
                // black on light residues, white on dark ones
                boolean light = color.getRed() * 299 + color.getGreen() * 587 + color.getBlue() * 114 > 128000;
                g2D.setColor(light ? Color.black : Color.white);
                g2D.drawString(String.valueOf(letters[i]), x - 0.6f * scale, y + 0.65f * scale);
            }
            viewEntity.annotation.put(new Integer(numbers[i]), new Point((int)x, (int)y));
            // past the residue's binding mark and a two-line annotation label over it
            viewEntity.setY(y + dir * 12 * scale);
        }
        // the marks go over all the residues
        for(int k = 0; k < n; k++)
            _Binding.put(seqOfBinding, numbers[reverse ? n - 1 - k : k], points[k][0], points[k][1], dir, viewEntity);
        if(label != null)
        {
            g2D.setColor(Color.red);
            g2D.drawString("signal peptide", label[0] - 5 * scale, label[1] + dir * 3 * scale);
        }
        g2D.setStroke(oldStroke);
        g2D.setFont(oldFont);
    }

    /**
     * the point at distance d along path, the end of the path past it
     */
    private static float[] at(float[] path, float d)
    {
        int i = 0;
        for(; i + 3 < path.length; i += 2)
        {
            float dx = path[i + 2] - path[i], dy = path[i + 3] - path[i + 1];
            float len = (float)Math.sqrt(dx * dx + dy * dy);
            if(d <= len && len > 0)
                return new float[] {path[i] + dx * d / len, path[i + 1] + dy * d / len};
            d -= len;
        }
        return new float[] {path[i], path[i + 1]};
    }
}
