// Empty stand-in for a class MainActivity imports.
package unnamed;

public class DecorActionBar {
}
