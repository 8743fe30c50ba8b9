/*
 * Static holders that pass the selected market, selected brochure and a start market between
 * screens. Values live for the whole process until overwritten and are null before the first set.
 */
package com.talsazo.Object;

public class ActivityTransfers {
   /**
    * These fields are public, so code may also assign them directly and bypass the setters.
    */
   public static Market selectedMarket;
   public static Brochure selectedPaper;
   public static Market startMarket;

    public static void setSelectedMarket(Market market)
    {
        selectedMarket = market;
    }
    public static void setSelectedPaper(Brochure paper)
    {
        selectedPaper = paper;
    }
    public static void setStartMarket(Market startmarket)
    {
        startMarket = startmarket;
    }
    public static Market getSelectedMarket()
    {
        return selectedMarket;
    }
    public static Brochure getSelectedPaper()
    {
        return selectedPaper;
    }
    public static Market getStartMarket()
    {
        return startMarket;
    }
}
