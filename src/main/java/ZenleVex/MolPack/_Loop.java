/*
 * Marks a _Struct as a loop, which _Region.getType reports as 3.
 */
package ZenleVex.MolPack;

public class _Loop
    extends _Struct
{
    /**
     * Constructor
     */
    public _Loop(int Pos,String Seq)
    {
        super(Pos,Seq);
    }
}
