/*
 * Holds the onboarding entries read from the stored dataPromoDetail JSON, each with an image name,
 * a title and a caption. Gson maps them by field name, and absent keys stay null.
 */
package co.ixnotor.cloud.response.promo;

import java.util.List;

public class DataPromoDetailResponse {
    private List<OnBoarding> onBoardingResponseList;

    public List<OnBoarding> getOnBoardingResponseList() {
        return onBoardingResponseList;
    }

    public static class OnBoarding {
        private String image;
        private String title;
        private String caption;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getCaption() {
            return caption;
        }
    }
}
