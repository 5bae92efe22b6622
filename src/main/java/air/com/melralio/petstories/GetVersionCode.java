/*
 * Prints a fixed version string to standard output and does nothing else.
 */
package air.com.melralio.petstories;

public class GetVersionCode {
	
	public static void main(String[] args) {
		System.out.println("0.0.10");
	}

}
