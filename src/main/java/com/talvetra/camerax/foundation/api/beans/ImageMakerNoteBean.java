/*
 * Holds per-image data as a tree of mutable beans: a top-level record with a version number, an
 * installation ID, an image-size list and a list of faces. Each face carries head angles, bounds,
 * several strings and a configuration made of metadata, makeup layers, face adjustments, skin
 * smoothing and teeth whitening. Apart from the raw-data conversion in FacesBean, each class is a
 * plain getter/setter holder with no constructor, so each primitive field starts at zero and each
 * object or list field at null until it is set. Setters store the caller's reference rather than a
 * copy, so a list changed by the caller after setFaces or setImageSize is changed here too.
 */
package com.talvetra.camerax.foundation.api.beans;

import android.util.Base64;

import java.util.List;

public class ImageMakerNoteBean {

    /**
     * Zero until setVersion is called; nothing in this class checks or interprets the value.
     */
    private int version;
    private String installationID;
    /**
     * Null rather than empty when never set, so code that iterates the faces needs a null check
     * first.
     */
    private List<FacesBean> faces;
    /**
     * Boxed Integer elements with no length or element order checked here; a null element throws
     * NullPointerException when it is unboxed to int.
     */
    private List<Integer> imageSize;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getInstallationID() {
        return installationID;
    }

    public void setInstallationID(String installationID) {
        this.installationID = installationID;
    }

    public List<FacesBean> getFaces() {
        return faces;
    }

    public void setFaces(List<FacesBean> faces) {
        this.faces = faces;
    }

    public List<Integer> getImageSize() {
        return imageSize;
    }

