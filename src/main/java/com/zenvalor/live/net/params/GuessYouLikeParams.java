/*
 * Holds a business type, business id and view type for one request; only the type and the id have
 * getters.
 */
package com.zenvalor.live.net.params;

public class GuessYouLikeParams {

    private String businessId;
    private String businessType;
    private String viewType;

    /**
     * Parameters come as type before id, the reverse of field order, so callers must pass
     * businessType first.
     */
    public GuessYouLikeParams(String businessType, String businessId, String viewType) {
        this.businessId = businessId;
        this.businessType = businessType;
        this.viewType = viewType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessId() {
        return businessId;
    }
}
