package report;

import model.AdData;

/**
 * What a report says about the ad it concerns: its id, position and token.
 */
public class ReportInfo {
    public String adId;
    public String positionId;
    public String token;

    /** The report info of a loaded ad; empty for none. */
    public static ReportInfo from(AdData adData) {
        ReportInfo info = new ReportInfo();
        if (adData != null) {
            info.adId = adData.getAdId();
            info.positionId = adData.getPlacementId();
            info.token = adData.getToken();
        }
        return info;
    }
}
