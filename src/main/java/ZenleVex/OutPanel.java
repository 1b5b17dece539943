/*
 * Export surface for DrawPanel. Painting fills a rectangle of the drawing's extents with the
 * panel's background, shifts by -ymin and calls drawAll, so exporters get freshly drawn output
 * rather than the cached image. It reads dp.vS, so dp must have drawn once first.
 */
package ZenleVex;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.RenderingHints;

class OutPanel extends javax.swing.JPanel {
        DrawPanel dp;
        public int width, height;
       
        
        
        public OutPanel(DrawPanel dp) {
            this.dp = dp;
        }

  public void paint(Graphics g){
      super.paint(g);
      org.freehep.graphics2d.VectorGraphics g2d =
          org.freehep.graphics2d.VectorGraphics.create(g);
          
          g2d.setColor(dp.getBackground());
          g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

          Rectangle refresh = new Rectangle
                        ((int)dp.vS.xmax,(int)( dp.vS.ymax-dp.vS.ymin + 39*dp.vS.scale ));

                g2d.fill(refresh);
                g2d.draw(refresh);
                g2d.translate(0,-dp.vS.ymin);
                dp.drawAll(g2d);
  }
}
