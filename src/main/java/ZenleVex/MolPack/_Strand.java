package ZenleVex.MolPack;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Draws a strand either as a projected spiral, three line segments per residue, or as a plain box.
 * It moves the drawing position in viewEntity past the strand.
 */
public class _Strand extends _Struct
{

    private float	    radiusOfHelix;
    private float	    numOfResPerStep;
    private float		stepOfHelix;
    private float       numOfSteps;
    private float		scale;
    private Graphics2D	g2D;

    public _Strand(int Pos, String Seq)
    {
       super(Pos,Seq);
       // strand geometry in the units of _LipidSpecs: 2 residues and 6.8 per step
       radiusOfHelix = 1.0f;
       numOfResPerStep = 2.0f;
       stepOfHelix = 6.8f;
       numOfSteps = getNumOfRes()/numOfResPerStep;
    }
    /**
     * Draws the strand at the current position of viewEntity
     * and returns viewEntity with the position moved past it.
     */
    public	ViewSpecs put(float degree,
            int angle0,
            int angle1,
            int angle2,
            boolean move_sign,
            // kind 1, 2 and 3 record the start and end points
            // of the outer lipid layer in viewEntity
            int kind,
            ViewSpecs viewEntity,
            int style)
    {
        this.scale = viewEntity.getScale();
        this.g2D = viewEntity.getGraphics2D();
        // obtain the inormation of current position
        float	fixPos		= viewEntity.getInitialY();
        float px = viewEntity.getX();

        // now I have to work the new location to get the new position perpendicular

        float	fpsi 	= (float)(angle0*Math.PI)/180.0f;
        // The three angle arguments are in degrees.
        float	ftao	= (float)(angle1*Math.PI)/180.0f;
        float	fphi	= (float)(angle2*Math.PI)/180.0f;

        // Coefficients that map a local point (x, z, y) onto screen x (fa, fb, fc) and screen y
        // (fd, fe, ff) below.
        float	fa		= (float)(Math.sin(ftao)*Math.sin(fphi)*Math.sin(fpsi) + Math.cos(ftao)*Math.cos(fpsi));
        float	fb	 	= (float)(Math.cos(fphi)*Math.sin(fpsi));
        float	fc		= (float)(Math.cos(ftao)*Math.sin(fphi)*Math.sin(fpsi)    - Math.cos(fpsi)*Math.sin(ftao));
        float	fd		= (float)(Math.cos(fpsi)*Math.sin(ftao)*Math.sin(fphi)    - Math.cos(ftao)*Math.sin(fpsi));
        float	fe		= (float)(Math.cos(fphi)*Math.cos(fpsi));
        float	ff		= (float)(Math.cos(ftao)*Math.cos(fpsi)*Math.sin(fphi)    + Math.sin(ftao)*Math.sin(fpsi));
        int i			= 0 ;

        float	angle		= 0;
        // change alpha 0 to Math.pi if it is moving backward
        double alpha0		=  0.0;
        float	fx,fy,fz,fr;
        // the x offset of the start, 0 if it is moving backward
        float	offset	= this.radiusOfHelix;
        {
            // Backward strands start half a turn round, with no x offset, and begin degree higher
            // up.
            if(!move_sign)
            {
                // now I need to change the initial position
                alpha0			= Math.PI;
                offset	= 0;
                fixPos			= fixPos - degree;
            }
        }

        // return the correct position
        {
            // Moves fixPos so that the strand's vertical extent is centred within the span degree.
            fixPos = CalculatePos(fixPos, degree,fpsi);
        }
        if(kind == 2 || kind==3 || kind == 1)
        {
            int index = 0;

            if(move_sign)
                index = 0;

            else
                index = 1;

            // An x of 0 counts as unset. The first call records the start point and later calls
            // record the end point. Index 0 is used for forward strands and index 1 for backward
            // ones.
            if(viewEntity.getStartOuterX(index) == 0)
            {
                viewEntity.setStartOuterXY(index, px-(index-1)*this.radiusOfHelix*2*scale, fixPos);
            }
            else
            {

                viewEntity.setEndOuterXY(index, px-(index-1)*this.radiusOfHelix*2*scale, fixPos);
            }
        }

        // drwaing

        // cx, cy must pre-defined
        float	cx	= px + offset*scale*2;
        float	cy	= fixPos;
        // now cx and cy store the location of previous position

        // draw this
        int		step;
        float	fcx = 0, fcy = 0;

        step = 0	;

        enumXS		= cx;
        enumYS		= cy;
        // end of initial
        Stroke tmpStroke = g2D.getStroke();
        Font	oldFont		= g2D.getFont();
        AlphaComposite	oldComposite	= (AlphaComposite)g2D.getComposite();

        // Truncated to an int, so scale 10 gives 23 point.
        Font f0 =new Font("Arial", Font.BOLD, (int)(2.3*scale));

        g2D.setFont(f0);
        if(style != ViewSpecs.BOX)
        {
            // each residue is drawn as three segments
            for(;;angle+=(float)(Math.PI*2)/this.numOfResPerStep/(float)3.0)
            {
                // calculate the previous x,y,z
                fx		= this.radiusOfHelix* (float)Math.cos(alpha0-angle) + this.radiusOfHelix;
                fy		= this.radiusOfHelix* (float)Math.sin((angle))*1.0f;
                fz		= stepOfHelix * angle / (float)(Math.PI*2);

                fx*=scale;
                fz*=scale;
                fy *=scale;
                // fr runs from 0 to 1, so the stroke width runs from 2 to 2 + 1.5*scale. At scale
                // 4 that is 2 to 8, which makes the near side look thicker.
                fr = (1+(float)Math.sin(angle))/2;

                // to find new px,py
                float _px,_py;
                _px = fx*fa + fz*fb + fy*fc;
                _py = fx*fd + fz*fe + fy*ff;
                // if a helix is upside down, it is bending inside.
                if(degree < 0)
                    _py *= -1;
                // this is the new location
                // draw now
                g2D.setStroke(new BasicStroke(1.5f*scale*fr+2f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

                g2D.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        viewEntity.getAlpha()));

                // Stops before charAt would run past the end. The drawing position becomes the
                // last point drawn, and enumXE/enumYE become the last letter's position. getSeq()
                // is null for a negative start, so this call then throws NullPointerException.
                if(i==getSeq().length())
                {
                    viewEntity.setXY(cx,cy);
                    enumXE = fcx;
                    enumYE	= fcy;
                    break;
                }
                g2D.setPaint(
                    viewEntity.getColor(getSeq().charAt(i))
                );
                g2D.drawLine((int)(cx),(int)(cy),(int)(_px+px),(int)(_py+fixPos));
                cx	= _px + px;
                cy	= _py+fixPos;
                // the residue's letter goes at the end of its second segment
                if(++step==2)
                {
                    fcx = cx;
                    fcy = cy;
                    if(viewEntity.getShowNames())
                    {
                        // Letters are drawn opaque. From coloring level 10 up they are black when
                        // printer-friendly and white otherwise; below that they keep the residue
                        // colour.
                        g2D.setComposite(oldComposite);
                        if(viewEntity.getColoring()>=10)
                        {
                            if(viewEntity.getPrinterFriendly())
                                g2D.setPaint(Color.black);
                            else
                                g2D.setPaint(Color.white);
                        }
                        g2D.drawString(String.valueOf(getSeq().charAt(i)),cx,cy);
                    }
                }
                // After the third segment the next residue begins.
                if(step ==3)
                    i++;
                if(step ==3)
                    step = 0;

            }
        }
        else
        {
            // draw box for the strand part
            // box style
            Rectangle2D.Float box;
            // The box is one diameter wide and numOfSteps*stepOfHelix*scale tall. It extends down
            // from fixPos when moving forward and up when moving backward. The position moves to
            // its far edge.
            if(move_sign)
            {
                box = new Rectangle2D.Float(viewEntity.getX(),fixPos,this.radiusOfHelix*2*scale,this.numOfSteps*this.stepOfHelix*scale);
                viewEntity.setY(fixPos+numOfSteps*stepOfHelix*scale);
                viewEntity.setX(viewEntity.getX() + this.radiusOfHelix*2*scale);
            }
            else
            {
                box = new Rectangle2D.Float(viewEntity.getX(),fixPos-numOfSteps*stepOfHelix*scale,this.radiusOfHelix*2*scale,this.numOfSteps*this.stepOfHelix*scale);
                viewEntity.setY(fixPos-numOfSteps*stepOfHelix*scale);
                viewEntity.setX(viewEntity.getX() + this.radiusOfHelix*2*scale);
            }

            g2D.setColor(Color.gray);
            g2D.fill(box);
            g2D.setColor(Color.lightGray);
            g2D.draw(box);
            enumXE	= viewEntity.getX();
            enumYE	= viewEntity.getY();
        }
        g2D.setStroke(tmpStroke);
        g2D.setComposite(oldComposite);
        g2D.setFont(oldFont);

        if(kind == 2 || kind==1 || kind == 3)
        {
            int index = 0;
            // The index is the opposite of the one used at entry, so a forward strand ends on
            // index 1.
            if(move_sign)
                index = 1;
            else
                index = 0;
            if(viewEntity.getEndOuterX(index) == 0)
            {
                viewEntity.setEndOuterXY(index, viewEntity.getX(), viewEntity.getY());
            }
            else
                {
                viewEntity.setStartOuterXY(index, viewEntity.getX(), viewEntity.getY());
            }
        }

        int whileCount = i-getSeq().length();
        if(!(whileCount==0))
        {
            System.out.println("ERROR-->");
            System.out.print(whileCount);
        }
        return viewEntity;
    }

    /**
     * The strand's vertical extent is numOfSteps*stepOfHelix*cos(a1), scaled by the scale from the
     * last put. The result centres it within degree. For example, extent 40, scale 1 and degree
     * 100 give fromY + 30; degree -100 gives fromY - 30.
     */
    public float CalculatePos(float fromY,float degree,float a1)
    {
        float ret = this.numOfSteps*this.stepOfHelix*(float)Math.cos(a1);
        if(degree > 0)
            ret = fromY + (degree-ret*scale)/2;
        else
            ret = fromY + (degree+ret*scale)/2;
        return ret;
    }
}
