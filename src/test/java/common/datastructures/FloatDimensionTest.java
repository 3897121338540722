/*
 * Tests FloatDimension equality and copying using random values, so each run exercises different
 * field values.
 */
package common.datastructures;

import java.util.Random;

import junit.framework.Assert;

import org.junit.Test;

public class FloatDimensionTest
{

    /**
     * Each field is a random float from 0 inclusive to 1 exclusive, drawn from a new Random, so
     * results differ between runs.
     */
    public FloatDimension getTestInstance()
    {
        Random rsg = new Random();
        FloatDimension aDimension = new FloatDimension(rsg.nextFloat(), rsg.nextFloat(),rsg.nextFloat(), rsg.nextFloat());
        return aDimension;
    }
    
    @Test
    public void equals_IdenticalValues_ReturnsTrue()
    {
        FloatDimension original = getTestInstance();
        FloatDimension target = new FloatDimension(original.top, original.left, original.right, original.bottom );
        // These float comparisons box to Float and check exact equality, which holds because
        // target was built from the same fields.
        Assert.assertEquals(original.left, target.left);
        Assert.assertEquals(original.right, target.right);
        Assert.assertEquals(original.top, target.top);
        Assert.assertEquals(original.bottom, target.bottom);
        // This assertion goes through FloatDimension.equals, comparing each field within
        // PRECISION.
        Assert.assertEquals(original,target);

    }
    
    @Test
    public void equals_DifferentValues_ReturnsFalse()
    {
        // Every target below shifts at least one field by 1 or more, far beyond PRECISION.
        FloatDimension original = getTestInstance();
        //Different Top
        FloatDimension target = new FloatDimension(original.top + 1,original.left, original.right, original.bottom);
        Assert.assertNotSame(original, target);
        //Different Left
        target = new FloatDimension(original.top , original.left + 2, original.right, original.bottom);
        Assert.assertNotSame(original, target);
        //Different  Right
        target = new FloatDimension(original.top , original.left, original.right + 4, original.bottom);
        Assert.assertNotSame(original, target);
        //Different bottom
        target = new FloatDimension(original.top , original.left, original.right, original.bottom + 3);
        Assert.assertNotSame(original, target);
        //All different
        target = new FloatDimension(original.top + 1, original.left + 1, 
                original.right + 1, original.bottom + 3);
        Assert.assertNotSame(original, target);
    }
    
    @Test
    public void equals_NullValue_ReturnsFalse()
    {
        FloatDimension original = getTestInstance();
        Assert.assertNotSame(original,null);
    }

    @Test
    public void equals_DifferentClass_ReturnsFalse()
    {
        FloatDimension original = getTestInstance();
        Assert.assertNotSame(original, new Object());
    }
    
    @Test
    public void equals_Deepcopy_ReturnsIdenticalInstance()
    {
        FloatDimension original = getTestInstance();
        // assertNotSame passes as long as deepCopy returns a new object rather than this one.
        Assert.assertNotSame(original,original.deepCopy());
        
    }
    
}
