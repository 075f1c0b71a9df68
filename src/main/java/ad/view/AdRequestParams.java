/*
 * Holds ninety-four public string fields that start as "" rather than null, so readers need no
 * null checks. The one exception is param87, which starts as "[]". Nothing in this class reads or
 * writes the fields after construction.
 */
package ad.view;

public class AdRequestParams {
    public String param1 = "";
    public String param2 = "";
    public String param3 = "";
    public String param4 = "";
    public String param5 = "";
    public String param6 = "";
    public String param7 = "";
    public String param8 = "";
    public String param9 = "";
    public String param10 = "";
    public String param11 = "";
    public String param12 = "";
    public String param13 = "";
    public String param14 = "";
    public String param15 = "";
    public String param16 = "";
    public String param17 = "";
    public String param18 = "";
    public String param19 = "";
    public String param20 = "";
    public String param21 = "";
    public String param22 = "";
    public String param23 = "";
    public String param24 = "";
    public String param25 = "";
    public String param26 = "";
    public String param27 = "";
    public String param28 = "";
    public String param29 = "";
    public String param30 = "";
    public String param31 = "";
    public String param32 = "";
    public String param33 = "";
    public String param34 = "";
    public String param35 = "";
    public String param36 = "";
    public String param37 = "";
    public String param38 = "";
    public String param39 = "";
    public String param40 = "";
    public String param41 = "";
    public String param42 = "";
    public String param43 = "";
    public String param44 = "";
    public String param45 = "";
    public String param46 = "";
    public String param47 = "";
    public String param48 = "";
    public String param49 = "";
    public String param50 = "";
    public String param51 = "";
    public String param52 = "";
    public String param53 = "";
    public String param54 = "";
    public String param55 = "";
    public String param56 = "";
    public String param57 = "";
    public String param58 = "";
    public String param59 = "";
    public String param60 = "";
    public String param61 = "";
    public String param62 = "";
    public String param63 = "";
    public String param64 = "";
    public String param65 = "";
    public String param66 = "";
    public String param67 = "";
    public String param68 = "";
    public String param69 = "";
    public String param70 = "";
    public String param71 = "";
    public String param72 = "";
    public String param73 = "";
    public String param74 = "";
    public String param75 = "";
    public String param76 = "";
    public String param77 = "";
    public String param78 = "";
    public String param79 = "";
    public String param80 = "";
    public String param81 = "";
    public String param82 = "";
    public String param83 = "";
    public String param84 = "";
    public String param85 = "";
    public String param86 = "";
    /**
     * Starts as the text of an empty JSON array instead of an empty string.
     */
    public String param87 = "[]";
    public String param88 = "";
    public String param89 = "";
    public String param90 = "";
    public String param91 = "";
    public String param92 = "";
    public String param93 = "";
    public String param94 = "";

    /**
     * Always returns "", whatever the fields hold, so logging or concatenating an instance shows
     * none of their values.
     */
    @Override
    public String toString() {
        return "";
    }
}
