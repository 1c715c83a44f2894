/*
 * Holds one style configuration as mutable beans: metadata plus four adjustment sections covering
 * face shape, makeup layers, skin smoothing and teeth whitening. The sections match
 * ImageMakerNoteBean.FacesBean.ConfigurationBean by name, but here every adjustment value is a
 * double and the automatic-configuration flag is a boolean. Moving data into the maker-note form
 * therefore needs narrowing to float and a boolean-to-int mapping that neither class defines. Each
 * class is a plain getter/setter holder with no constructor, so unset sections are null, unset
 * numbers are zero, and setters store references rather than copies.
 */
package com.talvetra.camerax.foundation.api.beans;

import java.util.List;

public class StyleInfoBean {

    /**
     * All five section references are null until set, so callers must check each one before
     * reading through it.
     */
    private MetadataBean metadata;
    private FaceAdjustmentsBean faceAdjustments;
    private MakeupBean makeup;
    private SkinSmoothingSettingsBean skinSmoothingSettings;
    private TeethWhitenSettingsBean teethWhitenSettings;

    public MetadataBean getMetadata() {
        return metadata;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public FaceAdjustmentsBean getFaceAdjustments() {
        return faceAdjustments;
    }

    public void setFaceAdjustments(FaceAdjustmentsBean faceAdjustments) {
        this.faceAdjustments = faceAdjustments;
    }

    public MakeupBean getMakeup() {
        return makeup;
    }

    public void setMakeup(MakeupBean makeup) {
        this.makeup = makeup;
    }

    public SkinSmoothingSettingsBean getSkinSmoothingSettings() {
        return skinSmoothingSettings;
    }

    public void setSkinSmoothingSettings(SkinSmoothingSettingsBean skinSmoothingSettings) {
        this.skinSmoothingSettings = skinSmoothingSettings;
    }

    public TeethWhitenSettingsBean getTeethWhitenSettings() {
        return teethWhitenSettings;
    }

    public void setTeethWhitenSettings(TeethWhitenSettingsBean teethWhitenSettings) {
        this.teethWhitenSettings = teethWhitenSettings;
    }

    public static class MetadataBean {

        /**
         * Present only in this MetadataBean, not in the maker-note metadata; null until set.
         */
        private String filter;
        private String UUID;
        private String title;
        /**
         * One field sits behind two accessor pairs: isAutomaticallyGeneratedAdaptiveConfiguration
         * with setAutomaticallyGeneratedAdaptiveConfiguration, and
         * isIsAutomaticallyGeneratedAdaptiveConfiguration with
         * setIsAutomaticallyGeneratedAdaptiveConfiguration. A value written through either setter
         * is returned by both getters.
         */
        private boolean isAutomaticallyGeneratedAdaptiveConfiguration;
        private String thumbnailURL;
        private int order;
        /**
         * Kept separately from SkinSmoothingSettingsBean.amount; nothing in these classes keeps
         * the two values in step.
         */
        private double overallSkinSmoothingAmount;

        /**
         * This accessor pair uses the shorter names and works on the same field as the pair
         * further down.
         */
        public boolean isAutomaticallyGeneratedAdaptiveConfiguration() {
            return isAutomaticallyGeneratedAdaptiveConfiguration;
        }

        public void setAutomaticallyGeneratedAdaptiveConfiguration(boolean automaticallyGeneratedAdaptiveConfiguration) {
            isAutomaticallyGeneratedAdaptiveConfiguration = automaticallyGeneratedAdaptiveConfiguration;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A second pair over the same field as the methods above; removing either pair breaks the
         * callers that use it but does not change what is stored.
         */
        public boolean isIsAutomaticallyGeneratedAdaptiveConfiguration() {
            return isAutomaticallyGeneratedAdaptiveConfiguration;
        }

        public void setIsAutomaticallyGeneratedAdaptiveConfiguration(boolean isAutomaticallyGeneratedAdaptiveConfiguration) {
            this.isAutomaticallyGeneratedAdaptiveConfiguration = isAutomaticallyGeneratedAdaptiveConfiguration;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public double getOverallSkinSmoothingAmount() {
            return overallSkinSmoothingAmount;
        }

        public void setOverallSkinSmoothingAmount(double overallSkinSmoothingAmount) {
            this.overallSkinSmoothingAmount = overallSkinSmoothingAmount;
        }
    }

    /**
     * Nineteen double fields with the same names as the float fields in the maker-note
     * FaceAdjustmentsBean. Narrowing a value to float there loses precision, and values beyond
     * float range become infinite; for example, 1e39 becomes Float.POSITIVE_INFINITY.
     */
    public static class FaceAdjustmentsBean {

        private double noseSize;
        private double thinFace;
        private double eyeHeight;
        private double chinLength;
        private double mouthSize;
        private double noseTipSize;
        private double eyeDistance;
        private double jawShape;
        private double lipThickness;
        private double eyebrowThickness;
        private double eyeSize;
        private double shortenFace;
        private double noseLift;
        private double faceWidth;
        private double forehead;
        private double jawWidth;
        private double noseWidth;
        private double eyeTilt;
        private double noseRidgeWidth;

        public double getNoseSize() {
            return noseSize;
        }

        public void setNoseSize(double noseSize) {
            this.noseSize = noseSize;
        }

        public double getThinFace() {
            return thinFace;
        }

        public void setThinFace(double thinFace) {
            this.thinFace = thinFace;
        }

        public double getEyeHeight() {
            return eyeHeight;
        }

        public void setEyeHeight(double eyeHeight) {
            this.eyeHeight = eyeHeight;
        }

        public double getChinLength() {
            return chinLength;
        }

        public void setChinLength(double chinLength) {
            this.chinLength = chinLength;
        }

        public double getMouthSize() {
            return mouthSize;
        }

        public void setMouthSize(double mouthSize) {
            this.mouthSize = mouthSize;
        }

        public double getNoseTipSize() {
            return noseTipSize;
        }

        public void setNoseTipSize(double noseTipSize) {
            this.noseTipSize = noseTipSize;
        }

        public double getEyeDistance() {
            return eyeDistance;
        }

        public void setEyeDistance(double eyeDistance) {
            this.eyeDistance = eyeDistance;
        }

        public double getJawShape() {
            return jawShape;
        }

        public void setJawShape(double jawShape) {
            this.jawShape = jawShape;
        }

        public double getLipThickness() {
            return lipThickness;
        }

        public void setLipThickness(double lipThickness) {
            this.lipThickness = lipThickness;
        }

        public double getEyebrowThickness() {
            return eyebrowThickness;
        }

        public void setEyebrowThickness(double eyebrowThickness) {
            this.eyebrowThickness = eyebrowThickness;
        }

        public double getEyeSize() {
            return eyeSize;
        }

        public void setEyeSize(double eyeSize) {
            this.eyeSize = eyeSize;
        }

        public double getShortenFace() {
            return shortenFace;
        }

        public void setShortenFace(double shortenFace) {
            this.shortenFace = shortenFace;
        }

        public double getNoseLift() {
            return noseLift;
        }

        public void setNoseLift(double noseLift) {
            this.noseLift = noseLift;
        }

        public double getFaceWidth() {
            return faceWidth;
        }

        public void setFaceWidth(double faceWidth) {
            this.faceWidth = faceWidth;
        }

        public double getForehead() {
            return forehead;
        }

        public void setForehead(double forehead) {
            this.forehead = forehead;
        }

        public double getJawWidth() {
            return jawWidth;
        }

        public void setJawWidth(double jawWidth) {
            this.jawWidth = jawWidth;
        }

        public double getNoseWidth() {
            return noseWidth;
        }

        public void setNoseWidth(double noseWidth) {
            this.noseWidth = noseWidth;
        }

        public double getEyeTilt() {
            return eyeTilt;
        }

        public void setEyeTilt(double eyeTilt) {
            this.eyeTilt = eyeTilt;
        }

        public double getNoseRidgeWidth() {
            return noseRidgeWidth;
        }

        public void setNoseRidgeWidth(double noseRidgeWidth) {
            this.noseRidgeWidth = noseRidgeWidth;
        }
    }

    public static class MakeupBean {
        /**
         * Null until set; no check is made for duplicate layer identifiers or for the order of the
         * layers.
         */
        private List<LayerConfigurationsBean> layerConfigurations;

        public List<LayerConfigurationsBean> getLayerConfigurations() {
            return layerConfigurations;
        }

        public void setLayerConfigurations(List<LayerConfigurationsBean> layerConfigurations) {
            this.layerConfigurations = layerConfigurations;
        }

        /**
         * Same shape as the maker-note LayerConfigurationsBean, a String identifier and a double
         * intensity, so these values need no conversion when copied across.
         */
        public static class LayerConfigurationsBean {

            private String layerIdentifier;
            private double intensity;

            public String getLayerIdentifier() {
                return layerIdentifier;
            }

            public void setLayerIdentifier(String layerIdentifier) {
                this.layerIdentifier = layerIdentifier;
            }

            public double getIntensity() {
                return intensity;
            }

            public void setIntensity(double intensity) {
                this.intensity = intensity;
            }
        }
    }

    /**
     * Three independent doubles with no range or relation enforced between amount, eyesAreaAmount
     * and nasolabialFoldsAreaAmount.
     */
    public static class SkinSmoothingSettingsBean {

        private double amount;
        private double eyesAreaAmount;
        private double nasolabialFoldsAreaAmount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getEyesAreaAmount() {
            return eyesAreaAmount;
        }

        public void setEyesAreaAmount(double eyesAreaAmount) {
            this.eyesAreaAmount = eyesAreaAmount;
        }

        public double getNasolabialFoldsAreaAmount() {
            return nasolabialFoldsAreaAmount;
        }

        public void setNasolabialFoldsAreaAmount(double nasolabialFoldsAreaAmount) {
            this.nasolabialFoldsAreaAmount = nasolabialFoldsAreaAmount;
        }
    }

    /**
     * A single double amount, zero until set; the maker-note counterpart stores it as a float.
     */
    public static class TeethWhitenSettingsBean {

        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
