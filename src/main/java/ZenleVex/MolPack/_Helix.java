package ZenleVex.MolPack;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A transmembrane alpha helix, drawn like _Strand: a projected spiral of three line segments per
 * residue, or a box. Lengths are in the units of _LipidSpecs (Angstrom): radius 2.3, 3.6 residues
 * and 5.4 per turn.
 */
public class _Helix extends _Struct
{
    private float radiusOfHelix = 2.3f;
    private float numOfResPerStep = 3.6f;
    private float stepOfHelix = 5.4f;
    private float numOfSteps;

    public _Helix(int Pos, String Seq)
    {
        super(Pos, Seq);
        numOfSteps = getNumOfRes() / numOfResPerStep;
    }

    public float getRadiusOfHelix()
    {
        return radiusOfHelix;
    }

    /**
     * Draws the helix at the pen of viewEntity, centred within degree as _Strand.put does, records
     * the outer points under the same rules (kind 1, 2 and 3), puts each residue's point into
     * viewEntity.annotation, draws the bindings on its residues, and moves the pen past it.
     */
    public ViewSpecs put(float degree, int angle0, int angle1, int angle2, boolean move_sign,
            int kind, ViewSpecs viewEntity, int style, ArrayList seqOfBinding)
    {
        float scale = viewEntity.getScale();
        Graphics2D g2D = viewEntity.getGraphics2D();
        float fixPos = viewEntity.getInitialY();
        float px = viewEntity.getX();
        float length = numOfSteps * stepOfHelix;

        float fpsi = (float)(angle0 * Math.PI) / 180.0f;
        float ftao = (float)(angle1 * Math.PI) / 180.0f;
        float fphi = (float)(angle2 * Math.PI) / 180.0f;
        // screen x takes fa, fb, fc and screen y fd, fe, ff of the local point (x, z, y)
        float fa = (float)(Math.sin(ftao) * Math.sin(fphi) * Math.sin(fpsi) + Math.cos(ftao) * Math.cos(fpsi));
        float fb = (float)(Math.cos(fphi) * Math.sin(fpsi));
        float fc = (float)(Math.cos(ftao) * Math.sin(fphi) * Math.sin(fpsi) - Math.cos(fpsi) * Math.sin(ftao));
        float fd = (float)(Math.cos(fpsi) * Math.sin(ftao) * Math.sin(fphi) - Math.cos(ftao) * Math.sin(fpsi));
        float fe = (float)(Math.cos(fphi) * Math.cos(fpsi));
        float ff = (float)(Math.cos(ftao) * Math.cos(fpsi) * Math.sin(fphi) + Math.sin(ftao) * Math.sin(fpsi));

        // A backward helix starts half a turn round, with no x offset, degree higher up.
        double alpha0 = 0.0;
        float offset = radiusOfHelix;
        if(!move_sign)
        {
            alpha0 = Math.PI;
            offset = 0;
            fixPos = fixPos - degree;
        }
        // centred within degree
        float extent = length * (float)Math.cos(fpsi) * scale;
        if(degree > 0)
            fixPos = fixPos + (degree - extent) / 2;
        else
            fixPos = fixPos + (degree + extent) / 2;

        int index = move_sign ? 0 : 1;
        if(kind == 1 || kind == 2 || kind == 3)
        {
            if(viewEntity.getStartOuterX(index) == 0)
                viewEntity.setStartOuterXY(index, px - (index - 1) * radiusOfHelix * 2 * scale, fixPos);
            else
                viewEntity.setEndOuterXY(index, px - (index - 1) * radiusOfHelix * 2 * scale, fixPos);
        }

        float cx = px + offset * scale * 2;
        float cy = fixPos;
        enumXS = cx;
        enumYS = cy;
        Stroke oldStroke = g2D.getStroke();
        Font oldFont = g2D.getFont();
        AlphaComposite oldComposite = (AlphaComposite)g2D.getComposite();
        g2D.setFont(new Font("Arial", Font.BOLD, (int)(2.3 * scale)));
        int n = getNumOfRes();
        if(style != ViewSpecs.BOX)
        {
            // residue i is drawn as segments 3i, 3i + 1 and 3i + 2; its letter ends the second
            float step = (float)(Math.PI * 2) / numOfResPerStep / 3.0f;
            for(int k = 0; k < 3 * n; k++)
            {
                int i = k / 3;
                float t = k * step;
                float fx = (radiusOfHelix * (float)Math.cos(alpha0 - t) + radiusOfHelix) * scale;
                float fy = radiusOfHelix * (float)Math.sin(t) * scale;
                float fz = stepOfHelix * t / (float)(Math.PI * 2) * scale;
                float _px = fx * fa + fz * fb + fy * fc;
                float _py = fx * fd + fz * fe + fy * ff;
                if(degree < 0)
                    _py *= -1;
                // the near side of the spiral is drawn thicker
                float fr = (1 + (float)Math.sin(t)) / 2;
                g2D.setStroke(new BasicStroke(1.5f * scale * fr + 2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, viewEntity.getAlpha()));
                g2D.setPaint(viewEntity.getColor(getSeq().charAt(i)));
                g2D.draw(new Line2D.Float(cx, cy, _px + px, _py + fixPos));
                cx = _px + px;
                cy = _py + fixPos;
                if(k % 3 == 1)
                {
                    enumXE = cx;
                    enumYE = cy;
                    viewEntity.annotation.put(new Integer(getStartPoint() + i), new Point((int)cx, (int)cy));
                    if(viewEntity.getShowNames())
                    {
                        // letters opaque; from coloring 10 up black or white, below it the residue colour
                        g2D.setComposite(oldComposite);
                        if(viewEntity.getColoring() >= 10)
                            g2D.setPaint(viewEntity.getPrinterFriendly() ? Color.black : Color.white);
                        g2D.drawString(String.valueOf(getSeq().charAt(i)), cx, cy);
                    }
                }
            }
            viewEntity.setXY(cx, cy);
        }
        else
        {
            // a box one diameter wide, down from fixPos when forward and up when backward
            float height = length * scale;
            float top = move_sign ? fixPos : fixPos - height;
            g2D.setColor(Color.gray);
            g2D.fill(new Rectangle2D.Float(px, top, radiusOfHelix * 2 * scale, height));
            g2D.setColor(Color.lightGray);
            g2D.draw(new Rectangle2D.Float(px, top, radiusOfHelix * 2 * scale, height));
            // the residues lie evenly along the middle of the box, in chain order
            for(int i = 0; i < n; i++)
            {
                float y = move_sign ? top + (i + 0.5f) * height / n : top + height - (i + 0.5f) * height / n;
                viewEntity.annotation.put(new Integer(getStartPoint() + i), new Point((int)(px + radiusOfHelix * scale), (int)y));
            }
            viewEntity.setXY(px + radiusOfHelix * 2 * scale, move_sign ? top + height : top);
            enumXE = viewEntity.getX();
            enumYE = viewEntity.getY();
        }
        g2D.setStroke(oldStroke);
        g2D.setComposite(oldComposite);
        g2D.setFont(oldFont);
        for(int i = 0; i < n; i++)
        {
            Point p = (Point)viewEntity.annotation.get(new Integer(getStartPoint() + i));
            _Binding.put(seqOfBinding, getStartPoint() + i, p.x, p.y, -1, viewEntity);
        }

        // the exit goes on the other side
        if(kind == 1 || kind == 2 || kind == 3)
        {
            if(viewEntity.getEndOuterX(1 - index) == 0)
                viewEntity.setEndOuterXY(1 - index, viewEntity.getX(), viewEntity.getY());
            else
                viewEntity.setStartOuterXY(1 - index, viewEntity.getX(), viewEntity.getY());
        }
        return viewEntity;
    }
}
