/*
 * Holds seven public mutable int counters with no behaviour of their own.
 */
package ads.core;

public final class Counters {

  public int firstCount;
  public int secondCount;
  public int thirdCount;
  public int fourthCount;
  public int fifthCount;
  public int sixthCount;
  public int seventhCount;
}
