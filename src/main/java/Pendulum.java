// computes the swing offsets of a pendulum from its angle and speed
public final class Pendulum 
{
	// current position of pendulum
	public int x;
	public int y;
	
	public int originX;
	public int originY;

	public int resultX;
	public int resultY;

	public int angle;
	public int speed;
	public int step;

    public final void setOrigin(int startX, int startY)
    {
    	originX = startX;
    	originY = startY;
    	
    	x = originX;
    	y = originY;
    }
    
    // setup the angle and speed of the pendulum
    public final void setAngleAndSpeed(int angle, int speed)
    {
    	this.angle = angle;
    	this.speed = speed;
    }
    
    /**
     * Scales speed by the cosine and sine of angle, which is in degrees. Y is negated because
     * screen y grows downward, so a positive sine moves up.
     */
    public final void computeResult ()
    {
    	Transform degrees, radians, sin, cos;
    	
    	// angle is determined using sin and cos to calculate the arc
    	
    	// setup
    	degrees = new Transform(angle);
    	radians = Transform.toRadians(degrees);
    	cos = Transform.cos(radians);
    	sin = Transform.sin(radians);

    	// compute result
		resultX = (int) cos.multiply(speed).value();
		resultY = -(int) sin.multiply(speed).value();
    }
}
