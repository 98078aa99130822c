/*
 * Nine public string constants whose values are key names, such as "cameraType" and "timeOut". The
 * class defines no types, defaults or ranges for the values stored under these keys, so those are
 * set by whichever code reads them.
 */
package com.dorsaza.upos.uapi.device.facecamera;

public class FaceCameraParams
{
    public static final String cameraTypeKey = "cameraType";
    public static final String timeOutKey = "timeOut";
    public static final String previewScreenKey = "previewScreen";
    public static final String aliveEnableKey = "aliveEnable";
    public static final String autoFlashLightKey = "autoFlashLight";
    public static final String voicePromptKey = "voicePrompt";
    public static final String voiceVolumeKey = "voiceVolume";
    public static final String backCameraMirrorKey = "backCameraMirror";
    public static final String picSizeKey = "picSize";
}
