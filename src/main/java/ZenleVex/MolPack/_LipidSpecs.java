/*
 * Five sizes that a _Lipid copies in its constructor: head and body length, body width, and the
 * horizontal and vertical gaps.
 */
package ZenleVex.MolPack;

public class _LipidSpecs
{
    public float   lengthOfHead;
    public float   lengthOfBody;
    public float   widthOfBody;
    public float	xSpace;
    public float	ySpace;

    /**
     * The defaults give a lipid 19 long (head 4 plus body 15) and 4 wide, with gaps of 1.
     */
    public _LipidSpecs()
    {
        lengthOfHead	= (float)4.0;
        lengthOfBody	= (float)15.0;
        widthOfBody		= (float)4.0;
        xSpace			= (float)1.0;
        ySpace			= (float)1.0;
    }

    public _LipidSpecs(float lengthOfHead, float lengthOfBody, float widthOfBody,
            float xSpace,float ySpace)
    {
        this.lengthOfHead = lengthOfHead;
        this.lengthOfBody = lengthOfBody;
        this.widthOfBody = widthOfBody;
        this.xSpace = xSpace;
        this.ySpace = ySpace;
    }
}
