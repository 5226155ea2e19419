// computes the swing offsets of a pendulum from its length and speed
public final class Pendulum 
{
	// current position of pendulum
	public int x;
	public int y;
	
	public int originX;
	public int originY;

	public int resultX;
	public int resultY;

	public int length;
	public int speed;
	public int spare;

    public final void setOrigin(int powX, int powY)
    {
    	originX = powX;
    	originY = powY;
    	
    	x = originX;
    	y = originY;
    }
    
    // setup the length and speed of the pendulum
    public final void setLengthAndSpeed(int length, int speed)
    {
    	this.length = length;
    	this.speed = speed;
    }
    
    public final void computeResult ()
    {
    	Transform temp, radians, sin, cos;
    	
    	// angle is determined using sin and cos to calculate the arc
    	
    	// setup
    	temp = new Transform(length);
    	radians = Transform.toRadians(temp);
    	cos = Transform.cos(radians);
    	sin = Transform.sin(radians);

    	// compute result
		resultX = (int) cos.multiply(speed).value();
		resultY = -(int) sin.multiply(speed).value();
    }
}
