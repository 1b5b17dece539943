package ZenleVex.MolPack;

/**
 * A disulfide bridge between the residues posF and posB, both 1-based.
 */
public class _Disulfid
{
    private int posF;
    private int posB;

    public _Disulfid(int posF, int posB)
    {
        this.posF = posF;
        this.posB = posB;
    }

    public int getPosF()
    {
        return posF;
    }

    public int getPosB()
    {
        return posB;
    }
}
