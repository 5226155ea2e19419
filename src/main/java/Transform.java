// An angle or a length in the ball's path computation (see Pendulum.computeResult).
public final class Transform
{
	/**
	 * Holds degrees, radians, a cosine or a sine. Each operation returns a new Transform and
	 * leaves this one unchanged.
	 */
	private double value;

	public Transform(int value)
	{
		this.value = value;
	}

	private Transform(double value)
	{
		this.value = value;
	}

	public static Transform toRadians(Transform degrees)
	{
		return new Transform(Math.toRadians(degrees.value));
	}

	public static Transform cos(Transform radians)
	{
		return new Transform(Math.cos(radians.value));
	}

	public static Transform sin(Transform radians)
	{
		return new Transform(Math.sin(radians.value));
	}

	/**
	 * The product is computed in double, so 0.5 times 3 gives 1.5 with no rounding.
	 */
	public Transform multiply(int factor)
	{
		return new Transform(value * factor);
	}

	public double value()
	{
		return value;
	}
}