    public void setImageSize(List<Integer> imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * One entry of the faces list. Its only logic is the Base64 handling of rawFaceData; every
     * other field is stored and returned unchanged.
     */
    public static class FacesBean {

        /**
         * Null until set, so reading yaw, pitch or roll through this reference needs a null check
         * first.
         */
        private RawFaceInfo rawFaceInfo;
        private ConfigurationBean configuration;
        private String name;
        private String localIdentifier;
        /**
         * Stored and returned as plain text with no Base64 conversion, unlike rawFaceData, even
         * though both fields are strings.
         */
        private String thumbnailData;
        /**
         * Nested Float lists whose inner lengths are neither fixed nor checked here; unboxing a
         * null element throws NullPointerException.
         */
        private List<List<Float>> faceBounds;

        /**
         * Base64 text of the raw face bytes. It is written either as text through
         * setRawFaceData(String) or encoded by setRawFaceData(byte[]), and read only as bytes
         * through getRawFaceData, because no getter returns the text itself.
         */
        private String rawFaceData;

        public RawFaceInfo getRawFaceInfo() {
            return rawFaceInfo;
        }

        public void setRawFaceInfo(RawFaceInfo rawFaceInfo) {
            this.rawFaceInfo = rawFaceInfo;
        }

        /**
         * Stores the text as given without checking that it is valid Base64; malformed text is
         * only detected later, when getRawFaceData decodes it and android.util.Base64.decode
         * throws IllegalArgumentException.
         */
        public void setRawFaceData(String rawFaceData) {
            this.rawFaceData = rawFaceData;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocalIdentifier() {
            return localIdentifier;
        }

        public void setLocalIdentifier(String localIdentifier) {
            this.localIdentifier = localIdentifier;
        }

        /**
         * Decodes on every call, so each call allocates a new array and changing the returned
         * array never touches the stored string. Returns null only while the field is null; the
         * byte[] setter never stores null, so after it runs this method always goes down the
         * decode path.
         */
        public byte[] getRawFaceData(){

            if (rawFaceData == null) {
                return null;
            }
            // Uses the same flag set as the byte[] setter, so text produced there decodes back to
            // the original bytes.
            return Base64.decode(rawFaceData, Base64.DEFAULT | Base64.NO_WRAP);
        }

        /**
         * A null array stores an empty string, not null, so a later getRawFaceData decodes instead
         * of returning null. Example: a 3-byte array encodes to 4 Base64 characters, and NO_WRAP
         * keeps the output on a single line with no trailing newline.
         */
        public void setRawFaceData(byte[] data) {
            if (data == null) {
                rawFaceData = "";
            } else {
                rawFaceData = Base64.encodeToString(data, Base64.DEFAULT | Base64.NO_WRAP);
            }
        }

        public String getThumbnailData() {
            return thumbnailData;
        }

        public void setThumbnailData(String thumbnailData) {
            this.thumbnailData = thumbnailData;
        }

        public ConfigurationBean getConfiguration() {
            return configuration;
        }

        public void setConfiguration(ConfigurationBean configuration) {
            this.configuration = configuration;
        }

        public List<List<Float>> getFaceBounds() {
            return faceBounds;
        }

        public void setFaceBounds(List<List<Float>> faceBounds) {
            this.faceBounds = faceBounds;
        }

        /**
         * Three double angles, each zero until set; no unit or range is enforced here.
         */
        public static class RawFaceInfo {

            private double yaw;
            private double pitch;
            private double roll;

            public double getYaw() {
                return yaw;
            }

            public void setYaw(double yaw) {
                this.yaw = yaw;
            }

            public double getPitch() {
                return pitch;
            }

            public void setPitch(double pitch) {
                this.pitch = pitch;
            }

            public double getRoll() {
                return roll;
            }

            public void setRoll(double roll) {
                this.roll = roll;
            }
        }

        /**
         * Groups the same five sections, under the same names, as the top level of StyleInfoBean.
         * Several numeric fields here are float or int where StyleInfoBean uses double or boolean,
         * so copying between the two needs explicit conversion.
         */
        public static class ConfigurationBean {

            private MetadataBean metadata;
            private MakeupBean makeup;
            private FaceAdjustmentsBean faceAdjustments;
            private SkinSmoothingSettingsBean skinSmoothingSettings;
            private TeethWhitenSettingsBean teethWhitenSettings;

            public MetadataBean getMetadata() {
                return metadata;
            }

            public void setMetadata(MetadataBean metadata) {
                this.metadata = metadata;
            }

            public MakeupBean getMakeup() {
                return makeup;
            }

            public void setMakeup(MakeupBean makeup) {
                this.makeup = makeup;
            }

            public FaceAdjustmentsBean getFaceAdjustments() {
                return faceAdjustments;
            }

            public void setFaceAdjustments(FaceAdjustmentsBean faceAdjustments) {
                this.faceAdjustments = faceAdjustments;
            }

            public TeethWhitenSettingsBean getTeethWhitenSettings() {
                return teethWhitenSettings;
            }

            public void setTeethWhitenSettings(TeethWhitenSettingsBean teethWhitenSettings) {
                this.teethWhitenSettings = teethWhitenSettings;
            }

            public SkinSmoothingSettingsBean getSkinSmoothingSettings() {
                return skinSmoothingSettings;
            }

            public void setSkinSmoothingSettings(SkinSmoothingSettingsBean skinSmoothingSettings) {
                this.skinSmoothingSettings = skinSmoothingSettings;
            }

            /**
             * Compared with StyleInfoBean.MetadataBean, this class adds origin and intensity and
             * has no filter field.
             */
            public static class MetadataBean {

                private String UUID;
                /**
                 * Stored as an int here, while StyleInfoBean keeps a boolean under the same name;
                 * neither class defines how the two map to each other.
                 */
                private int isAutomaticallyGeneratedAdaptiveConfiguration;
                private int order;
                private String title;
                /**
                 * A double, the same type as in StyleInfoBean. It is independent of
                 * SkinSmoothingSettingsBean.amount, which is a float here, and nothing keeps the
                 * two in step.
                 */
                private double overallSkinSmoothingAmount;
                private String thumbnailURL;
                private String origin;
                /**
                 * A float at configuration level, separate from the double intensity held by each
                 * LayerConfigurationsBean.
                 */
                private float intensity;

                public String getOrigin() {
                    return origin;
                }

                public void setOrigin(String origin) {
                    this.origin = origin;
                }

                public String getThumbnailURL() {
                    return thumbnailURL;
                }

                public void setThumbnailURL(String thumbnailURL) {
                    this.thumbnailURL = thumbnailURL;
                }

                public int getIsAutomaticallyGeneratedAdaptiveConfiguration() {
                    return isAutomaticallyGeneratedAdaptiveConfiguration;
                }

                public void setIsAutomaticallyGeneratedAdaptiveConfiguration(int isAutomaticallyGeneratedAdaptiveConfiguration) {
                    this.isAutomaticallyGeneratedAdaptiveConfiguration = isAutomaticallyGeneratedAdaptiveConfiguration;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUUID() {
                    return UUID;
                }

                public void setUUID(String UUID) {
                    this.UUID = UUID;
                }

                public float getIntensity() {
                    return intensity;
                }

                public void setIntensity(float intensity) {
                    this.intensity = intensity;
                }

                public double getOverallSkinSmoothingAmount() {
                    return overallSkinSmoothingAmount;
                }

                public void setOverallSkinSmoothingAmount(double overallSkinSmoothingAmount) {
                    this.overallSkinSmoothingAmount = overallSkinSmoothingAmount;
                }
            }

            public static class MakeupBean {
                /**
                 * Null until set; neither the order of layers nor duplicate layerIdentifier values
                 * are checked.
                 */
                private List<LayerConfigurationsBean> layerConfigurations;

                public List<LayerConfigurationsBean> getLayerConfigurations() {
                    return layerConfigurations;
                }

                public void setLayerConfigurations(List<LayerConfigurationsBean> layerConfigurations) {
                    this.layerConfigurations = layerConfigurations;
                }

                /**
                 * Pairs a layer identifier string with a double intensity. It has the same shape
                 * as StyleInfoBean's counterpart, so values copy across without conversion.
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
             * Nineteen float fields with the same names as the double fields of
             * StyleInfoBean.FaceAdjustmentsBean, so copying values from there narrows each one.
             * Example: 0.1 becomes 0.1f, which reads back as a double of about 0.10000000149.
             */
            public static class FaceAdjustmentsBean {

                private float lipThickness;
                private float jawWidth;
                private float chinLength;
                private float thinFace;
                private float eyeSize;
                private float noseLift;
                private float eyebrowThickness;
                private float noseWidth;
                private float mouthSize;
                private float eyeDistance;
                private float noseTipSize;
                private float shortenFace;
                private float faceWidth;
                private float noseSize;
                private float jawShape;
                private float noseRidgeWidth;
                private float eyeTilt;
                private float eyeHeight;
                private float forehead;

                public float getChinLength() {
                    return chinLength;
                }

                public void setChinLength(float chinLength) {
                    this.chinLength = chinLength;
                }

                public float getJawWidth() {
                    return jawWidth;
                }

                public void setJawWidth(float jawWidth) {
                    this.jawWidth = jawWidth;
                }

                public float getShortenFace() {
                    return shortenFace;
                }

                public void setShortenFace(float shortenFace) {
                    this.shortenFace = shortenFace;
                }

                public float getEyeHeight() {
                    return eyeHeight;
                }

                public void setEyeHeight(float eyeHeight) {
                    this.eyeHeight = eyeHeight;
                }

                public float getForehead() {
                    return forehead;
                }

                public void setForehead(float forehead) {
                    this.forehead = forehead;
                }

                public float getNoseLift() {
                    return noseLift;
                }

                public void setNoseLift(float noseLift) {
                    this.noseLift = noseLift;
                }

                public float getNoseWidth() {
                    return noseWidth;
                }

                public void setNoseWidth(float noseWidth) {
                    this.noseWidth = noseWidth;
                }

                public float getMouthSize() {
                    return mouthSize;
                }

                public void setMouthSize(float mouthSize) {
                    this.mouthSize = mouthSize;
                }

                public float getEyeTilt() {
                    return eyeTilt;
                }

                public void setEyeTilt(float eyeTilt) {
                    this.eyeTilt = eyeTilt;
                }

                public float getEyeSize() {
                    return eyeSize;
                }

                public void setEyeSize(float eyeSize) {
                    this.eyeSize = eyeSize;
                }

                public float getNoseSize() {
                    return noseSize;
                }

                public void setNoseSize(float noseSize) {
                    this.noseSize = noseSize;
                }

                public float getJawShape() {
                    return jawShape;
                }

                public void setJawShape(float jawShape) {
                    this.jawShape = jawShape;
                }

                public float getNoseTipSize() {
                    return noseTipSize;
                }

                public void setNoseTipSize(float noseTipSize) {
                    this.noseTipSize = noseTipSize;
                }

                public float getNoseRidgeWidth() {
                    return noseRidgeWidth;
                }

                public void setNoseRidgeWidth(float noseRidgeWidth) {
                    this.noseRidgeWidth = noseRidgeWidth;
                }

                public float getThinFace() {
                    return thinFace;
                }

                public void setThinFace(float thinFace) {
                    this.thinFace = thinFace;
                }

                public float getLipThickness() {
                    return lipThickness;
                }

                public void setLipThickness(float lipThickness) {
                    this.lipThickness = lipThickness;
                }

                public float getFaceWidth() {
                    return faceWidth;
                }

                public void setFaceWidth(float faceWidth) {
                    this.faceWidth = faceWidth;
                }

                public float getEyebrowThickness() {
                    return eyebrowThickness;
                }

                public void setEyebrowThickness(float eyebrowThickness) {
                    this.eyebrowThickness = eyebrowThickness;
                }

                public float getEyeDistance() {
                    return eyeDistance;
                }

                public void setEyeDistance(float eyeDistance) {
                    this.eyeDistance = eyeDistance;
                }
            }

            /**
             * Three independent floats with no range or relation enforced between them; the
             * matching fields in StyleInfoBean are doubles.
             */
            public static class SkinSmoothingSettingsBean {

                private float nasolabialFoldsAreaAmount;
                private float eyesAreaAmount;
                private float amount;

                public float getNasolabialFoldsAreaAmount() {
                    return nasolabialFoldsAreaAmount;
                }

                public void setNasolabialFoldsAreaAmount(float nasolabialFoldsAreaAmount) {
                    this.nasolabialFoldsAreaAmount = nasolabialFoldsAreaAmount;
                }

                public float getEyesAreaAmount() {
                    return eyesAreaAmount;
                }

                public void setEyesAreaAmount(float eyesAreaAmount) {
                    this.eyesAreaAmount = eyesAreaAmount;
                }

                public float getAmount() {
                    return amount;
                }

                public void setAmount(float amount) {
                    this.amount = amount;
                }
            }

            /**
             * Holds a single float amount, zero until set, where StyleInfoBean uses a double.
             */
            public static class TeethWhitenSettingsBean {

                private float amount;

                public float getAmount() {
                    return amount;
                }

                public void setAmount(float amount) {
                    this.amount = amount;
                }
            }
        }
    }
}
