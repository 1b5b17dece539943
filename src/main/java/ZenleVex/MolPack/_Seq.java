/*
 * Stores a residue string with its first and last positions, plus phi and psi arrays that a
 * non-empty sequence fills with -57 and -47.
 */
package ZenleVex.MolPack;

public class _Seq
{
    private String	seq;
    private int	    phi[];
    private int	    psi[];
    private int	    startPoint;
    private int	    endPoint;

    public _Seq(int startPoint,String seq)
    {
        // A negative start leaves seq null and both points at -1, so getNumOfRes returns 0.
        if(startPoint < 0)
        {
            this.startPoint = -1;
            this.endPoint = -1;
        }
        else
        {
            if(seq.length() > 0)
            {

                this.seq = seq;
                this.startPoint = startPoint;
                // endPoint is inclusive: start 10 with "ABC" gives 12.
                this.endPoint = (this.startPoint + this.seq.length()-1);
                int	Len	= this.seq.length();
                this.psi = new int[Len];
                this.phi = new int[Len];

                for(int i=0;i<=(Len-1);i++)
                {
                    this.psi[i] = -47;
                    this.phi[i] = -57;
                }
            }
            else
            {
                // An empty string is stored as one space, so getNumOfRes returns 1 and start
                // equals end.
                this.seq = " ";
                this.startPoint = startPoint;
            this.endPoint = this.startPoint;
            }
        }
    }

    public String getSeq()
    {
        return seq;
    }

    public int getStartPoint()
    {
        return startPoint;
    }

    public int getEndPoint()
    {
        return endPoint;
    }

    public int getNumOfRes()
    {
        if(seq == null)
            return 0;
        else
            return seq.length();
    }
}
