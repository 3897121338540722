package common.datastructures;

/**
 * POJO that specifically allows for storing of multiple Float data.
 * 
 * Not recommended for multi-threaded applications, this class does not 
 * implement any form of thread safety and should be used with caution in 
 * that regards.
 * 
 *
 */
public final class FloatDimension 
{
    /**
     * Determines the range that FloatDimension uses for determining 
     * 'difference' or 'close enough' for comparison of values of
     * two instances.
     */
    public static final float PRECISION = 0.00001f;
    
    /**
     * Top data element in this point of data
     */
    public float top = 0f;
    /**
     * Left data element in this point of data
     */
    public float left = 0f;
    /**
     * Right data element in this point of data
     */
    public float right = 0f;
    /**
     * Bottom data element in this point of data
     */
    public float bottom = 0f;
    
    /**
     * Truly extraordinary constructor, deeply intriguing its function, and 
     * not.  Sets all values to corressponding input values.
     * 
     * @param top {@code float} to set top
     * @param left {@code float} to set left
     * @param right {@code float} to set right
     * @param bottom {@code float} to set bottom
     */
    public FloatDimension(final float top,final float left,final float right,final float bottom)
    {
        // Stores the values as given, with no ordering check, so top may exceed bottom and left
        // may exceed right.
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }
    
    /**
     * Zero parameter constructor which does absolutely nothing, of no 
     * consequence whatsoever.
     */
    public FloatDimension()
    {
        
    }
    
    /**
     * Constructs a deep copy of this instance, returning an identical instance 
     * of FloatDimension object, and no others.
     * 
     * @return new instance of an identicial FloatDimension object
     */
    public final FloatDimension deepCopy()
    {
        // The fields are primitive floats, so copying them field by field is enough to make the
        // copy independent of this instance.
        final FloatDimension fd = new FloatDimension();
        fd.top = this.top;
        fd.left = this.left;
        fd.bottom = this.bottom;
        fd.right = this.right;
        return fd;
    }

    @Override
    public int hashCode()
    {
        // equals() compares within a tolerance, so any values may be chained into equality;
        // a single shared hash keeps equal instances hashing alike.
        return 0;
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        // Each field must differ by strictly less than PRECISION; for example, 1.0f and 1.000005f
        // match but 1.0f and 1.00002f do not. Because of this tolerance, equality is not
        // transitive.
        if(obj != null)
        {
            //Check if obj is a FloatDimension
            if(obj instanceof FloatDimension)
            {
                //Same type, OK
                FloatDimension compareTo = (FloatDimension) obj;
                //Are values within PRECISION regard
                if(Math.abs(compareTo.left - this.left) < PRECISION
                        && Math.abs(compareTo.top - this.top) < PRECISION 
                        && Math.abs(compareTo.right - this.right) < PRECISION 
                        && Math.abs(compareTo.bottom - this.bottom) < PRECISION )
                {
                    //Literally, all identical!  - in effect
                    return true;
                }
                else
                {
                    //Not deemed identical
                    return false;
                }
            }
            else
            {
                //Different object type
                return false;
            }
        }
        else
        {
            //Null
            return false;
        }
    }

}
