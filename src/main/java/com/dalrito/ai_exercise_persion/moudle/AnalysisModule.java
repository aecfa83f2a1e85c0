package com.dalrito.ai_exercise_persion.moudle;

public class AnalysisModule {
    private String PageName = "";
    private String json = "";
    private boolean IsTraining = false;

    public AnalysisModule() {

    }

    public String getPageName() {
        return PageName;
    }

    public String getJson() {
        return json;
    }

    public boolean getIsTraining() {
        return IsTraining;
    }

    /**
     * Only a split with at least two parts and a recognised scheme in split[0] sets PageName, json
     * and IsTraining. Any other input leaves all three unchanged.
     */
    public void setJson(String[] split) {
        String jsonPageName = "";
        if (split.length >= 2) {
            jsonPageName = getJsonPageName(split[0]);
            if (jsonPageName != null) {
                PageName = jsonPageName;
                // String.replace removes every "?data=" occurrence, not only a leading one.
                json = split[1].replace("?data=", "");
                IsTraining = true;
            }
        }
    }

    // region 設置 JsonPageName
    private String getJsonPageName(String Url) {
        // The match is exact, trailing colon included; any scheme not listed returns null.
        String name = null;
        if (Url.contentEquals("com.dalrito.brainrich.training:")) {
            name = "com.MemoryBillionaire.CN";
        } else if (Url.contentEquals("com.dalrito.me-soda.training:")) {
            name = "com.dalrito.mesoda";
        } else if (Url.contentEquals("com.dalrito.spoz.training:")) {
            name = "com.dalrito.spoz";
        }
        return name;
    }
    // endregion

}
