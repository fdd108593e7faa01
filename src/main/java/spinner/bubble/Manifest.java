/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package spinner.bubble;

public final class Manifest {
	
	public static final class permission {
		public static final String C2D_MESSAGE = "spinner.bubble.permission.C2D_MESSAGE";
	}
}
