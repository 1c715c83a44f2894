/*
 * Holds a set of face-beauty levels as floats: some are declared here and the rest are inherited
 * from XCameraWarpLevelParams. clone makes an independent copy field by field, reset zeroes the
 * levels, and isChanged reports whether any level is non-zero. reset and isChanged cover the same
 * fields, so a reset object always reports false from isChanged.
 */
package com.talvetra.camerax.gui.db

import com.momocv.beauty.XCameraWarpLevelParams

class FaceBeautyParams : XCameraWarpLevelParams(){
    var eyeHeight:Float=0f
    var nasolabialFoldsAmount:Float=0f
    var eyesAreaAmount:Float = 0f
    var eye_lids:Float=0f
    var skin_whitening:Float=0f
    /**
     * This is the only own field with a non-zero default. A freshly constructed object therefore
     * returns true from isChanged.
     */
    var skin_smooth:Float=0.4f
    var teeth_whiten:Float=0f
    /**
     * clone, reset and isChanged do not touch this field. A clone starts it at 0, and reset leaves
     * its value in place.
     */
    var recommend_skin_smooth:Float=0f

    /**
     * Builds a new instance and copies the own and inherited levels one by one, so edits to the
     * copy leave this object alone. Any field not assigned here keeps its constructor default in
     * the copy, for example recommend_skin_smooth stays 0.
     */
    fun clone() : FaceBeautyParams{
        val params = FaceBeautyParams()
        params.skin_smooth = skin_smooth
        params.skin_whitening = skin_whitening
        params.eyeHeight = this.eyeHeight
        params.nasolabialFoldsAmount = this.nasolabialFoldsAmount
        params.chin_size_ = this.chin_size_
        params.mm_thin_face_ = this.mm_thin_face_
        params.chin_width_ = this.chin_width_
        params.chin_length_ = this.chin_length_
        params.forehead_ud_ = this.forehead_ud_
        params.short_face_ = this.short_face_
        params.face_width_ = this.face_width_
        params.eye_size_ = this.eye_size_
        params.eye_tilt_ratio_ = this.eye_tilt_ratio_
        params.eye_distance_ = this.eye_distance_
        params.eyesAreaAmount = eyesAreaAmount
        params.eye_lids = this.eye_lids
        params.nose_lift_ = this.nose_lift_
        params.nose_size_ = this.nose_size_
        params.nose_width_ = this.nose_width_
        params.nose_ridge_width_ = this.nose_ridge_width_
        params.nose_tip_size_ = this.nose_tip_size_
        params.lip_thickness_ = this.lip_thickness_
        params.lip_size_ = this.lip_size_
        params.teeth_whiten = this.teeth_whiten
        params.brows_thickness_ = this.brows_thickness_
        return params
    }


    /**
     * Sets skin_smooth to 0 rather than its 0.4 default, so a reset object is not equal to a new
     * one: new gives skin_smooth 0.4, reset gives 0.
     */
    fun reset(){
        skin_smooth = 0f
        eyesAreaAmount = 0f
        skin_whitening = 0f
        teeth_whiten = 0f
        eye_lids = 0f
        eyeHeight = 0f
        nasolabialFoldsAmount = 0f
        face_width_ = 0f
        chin_size_ = 0f
        chin_length_ = 0f
        chin_width_ = 0f
        eye_size_ = 0f
        nose_lift_ = 0f
        lip_thickness_ = 0f
        lip_size_ = 0f
        eye_tilt_ratio_ = 0f
        eye_distance_ = 0f
        nose_size_ = 0f
        nose_width_ = 0f
        nose_ridge_width_ = 0f
        nose_tip_size_ = 0f
        forehead_ud_ = 0f
        mm_thin_face_ = 0f
        brows_thickness_ = 0f
        short_face_ = 0f
    }

    /**
     * Uses exact float comparison, so even a level of 0.001 counts as changed. For example, after
     * reset and then eye_size_ = 0.001, it returns true.
     */
    fun isChanged() : Boolean{
        return skin_smooth != 0f||
                eyesAreaAmount != 0f||
                skin_whitening != 0f||
                teeth_whiten != 0f||
                eye_lids != 0f||
                eyeHeight != 0f||
                nasolabialFoldsAmount != 0f||
                face_width_ != 0f||
                chin_size_ != 0f||
                chin_length_ != 0f||
                chin_width_ != 0f||
                eye_size_ != 0f||
                nose_lift_ != 0f||
                lip_thickness_ != 0f||
                lip_size_ != 0f||
                eye_tilt_ratio_ != 0f||
                eye_distance_ != 0f||
                nose_size_ != 0f||
                nose_width_ != 0f||
                nose_ridge_width_ != 0f||
                nose_tip_size_ != 0f||
                forehead_ud_ != 0f||
                mm_thin_face_ != 0f||
                brows_thickness_ != 0f||
                short_face_ != 0f
    }

}
