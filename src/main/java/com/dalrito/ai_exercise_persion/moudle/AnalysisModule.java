package com.dalrito.ai_exercise_persion.moudle;

public class AnalysisModule {
    private String PackageName = "";
    private String json = "";
    private boolean IsTraining = false;

    public AnalysisModule() {

    }

    public String getPackageName() {
        return PackageName;
    }

    public String getJson() {
        return json;
    }

    public boolean getIsTraining() {
        return IsTraining;
    }

    /**
     * Only a split with at least two parts and a recognised scheme in split[0] sets PackageName, json
     * and IsTraining. Any other input leaves all three unchanged.
     */
    public void setJson(String[] split) {
        String jsonPackageName = "";
        if (split.length >= 2) {
            jsonPackageName = getJsonPackageName(split[0]);
            if (jsonPackageName != null) {
                PackageName = jsonPackageName;
                // String.replace removes every "?data=" occurrence, not only a leading one.
                json = split[1].replace("?data=", "");
                IsTraining = true;
            }
        }
    }

    // region 設置 JsonPackageName
    private String getJsonPackageName(String Url) {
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
