/*
 * Empty class with only a no-argument constructor and no state.
 */
package BelveVio;

public class GeneratePDSCForBoard 
{

   public GeneratePDSCForBoard() 
      {
      }
}
