/*
 * Base for structs: wraps a _Seq built from a start position and residue string and forwards its
 * getters, while the four enum fields hold drawn start and end points, which _Strand.put sets.
 */
package ZenleVex.MolPack;

public class _Struct
{
    protected _Seq Seq;

    public float     enumXS;    // start x location
    public float     enumYS;    // start y location
    public float     enumXE;
    public float     enumYE;

    /**
     * Constructor
     */
    public _Struct(int Pos,String Seq)
    {

        this.Seq = new _Seq(Pos,Seq);
    }

    public String getSeq()
    {
        return this.Seq.getSeq();
    }

    public int getStartPoint()
    {
        return this.Seq.getStartPoint();
    }

    public int getEndPoint()
    {
        return this.Seq.getEndPoint();
    }

    public int getNumOfRes()
    {
        return this.Seq.getNumOfRes();
    }
}
