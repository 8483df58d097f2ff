/*
 * Declares an interface reporting a length, enabled flag and version.
 */
package ads.core;

public interface Measurable {

  int getLength();

  boolean isEnabled();

  int getVersion();
}
