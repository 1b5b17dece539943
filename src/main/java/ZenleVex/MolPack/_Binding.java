package ZenleVex.MolPack;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A binding on one residue: a modified residue, a sugar or a lipid. pos is the 1-based residue
 * number and type one of _SubUnit's MOD_RES, CARBOHYD and LIPID.
 */
public class _Binding
{
    private int type;
    private int pos;

    public _Binding(int type, int pos)
    {
        this.type = type;
        this.pos = pos;
    }

    public int getType()
    {
        return type;
    }

    public int getPos()
    {
        return pos;
    }

    /**
     * Draws each binding of seqOfBinding on the residue with the 0-based number number, drawn at
     * x, y, while the view shows its type (CARBOHYD: glyco, LIPID: lipid, MOD_RES: mod_res). The
     * mark stands off the residue to the right and in direction dir, -1 up and 1 down: a sugar
     * branches into two squares, a lipid is a zigzag chain, a modified residue a circle with an M.
     */
    public static void put(ArrayList seqOfBinding, int number, float x, float y, int dir,
            ViewSpecs viewEntity)
    {
        Graphics2D g2D = viewEntity.getGraphics2D();
        float sc = viewEntity.getScale();
        Stroke oldStroke = g2D.getStroke();
        Font oldFont = g2D.getFont();
        g2D.setStroke(new BasicStroke(0.3f * sc));
        for(int i = 0; i < seqOfBinding.size(); i++)
        {
            _Binding binding = (_Binding)seqOfBinding.get(i);
            if(binding.getPos() - 1 != number)
                continue;
            // a stalk to the side and out, so that the mark clears the residues next to it
            float bx = x + 3 * sc, by = y + dir * 2 * sc;
            GeneralPath mark = new GeneralPath();
            mark.moveTo(x, y);
            mark.lineTo(bx, by);
            if(binding.getType() == _SubUnit.CARBOHYD && viewEntity.glyco)
            {
                g2D.setColor(Color.magenta);
                mark.lineTo(bx - 1.2f * sc, by + dir * 1.5f * sc);
                mark.moveTo(bx, by);
                mark.lineTo(bx + 1.2f * sc, by + dir * 1.5f * sc);
                g2D.draw(mark);
                g2D.fill(new Rectangle2D.Float(bx - 2f * sc, by + dir * 1.5f * sc - 0.8f * sc, 1.6f * sc, 1.6f * sc));
                g2D.fill(new Rectangle2D.Float(bx + 0.4f * sc, by + dir * 1.5f * sc - 0.8f * sc, 1.6f * sc, 1.6f * sc));
            }
            else if(binding.getType() == _SubUnit.LIPID && viewEntity.lipid)
            {
                g2D.setColor(new Color(0, 170, 0));
                for(int j = 1; j <= 4; j++)
                    mark.lineTo(bx + (j % 2) * sc, by + dir * j * sc);
                g2D.draw(mark);
            }
            else if(binding.getType() == _SubUnit.MOD_RES && viewEntity.mod_res)
            {
                g2D.setColor(Color.red);
                g2D.draw(mark);
                g2D.fill(new Ellipse2D.Float(bx - sc, by + dir * sc - sc, 2 * sc, 2 * sc));
                g2D.setColor(Color.white);
                g2D.setFont(new Font("Arial", Font.BOLD, (int)(1.6 * sc)));
                g2D.drawString("M", bx - 0.65f * sc, by + dir * sc + 0.6f * sc);
            }
        }
        g2D.setStroke(oldStroke);
        g2D.setFont(oldFont);
    }
}
