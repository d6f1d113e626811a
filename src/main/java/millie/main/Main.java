/*
 * Entry point that only prints FINISH to standard error.
 */
package millie.main;

public class Main{

  public static void main(String[] args) throws Exception{
    System.err.println("FINISH");
  }

}
